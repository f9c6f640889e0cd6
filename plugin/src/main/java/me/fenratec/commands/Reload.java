/*
 * Reloads the configuration when its command runs: it asks the plug-in's GetConfig object to
 * reload, then confirms to the sender and ignores any arguments; returning true keeps Bukkit from
 * sending the usage text.
 */
package me.fenratec.commands;

import me.fenratec.UltimateChatFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {
	private UltimateChatFormat plugin;
	
	public Reload(UltimateChatFormat plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		plugin.GetConfig().reloadConfig();
		sender.sendMessage("Ultimate Chat Format config has been reloaded.");
		return true;
	}
}
