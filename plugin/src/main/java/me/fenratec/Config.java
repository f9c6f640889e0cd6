package me.fenratec;

public class Config {
	private UltimateChatFormat plugin;
	
	public Config(UltimateChatFormat plugin) {
		this.plugin = plugin;
		// Puts the default config.yml into the data folder when none is there.
		plugin.saveDefaultConfig();
	}
	
	public void reloadConfig() {
		plugin.reloadConfig();
	}
}
