package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: what the player receives is printed as [to name] text.
 */
public class Player extends CommandSender {
	private final String name;
	private String displayName;
	private final Set<String> permissions = new HashSet<>();
	
	public Player(String name) {
		this.name = name;
		this.displayName = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public boolean hasPermission(String node) {
		// Only nodes added with perm count here; Bukkit also applies a node's default, such as
		// granting it to operators.
		return permissions.contains(node);
	}
	
	public void addPermission(String node) {
		permissions.add(node);
	}
	
	public Location getLocation() {
		return new Location();
	}
	
	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
	
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[to " + name + "] sound " + sound);
	}
}
