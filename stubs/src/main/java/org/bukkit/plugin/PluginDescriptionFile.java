// Stand-in for Bukkit's PluginDescriptionFile (the host server's API): plugin.yml as read by SnakeYAML; not Bukkit's code.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream stream) {
		yml = new Yaml().load(stream);
	}

	public String getName() {
		// A missing key gives the text "null"; Bukkit rejects such a file.
		return String.valueOf(yml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	// The command that a typed label names, by its name or an alias; null for none
	@SuppressWarnings("unchecked")
	public String getCommand(String label) {
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(label) || (aliases instanceof List && ((List<?>) aliases).contains(label.toLowerCase()))) {
				return command.getKey();
			}
		}
		return null;
	}
}
