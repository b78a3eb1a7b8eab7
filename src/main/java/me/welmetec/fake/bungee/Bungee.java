package me.welmetec.fake.bungee;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.welmetec.fake.bungee.cmd.Commands;
import me.welmetec.fake.bungee.listeners.Listeners;
import me.welmetec.fake.FileUtils;
import me.welmetec.fake.PrefixedLogger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Plugin entry point; keeps real and fake names per player UUID and kicks the player whenever
 * either changes.
 */
public class Bungee extends Plugin {
	
	/**
	 * Set in the constructor and cleared on disable, so getInstance returns null after onDisable.
	 */
	private static Bungee instance;
	
	public static final PrefixedLogger LOGGER = new PrefixedLogger("TFake");
	
	private Configuration config;
	
	public Bungee() {
		instance = this;
	}

	@Override
	public void onEnable() {
		// The config must be loaded before verification, because VerifyUtil reads username and
		// password from it.
		saveDefaultConfig();
		// On failed verification no commands, listeners or channel are registered, but the plugin
		// itself stays loaded.
		if (!VerifyUtil.verify()) return;
		Commands.makeCommands();
		Listeners.makeListeners();
		ProxyServer.getInstance().registerChannel("TFake");
		LOGGER.info("O plugin foi ativado.");
	}
	
	@Override
	public void onDisable() {
		instance = null;
		LOGGER.info("O plugin foi desativado.");
	}
	
	public void saveDefaultConfig() {
		File file;
		// Path is relative to the working directory; the bundled default is copied only when the
		// file is missing.
		if (!(file= new File("plugins/TFake/config.yml")).exists()) {
			file.getParentFile().mkdirs();
			FileUtils.copyStream(getInstance().getResourceAsStream("config.yml"), file);
		}
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			this.config = YamlConfiguration.getProvider(YamlConfiguration.class).load(reader);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot load config.yml: ", e);
		}
	}
	
	public Configuration getConfig() {
		return this.config;
	}

	public static Bungee getInstance() {
		return instance;
	}
	
	/**
	 * Both maps are static, in memory only and unsynchronized, so all fake names are lost on
	 * restart.
	 */
	private static Map<UUID, String> realNames = new HashMap<>();
	private static Map<UUID, String> fakeNames = new HashMap<>();
	
	@SuppressWarnings("deprecation")
	public static void apply(ProxiedPlayer player, String name) {
		// Both maps are filled before the kick so the name is in place when the player reconnects.
		realNames.put(player.getUniqueId(), player.getName());
		fakeNames.put(player.getUniqueId(), name);
		// "&" becomes the section sign and a literal "\n" becomes a newline in the kick text.
		player.disconnect(TextComponent.fromLegacyText(getInstance().getConfig().getString("fake.kick-apply").replace("&", "§").replace("\\n", "\n")));
	}

	@SuppressWarnings("deprecation")
	public static void clear(ProxiedPlayer player) {
		realNames.remove(player.getUniqueId());
		fakeNames.remove(player.getUniqueId());
		player.disconnect(TextComponent.fromLegacyText(getInstance().getConfig().getString("fake.kick-clear").replace("&", "§").replace("\\n", "\n")));
	}

	public static boolean isFake(ProxiedPlayer player) {
		// Counts as fake only when both maps hold the UUID.
		if (realNames.containsKey(player.getUniqueId())&&(fakeNames.containsKey(player.getUniqueId()))) {
			return true;
		}
		return false;
	}
	
	public static String getFake(ProxiedPlayer player) {
		return fakeNames.get(player.getUniqueId());
	}
	
	public static String getReal(ProxiedPlayer player) {
		return realNames.get(player.getUniqueId());
	}

	/**
	 * All checks ignore case; a name is refused if it is any fake name, any stored real name, an
	 * online player or on fake.blocked.
	 */
	public static boolean isUsable(String name) {
		if (fakeNames.values().stream().anyMatch(name::equalsIgnoreCase)) {
			return false;
		}
		if (realNames.values().stream().anyMatch(name::equalsIgnoreCase)) {
			return false;
		}
		if (ProxyServer.getInstance().getPlayer(name)!=null) {
			return false;
		}
		if (getInstance().getConfig().getStringList("fake.blocked").stream().anyMatch(name::equalsIgnoreCase)) {
			return false;
		}
		
		return true;
	}
	
}
