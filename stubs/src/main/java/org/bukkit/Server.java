package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, which can't be had here. It loads plugins/*.jar, holds a Vault Chat
 * provider, and plays the host's part from console lines on standard input (see README).
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender();
	private final Chat chat = new Chat();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> online = new ArrayList<>();
	
	public Server() {
		servicesManager.register(Chat.class, chat);
	}
	
	/**
	 * Started with the argument PlaceholderAPI, a plug-in of that name is there too.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		if (Arrays.asList(args).contains("PlaceholderAPI")) server.pluginManager.addPlugin("PlaceholderAPI", new JavaPlugin());
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), folder);
			} catch (Exception e) {
				System.out.println("Could not load " + jar + ": " + e);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.dispatch(line == null ? "stop" : line));
	}
	
	/**
	 * Loads a plug-in as from its jar: reads the loader's plugin.yml, creates its main class, gives
	 * it the data folder folder/name and its commands, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File folder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		// The plug-in is created and enabled at once, without the dependency ordering and checks
		// that Bukkit's loader applies from plugin.yml.
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		plugin.init(this, new File(folder, name), commands == null ? Collections.<String>emptySet() : commands.keySet());
		pluginManager.addPlugin(name, plugin);
		plugin.onEnable();
	}
	
	/**
	 * Runs one console line; false after stop, which disables every plug-in.
	 */
	public boolean dispatch(String line) {
		String[] words = line.split(" ", 3);
		Player player = words.length > 1 ? players.computeIfAbsent(words[1], Player::new) : null;
		String text = words.length > 2 ? words[2] : "";
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				for (JavaPlugin plugin : pluginManager.getPlugins()) plugin.onDisable();
				return false;
			case "join":
				online.add(player);
				PlayerJoinEvent join = new PlayerJoinEvent(player, player.getName() + " joined the game");
				pluginManager.callEvent(join);
				broadcast(join.getJoinMessage());
				break;
			case "quit":
				PlayerQuitEvent quit = new PlayerQuitEvent(player, player.getName() + " left the game");
				pluginManager.callEvent(quit);
				online.remove(player);
				broadcast(quit.getQuitMessage());
				break;
			case "chat":
				// The event is called on the dispatching thread; Bukkit fires it off the main
				// thread for player chat.
				AsyncPlayerChatEvent chatEvent = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(chatEvent);
				if (!chatEvent.isCancelled()) broadcast("<" + player.getDisplayName() + "> " + text);
				break;
			case "prefix":
				chat.setPlayerPrefix(player, text);
				break;
			case "suffix":
				chat.setPlayerSuffix(player, text);
				break;
			case "nick":
				player.setDisplayName(text);
				break;
			case "perm":
				player.addPermission(text);
				break;
			default:
				command(line.trim().split(" +"));
			}
		} catch (RuntimeException e) {
			console.sendMessage("Could not run '" + line + "': " + e);
		}
		return true;
	}
	
	private void command(String[] words) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				// The return value is ignored; Bukkit sends the command's usage message when an
				// executor returns false.
				command.getExecutor().onCommand(console, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		console.sendMessage("Unknown command");
	}
	
	private void broadcast(String message) {
		if (message != null) for (Player player : online) player.sendMessage(message);
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public ServicesManager getServicesManager() {
		return servicesManager;
	}
	
	public CommandSender getConsoleSender() {
		return console;
	}
	
	public Collection<Player> getOnlinePlayers() {
		// The live list is returned, so callers can change it; Bukkit's server returns an
		// unmodifiable view.
		return online;
	}
}
