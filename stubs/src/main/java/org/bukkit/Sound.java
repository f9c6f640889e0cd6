package org.bukkit;

/**
 * Stand-in for Bukkit's Sound: a few of the sounds a server can play to a player.
 */
public enum Sound {
	BLOCK_NOTE_BLOCK_PLING,
	ENTITY_EXPERIENCE_ORB_PICKUP,
	ENTITY_PLAYER_LEVELUP
}
