// Stand-in for the Bukkit API's PluginManager: registers listeners and calls events.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null) continue;
			method.setAccessible(true);
			HandlerList.register(new RegisteredListener(plugin, listener, method, handler.priority()));
		}
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (RegisteredListener listener : HandlerList.getRegisteredListeners()) {
			// Handler exceptions propagate here; Bukkit catches and logs them per listener.
			listener.callEvent(event);
		}
	}
}
