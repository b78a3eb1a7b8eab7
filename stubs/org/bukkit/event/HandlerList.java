// Stand-in for the Bukkit API's HandlerList: every registered event handler, lowest priority first.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

	/**
	 * Shared by every event type; Bukkit keeps one list per event.
	 */
	private static final List<RegisteredListener> handlers = new ArrayList<>();

	public static void register(RegisteredListener listener) {
		handlers.add(listener);
		handlers.sort(Comparator.comparing(RegisteredListener::getPriority));
	}

	public static void unregisterAll(Plugin plugin) {
		handlers.removeIf(listener -> listener.getPlugin() == plugin);
	}

	public static List<RegisteredListener> getRegisteredListeners() {
		return new ArrayList<>(handlers);
	}
}
