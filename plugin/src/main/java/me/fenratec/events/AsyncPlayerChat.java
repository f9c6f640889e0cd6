/*
 * Rebuilds each chat message once per recipient. The server's broadcast is cancelled, and every
 * online player, the sender included, is sent the chat-format with the sender's prefix, names,
 * suffix and text filled in. When the sender has ucf.ping and the text names a recipient in any
 * letter case, that recipient's copy has the first mention swapped for the ping-format. That
 * recipient also hears the ping-sound, if one is set.
 */
package me.fenratec.events;

import java.util.regex.Matcher;

import me.fenratec.UltimateChatFormat;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChat implements Listener {
	private UltimateChatFormat plugin;
	
	public AsyncPlayerChat(UltimateChatFormat plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// Cancelling stops the default broadcast, so players see only the copies sent in the loop
		// below.
		e.setCancelled(true);
		Player player = e.getPlayer();
		String message = e.getMessage();
		String format = plugin.getConfig().getString("chat-format");
		// Placeholders are resolved once for the sender, before the loop, so every recipient gets
		// the same values.
		if (plugin.isPapiEnabled()) format = PlaceholderAPI.setPlaceholders(player, format);
		for (Player op : plugin.getServer().getOnlinePlayers()) {
			String name = upperCase(op.getName());
			String upperMessage = upperCase(message);
			if (upperMessage.contains(name) && player.hasPermission("ucf.ping")) {
				// Replace the first mention of the recipient's name with the configured ping format
				int index = upperMessage.indexOf(name);
				String noNameMessage = message.substring(0, index) + message.substring(index + name.length(), message.length());
				name = setPingFormat(op.getName());
				// For "hi bob!" sent to Bob, the index is 3 and noNameMessage is "hi !". A
				// ping-format of "&e@%name%" then gives "hi §e@Bob!".
				String changedMessage = noNameMessage.substring(0, index) + name + noNameMessage.substring(index);
				sendMessage(op, player, format, changedMessage, true);
			} else {
				sendMessage(op, player, format, message, false);
			}
		}		
	}
	
	private String setPingFormat(String name) {
		name = plugin.getConfig().getString("ping-format").replaceFirst("%name%", name).replaceAll("&", "§");
		return name;
	}
	
	// Upper-cases char by char, so an index in the result is the same index in the text;
	// String.toUpperCase can lengthen it (ß becomes SS).
	private static String upperCase(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) chars[i] = Character.toUpperCase(chars[i]);
		return new String(chars);
	}
	
	private void sendMessage(Player other, Player player, String format, String message, boolean isPing) {
		// quoteReplacement keeps any $ or \ in the prefix, display name, suffix and text literal
		// for replaceFirst. & becomes § before %message% goes in, so an & the player typed stays
		// literal, while the ping text was already converted in setPingFormat.
		other.sendMessage(format
		.replaceFirst("%prefix%", Matcher.quoteReplacement(plugin.GetChat().getPlayerPrefix(player)))
		.replaceFirst("%name%", player.getName())
		.replaceFirst("%displayname%", Matcher.quoteReplacement(player.getDisplayName()))
		.replaceFirst("%suffix%", Matcher.quoteReplacement(plugin.GetChat().getPlayerSuffix(player)))
		.replaceAll("&", "§")
		.replaceFirst("%message%", Matcher.quoteReplacement(message)));
		if (isPing) {
			if ("none".equals(plugin.getConfig().getString("ping-sound")) || "".equals(plugin.getConfig().getString("ping-sound")) || plugin.getConfig().getString("ping-sound") == null) return;
			// The setting is upper-cased to match a Sound constant name, and the sound plays at
			// volume 10, pitch 1.
			other.playSound(other.getLocation(), Sound.valueOf(plugin.getConfig().getString("ping-sound").toUpperCase()), 10, 1);
		}
	}
}
