// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	final Map<String, Plugin> plugins = new HashMap<>();

	public final Map<Plugin, List<Listener>> listeners = new HashMap<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.computeIfAbsent(plugin, key -> new ArrayList<>()).add(listener);
	}

	// Calls each registered @EventHandler method whose parameter takes the event.
	public void callEvent(Event event) {
		for (List<Listener> registered : new ArrayList<>(listeners.values())) {
			for (Listener listener : registered) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException exception) {
							// A handler's exception ends the whole call here, unlike Bukkit, which
							// logs it and goes on; EventPriority is ignored too.
							throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, exception);
						}
					}
				}
			}
		}
	}
}
