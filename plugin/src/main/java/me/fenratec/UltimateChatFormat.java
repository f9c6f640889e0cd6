/*
 * Starts the chat-format plugin. On enable it builds the Config, registers the join, quit and chat
 * listeners and the ucfreload command, then binds Vault's Chat provider and records whether
 * PlaceholderAPI is loaded. Each listener keeps this plugin instance. It reads prefixes and
 * suffixes through GetChat, the PlaceholderAPI flag through isPapiEnabled and its message settings
 * through getConfig.
 */
package me.fenratec;

import me.fenratec.commands.Reload;
import me.fenratec.events.AsyncPlayerChat;
import me.fenratec.events.PlayerJoin;
import me.fenratec.events.PlayerQuit;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateChatFormat extends JavaPlugin {
	private Config config;
	private PluginManager pm;
	/**
	 * Stays null until setupChat gets a provider from the services manager.
	 */
	private Chat chat = null;
	private boolean papiEnabled = false;
	
	@Override
	public void onEnable() {
		config = new Config(this);
		pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerJoin(this), this);
		pm.registerEvents(new PlayerQuit(this), this);
		pm.registerEvents(new AsyncPlayerChat(this), this);
		this.getCommand("ucfreload").setExecutor(new Reload(this));
		// Sets the Vault Chat provider that all three listeners read player prefixes and suffixes
		// from. Without one every listener would fail, so the plugin disables itself.
		if (!setupChat()) {
			pm.disablePlugin(this);
			return;
		}
		// Only the plugin's presence is checked; while this is false the listeners never call
		// PlaceholderAPI.
		if (pm.getPlugin("PlaceholderAPI") != null) papiEnabled = true;
		this.getServer().getConsoleSender().sendMessage("Ultimate Chat Format has been enabled.");
	}
	
	@Override
	public void onDisable() {
		this.getServer().getConsoleSender().sendMessage("Ultimate Chat Format has been disabled.");
	}
	
	public Chat GetChat() {
		return chat;
	}
	
	public Config GetConfig() {
		return config;
	}
	
	public boolean isPapiEnabled() {
		return papiEnabled;
	}
	
	private boolean setupChat() {
	    RegisteredServiceProvider<Chat> rsp = this.getServer().getServicesManager().getRegistration(Chat.class);
	    // A null registration means no plugin has registered a Chat service.
	    if (rsp == null) return false;
	    chat = rsp.getProvider();
	    return chat != null;
	}
}
