// Stand-in for Bukkit's PluginManager (the host server's API); not Bukkit's code.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// The host's part: calls each @EventHandler method whose parameter takes the event
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				// Priority and ignoreCancelled are ignored here; Bukkit orders handlers by
				// priority.
				if (method.isAnnotationPresent(EventHandler.class) && parameters.length == 1 && parameters[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
					}
				}
			}
		}
	}
}
