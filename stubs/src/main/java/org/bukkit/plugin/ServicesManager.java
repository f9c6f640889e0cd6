package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's ServicesManager: one provider per service class.
 */
public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();
	
	public <T> void register(Class<T> service, T provider) {
		// A second provider replaces the first here; Bukkit keeps several, ranked by priority.
		registrations.put(service, new RegisteredServiceProvider<>(provider));
	}
	
	public void unregister(Object provider) {
		registrations.values().removeIf(registration -> registration.getProvider() == provider);
	}
	
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) registrations.get(service);
	}
}
