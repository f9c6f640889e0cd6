package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for Bukkit's JavaPlugin: what the server hands a plug-in, and its config.yml in its data
 * folder.
 */
public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;
	
	/**
	 * Called by the server before onEnable().
	 */
	public final void init(Server server, File dataFolder, Iterable<String> commandNames) {
		this.server = server;
		this.dataFolder = dataFolder;
		for (String name : commandNames) commands.put(name, new PluginCommand());
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public Server getServer() {
		return server;
	}
	
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
	
	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}
	
	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}
	
	/**
	 * Copies the config.yml packed with the plug-in into its data folder, unless one is there.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
