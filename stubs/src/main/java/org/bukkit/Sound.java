package org.bukkit;

/**
 * Stand-in for Bukkit's Sound: the sound the default config.yml names.
 */
public enum Sound {
	BLOCK_NOTE_BLOCK_PLING
}
