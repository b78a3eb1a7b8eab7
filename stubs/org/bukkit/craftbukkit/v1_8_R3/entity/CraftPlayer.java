// Stand-in for CraftBukkit v1_8_R3's CraftPlayer: an online player, its GameProfile and what it was sent.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	public final List<String> messages = new ArrayList<>();
	public String kickReason;
	private final CraftServer server;
	private final GameProfile profile;
	private final List<String> permissions;

	public CraftPlayer(CraftServer server, GameProfile profile, String... permissions) {
		this.server = server;
		this.profile = profile;
		this.permissions = Arrays.asList(permissions);
	}

	public GameProfile getProfile() {
		return profile;
	}

	/** Types a command without its slash; false when it is unknown. */
	public boolean performCommand(String command) {
		return server.getCommandMap().dispatch(this, command);
	}

	@Override
	public String getName() {
		return profile.getName();
	}

	@Override
	public UUID getUniqueId() {
		return profile.getId();
	}

	@Override
	public boolean hasPermission(String name) {
		// Only the constructor's names count; CraftBukkit also weighs op status and attachments.
		return permissions.contains(name);
	}

	@Override
	public void sendMessage(String message) {
		// Stored here, not sent to any client as CraftBukkit does.
		messages.add(message);
	}

	@Override
	public void kickPlayer(String message) {
		kickReason = message;
		server.quit(this);
	}
}
