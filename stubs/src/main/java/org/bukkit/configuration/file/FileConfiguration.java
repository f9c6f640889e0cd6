package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
 */
public class FileConfiguration {
	private Map<String, Object> values = new HashMap<>();
	
	/**
	 * Reads the file; a missing or empty file has no keys.
	 */
	public FileConfiguration(File file) {
		if (!file.exists()) return;
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) values = read;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * The value of the key as text, or null when the key is missing.
	 */
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
