/*
 * Replaces the server's chat broadcast with a send to each recipient. Each chat event is
 * cancelled, the chat-format is filled in once for the sender, and every online player then gets
 * their own copy. If a recipient's name appears anywhere in the upper-cased message and the sender
 * has ucf.ping, only the first match is replaced with the ping-format text, and sendMessage also
 * plays the ping sound to that recipient.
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
        // Cancelling stops the server's own broadcast, so players see only the lines sent below.
        e.setCancelled(true);
        Player player = e.getPlayer();
        String message = e.getMessage();
        String format = plugin.getConfig().getString("chat-format");

        if (plugin.isPapiEnabled()) {
            format = PlaceholderAPI.setPlaceholders(player, format);
        }

        for (Player op : plugin.getServer().getOnlinePlayers()) {
            String name = upperCase(op.getName());
            String upperMessage = upperCase(message);
            // Both sides are upper-cased, so "hi BoB" pings a player named bob.
            if (upperMessage.contains(name) && player.hasPermission("ucf.ping")) {
                int index = upperMessage.indexOf(name);
                // Because upperCase keeps the length, index is valid in the original message: for
                // "hi bob!" index is 3, noNameMessage is "hi !", and the ping text is inserted
                // back at 3.
                String noNameMessage = message.substring(0, index) + message.substring(index + name.length(), message.length());
                name = setPingFormat(op.getName());
                String changedMessage = noNameMessage.substring(0, index) + name + noNameMessage.substring(index);
                sendMessage(op, player, format, changedMessage, true);
            } else {
                sendMessage(op, player, format, message, false);
            }
        }
    }
    private String setPingFormat(String name) {
        name = plugin.getConfig().getString("ping-format").replaceFirst("%name%", name).replaceAll("&","§");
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
        // The message is inserted after & becomes §, so colour codes or placeholders typed by the
        // player stay literal.
        other.sendMessage(format
                .replaceFirst("%prefix%", Matcher.quoteReplacement(plugin.GetChat().getPlayerPrefix(player)))
                .replaceFirst("%name%", player.getName())
                .replaceFirst("%displayname%", Matcher.quoteReplacement(player.getDisplayName()))
                .replaceFirst("%suffix%", Matcher.quoteReplacement(plugin.GetChat().getPlayerSuffix(player)))
                .replaceAll("&", "§")
                // quote $ and \ so the message is not read as a group reference
                .replaceFirst("%message%", Matcher.quoteReplacement(message))
        );
        if (isPing) {
            // There is no sound when ping-sound is none, empty or unset. Any other value must name
            // a Sound constant, with case ignored, or valueOf throws after the chat line was
            // already sent.
            if ("none".equals(plugin.getConfig().getString("ping-sound")) || "".equals(plugin.getConfig().getString("ping-sound")) || plugin.getConfig().getString("ping-sound") == null) {
                return;
            } else {
                other.playSound(other.getLocation(), Sound.valueOf(plugin.getConfig().getString("ping-sound").toUpperCase()), 10.0F, 1.0F);
            }
        }
    }
}
