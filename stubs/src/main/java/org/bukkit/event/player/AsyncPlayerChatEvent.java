package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's AsyncPlayerChatEvent: a chat line, broadcast unless cancelled.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
	/**
	 * No setMessage, format or recipients, unlike Bukkit's event.
	 */
	private final String message;
	private boolean cancelled;
	
	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
