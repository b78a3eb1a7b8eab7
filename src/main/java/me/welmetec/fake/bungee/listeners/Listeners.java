/*
 * On each backend server connection, players with "trc.updater" are warned when
 * Updater.latestVersion is non-empty, and players with a fake name get a plugin message sent to
 * that server on channel "TFake". makeListeners registers one instance with the proxy plugin
 * manager.
 */
package me.welmetec.fake.bungee.listeners;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import me.welmetec.fake.bungee.Bungee;
import me.welmetec.fake.bungee.Updater;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Listeners implements Listener {

	public static void makeListeners() {
		ProxyServer.getInstance().getPluginManager().registerListener(Bungee.getInstance(), new Listeners());
	}
	
	@EventHandler
	public void onServer(ServerConnectedEvent evt) {
		ProxiedPlayer player = evt.getPlayer();
		
		if (player.hasPermission("trc.updater")) {
			if (!Updater.latestVersion.isEmpty()) {
				player.sendMessage(TextComponent.fromLegacyText(new StringBuilder("§6[TPunishs] §aO plugin não está em sua última versão (").append(Updater.latestVersion).append(").").toString()));
			}
		}
		
		if (Bungee.isFake(player)) {
			// tell the backend server about the player's fake name over the plugin channel
			ByteArrayDataOutput out = ByteStreams.newDataOutput();

			// The payload is four UTF strings in a fixed order: the "Fake" tag, the real name, the
			// fake name and the configured group, so the receiver must read them in that order.
			out.writeUTF("Fake");
			out.writeUTF(player.getName());  
			out.writeUTF(Bungee.getFake(player));
			out.writeUTF(Bungee.getInstance().getConfig().getString("fake.group"));
			
			evt.getServer().sendData("TFake", out.toByteArray());
		}
	}
}
