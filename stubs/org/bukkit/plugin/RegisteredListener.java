// Stand-in for the Bukkit API's RegisteredListener: one @EventHandler method of a plugin's listener.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {

	private final Plugin plugin;
	private final Listener listener;
	private final Method method;
	private final EventPriority priority;

	public RegisteredListener(Plugin plugin, Listener listener, Method method, EventPriority priority) {
		this.plugin = plugin;
		this.listener = listener;
		this.method = method;
		this.priority = priority;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public EventPriority getPriority() {
		return priority;
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		// No ignoreCancelled check; Bukkit skips cancelled events for such handlers.
		if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
	}
}
