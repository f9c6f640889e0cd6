package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's PluginManager: the plug-ins by name, and the listener methods that each
 * event is handed to.
 */
public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> methods = new ArrayList<>();
	private final List<JavaPlugin> owners = new ArrayList<>();
	
	public void addPlugin(String name, JavaPlugin plugin) {
		plugins.put(name, plugin);
	}
	
	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}
	
	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				listeners.add(listener);
				methods.add(method);
				owners.add(plugin);
			}
		}
	}
	
	/**
	 * The plug-in is no longer listed, and its listeners get no more events.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugins.values().remove(plugin);
		for (int i = owners.size() - 1; i >= 0; i--) {
			if (owners.get(i) != plugin) continue;
			owners.remove(i);
			listeners.remove(i);
			methods.remove(i);
		}
		plugin.onDisable();
	}
	
	/**
	 * Hands the event to every handler that takes it. A handler that throws is reported on the
	 * console, and the others still get the event.
	 */
	public void callEvent(Object event) {
		for (int i = 0; i < methods.size(); i++) {
			Method method = methods.get(i);
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(listeners.get(i), event);
			} catch (ReflectiveOperationException e) {
				Throwable cause = e.getCause() == null ? e : e.getCause();
				System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getDeclaringClass().getName() + ": " + cause);
			}
		}
	}
}
