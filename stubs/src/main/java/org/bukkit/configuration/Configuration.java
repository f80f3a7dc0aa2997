// Stand-in for Bukkit's Configuration (the host server's API): dotted paths over YAML read and written by SnakeYAML; not Bukkit's code.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration {
	public static class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	private final Map<String, Object> root;
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	private Configuration(Map<String, Object> root) {
		this.root = root;
	}

	// The host's part: reads the file, or starts empty where there is none
	public static Configuration load(File file) {
		Map<String, Object> root = null;
		if (file.isFile()) {
			// A file that cannot be read throws here; Bukkit's YamlConfiguration.loadConfiguration
			// logs the error and returns an empty configuration instead.
			try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				root = new Yaml().load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot load " + file, e);
			}
		}
		return new Configuration(root == null ? new LinkedHashMap<String, Object>() : root);
	}

	// The host's part: writes the values, with the defaults that are not set when copyDefaults is on
	public void save(File file) {
		if (options.copyDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (find(entry.getKey()) == null) {
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(dumperOptions).dump(root, writer);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save " + file, e);
		}
	}

	public Configuration getRoot() {
		return this;
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	private Object find(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	private Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// A null value is stored as an entry and then written by save; Bukkit's set removes the
		// key instead.
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	// A new list each call
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (isList(path)) {
			for (Object item : (List<?>) get(path)) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
