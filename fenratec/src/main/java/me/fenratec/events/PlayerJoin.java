/*
 * Rewrites the join message from the join-message config key. PlaceholderAPI placeholders are
 * filled first when enabled, then %prefix%, %name%, %displayname% and %suffix%, then & becomes the
 * § colour code. When the key is unset or "none", the event is left untouched, so the server's own
 * join message shows.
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
        if (!"none".equals(plugin.getConfig().getString("join-message")) && plugin.getConfig().getString("join-message") != null) {
            msg = plugin.getConfig().getString("join-message");

            if (plugin.isPapiEnabled()) {
                msg = PlaceholderAPI.setPlaceholders(player, msg);
            }
            // replace takes literal text, so $ or \ in a prefix or suffix need no quoting.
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
