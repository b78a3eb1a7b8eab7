// Stand-in for the Spigot 1.8.8 server (CraftBukkit v1_8_R3): loads the plugins in plugins/ and runs them for players and the console.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import standin.Console;
import standin.Site;

public class CraftServer implements Server {

	private final Logger logger = Logger.getAnonymousLogger();
	public final Console console = new Console(logger);
	private final CommandSender consoleSender = logger::info;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final List<Player> players = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public CraftServer() throws Exception {
		Site.start();
		Bukkit.setServer(this);
	}

	/** Loads a plugin from its jar (or classes folder) by its plugin.yml, as the server does; enabling is the caller's. */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		return plugin;
	}

	/** A player joins with the permissions given; offline mode: the same name gets the same UUID. */
	public CraftPlayer join(String name, String... permissions) throws Exception {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		CraftPlayer player = new CraftPlayer(this, new GameProfile(id, name), permissions);
		// A second login with the same UUID adds another player here, whereas the server kicks the
		// earlier one.
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		players.remove(player);
	}

	public void stop() {
		// Disables plugins in load order; Bukkit's plugin manager disables them in reverse.
		for (JavaPlugin plugin : plugins) plugin.setEnabled(false);
	}

	public SimpleCommandMap getCommandMap() {
		return commandMap;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CommandSender getConsoleSender() {
		return consoleSender;
	}

	/** Starts in the working folder: loads and enables every jar in plugins/, then stops. */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		for (JavaPlugin plugin : server.plugins) plugin.setEnabled(true);
		server.stop();
		Site.stop();
	}
}
