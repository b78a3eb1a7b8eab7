/*
 * Plugin entry point that loads config.yml and gates startup on NMS support and a remote
 * credential check, then registers commands and listeners. It also keeps static tables that map
 * each player's UUID to a real name and a fake name. onEnable runs saveDefaultConfig,
 * NmsBridge.initialize and Checker.check in that order, then sets up commands and listeners,
 * disabling itself and stopping at the first failed check. The static helpers read settings
 * through getInstance, so they need the plugin constructed and its config loaded.
 */
package me.welmetec.fake.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.welmetec.fake.BaseCommand;
import me.welmetec.fake.FakeListener;
import me.welmetec.fake.FileUtils;
import me.welmetec.fake.NmsBridge;
import me.welmetec.fake.PrefixedLogger;
import me.welmetec.fake.ServerVersion;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit extends JavaPlugin {

	/**
	 * Set by the constructor and reset to null in onDisable; every static helper below reaches the
	 * config through it.
	 */
	private static Bukkit instance;
	public final static PrefixedLogger LOGGER = new PrefixedLogger("TFake");
	
	private FileConfiguration config;
	
	public Bukkit() {
		instance = this;
	}
	
	@Override
	public void onEnable() {
		// Must run first: getConfig returns null until this loads the file, and Checker.check
		// reads the credentials from it.
		this.saveDefaultConfig();
		if (!NmsBridge.initialize()) {
			this.setEnabled(false);
			LOGGER.severe("Unsupported server version. (" + ServerVersion.getInstance().getVersion() + ")");
            LOGGER.info("Avaible compatible versions: v1_8_R3");
			return;
		}
		// Credentials come from the username and password keys; on success Checker also runs the
		// update check before commands are registered.
		if (!Checker.check()) {
			this.setEnabled(false);
			return;
		}
		BaseCommand.makeCommands();
		FakeListener.makeListeners();
		LOGGER.info("O plugin foi ativado.");
	}
	
	@Override
	public void onDisable() {
		// Drops the listeners and scheduled tasks this plugin owns so none keep running after it
		// is disabled.
		HandlerList.unregisterAll(this);
		org.bukkit.Bukkit.getScheduler().cancelTasks(this);
		instance = null;
		LOGGER.info("O plugin foi desativado.");
		
	}
	
	/**
	 * Copies the bundled config.yml to plugins/TFake/config.yml only when that file is absent, so
	 * existing edits are kept, then reads it as UTF-8; if reading fails, config is left as it was
	 * (null on first load) and only a warning is logged.
	 */
	@Override
	public void saveDefaultConfig(){
		File file;
		if (!(file = new File("plugins/TFake/config.yml")).exists()){
			file.getParentFile().mkdirs();
			FileUtils.copyStream(Bukkit.getInstance().getResource("config.yml"), file);		
		}
		try {
			this.config = YamlConfiguration.loadConfiguration(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.log(Level.WARNING, "Cannot load config.yml: ", e);
		} catch (FileNotFoundException e) {
			LOGGER.log(Level.WARNING, "Cannot load config.yml: ", e);
		}
	}
	
	public FileConfiguration getConfig(){		
		return config;
	}
	
	public static Bukkit getInstance() {
		return instance;
	}
	
	/**
	 * Both maps are keyed by UUID and are filled and emptied together by apply and clear; being
	 * static and in memory, they last only while the server process runs.
	 */
	private static Map<UUID, String> realNames = new HashMap<UUID, String>();
	private static Map<UUID, String> fakeNames = new HashMap<UUID, String>();
	
	public static void apply(Player player, String fakeName){
		realNames.put(player.getUniqueId(), player.getName());
		fakeNames.put(player.getUniqueId(), fakeName);
		// Kicks the player right after recording the names; the text comes from fake.kick-apply,
		// with & turned into the section-sign colour marker and a literal \n into a line break.
		player.kickPlayer(Bukkit.getInstance().getConfig().getString("fake.kick-apply").replace("&", "§").replace("\\n", "\n"));
	}
	
	public static void clear(Player player){
		realNames.remove(player.getUniqueId());
		fakeNames.remove(player.getUniqueId());
		player.kickPlayer(Bukkit.getInstance().getConfig().getString("fake.kick-clear").replace("&", "§").replace("\\n", "\n"));
	}
	
	/**
	 * True only when both maps hold the UUID; because apply and clear always change both together,
	 * the two checks agree.
	 */
	public static boolean isFake(Player player){
		if (realNames.containsKey(player.getUniqueId()) && fakeNames.containsKey(player.getUniqueId()))
			return true;
		return false;
	}
	
	public static String getFake(Player player){		
		return fakeNames.get(player.getUniqueId());
	}
	
	public static String getReal(Player player){
		return realNames.get(player.getUniqueId());
	}
	
	// A name is usable if no one uses it (real or fake), no one online has it and it is not blocked
	public static boolean isUsable(String name){
		// Matching ignores case, so if Steve is stored then steve is refused; the blocked list is
		// read fresh from fake.blocked on each call.
		if (fakeNames.values().stream().anyMatch(name::equalsIgnoreCase) 
				|| realNames.values().stream().anyMatch(name::equalsIgnoreCase) 
				|| org.bukkit.Bukkit.getPlayerExact(name) != null
				|| Bukkit.getInstance().getConfig().getStringList("fake.blocked").stream().anyMatch(name::equalsIgnoreCase))
			return false;
		return true;
	}
}
