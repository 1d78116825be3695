// Stand-in for Bukkit's YAML configuration: nested values under dotted paths, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
	private Map<Object, Object> values = new LinkedHashMap<Object, Object>();
	private FileConfiguration defaults;
	private final Options options = new Options();

	public static class Options {
		private boolean copyDefaults;

		/** Whether saving writes the defaults too. */
		public Options copyDefaults(boolean copyDefaults) {
			// The flag is only stored and nothing here reads it, while Bukkit copies the defaults
			// into the own values.
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** Replaces the values with those of the YAML file at the path. */
	public void load(String path) throws FileNotFoundException, IOException, InvalidConfigurationException {
		try (InputStream in = new FileInputStream(path)) {
			load(in);
		}
	}

	@SuppressWarnings("unchecked")
	public void load(InputStream in) throws InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(in);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map)) {
			throw new InvalidConfigurationException("not a map of keys");
		}
		values = loaded == null ? new LinkedHashMap<Object, Object>() : (Map<Object, Object>) loaded;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			// Keys match only as strings, so a YAML key loaded as a number is not found by its
			// digits; Bukkit stores every key as a string.
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<Object, Object> map = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				map.put(keys[i], new LinkedHashMap<Object, Object>());
			}
			map = (Map<Object, Object>) map.get(keys[i]);
		}
		map.put(keys[keys.length - 1], value);
	}
}
