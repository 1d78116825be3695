// Stand-in for Bukkit's PluginManager: registered listeners, and events handed to their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Logger logger;
	private final List<Listener> listeners = new ArrayList<Listener>();

	public PluginManager(Logger logger) {
		this.logger = logger;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Calls each handler whose parameter takes the event; what a handler throws is logged. */
	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getSimpleName(), e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
