// Stand-in for the Bukkit API's BukkitScheduler: the stand-in server runs no tasks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	public void cancelTasks(Plugin plugin) {
	}
}
