package org.bukkit.craftbukkit.v1_9_R1;

/** A server of another version than the plugin's: only its package differs. */
public class CraftServer extends org.bukkit.craftbukkit.v1_8_R3.CraftServer {

	/**
	 * The inherited constructor still starts the site and sets this as Bukkit's server.
	 */
	public CraftServer() throws Exception {
	}
}
