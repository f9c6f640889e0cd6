/*
 * Replaces the server's join message with the configured join-message. It first fills in
 * PlaceholderAPI placeholders when that plugin is loaded, then the player's Vault prefix and
 * suffix, name and display name, and turns & into §.
 */
package me.fenratec.events;

import me.fenratec.UltimateChatFormat;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
	private UltimateChatFormat plugin;
	
	public PlayerJoin(UltimateChatFormat plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String msg = null;
		// If join-message is "none" or absent, the event is left alone and the server's own join
		// message shows.
		if (!("none".equals(plugin.getConfig().getString("join-message"))) && !(plugin.getConfig().getString("join-message") == null)) {
			msg = plugin.getConfig().getString("join-message");
			if (plugin.isPapiEnabled()) msg = PlaceholderAPI.setPlaceholders(player, msg);
			// String.replace is literal and hits every occurrence, so no quoting is needed.
			msg = msg
					.replace("%prefix%", plugin.GetChat().getPlayerPrefix(player))
					.replace("%name%", player.getName())
					.replace("%displayname%", player.getDisplayName())
					.replace("%suffix%", plugin.GetChat().getPlayerSuffix(player))
					.replaceAll("&", "§");
			e.setJoinMessage(msg);
		}
	}
}
