// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

	private Map<?, ?> root = new LinkedHashMap<>();

	public void load(File file) throws IOException, InvalidConfigurationException {
		try {
			Object data = new Yaml().load(Files.readString(file.toPath()));
			// A blank file loads as null and is rejected here as not a Map, whereas Bukkit's
			// YamlConfiguration accepts it as an empty configuration.
			if (!(data instanceof Map)) {
				throw new InvalidConfigurationException("Top level is not a Map.", null);
			}
			root = (Map<?, ?>) data;
		} catch (YAMLException exception) {
			throw new InvalidConfigurationException(exception.getMessage(), exception);
		}
	}

	public void save(File file) throws IOException {
		// Unlike Bukkit, which creates missing parent folders and dumps block-style YAML, this
		// writes with SnakeYAML's default options and fails if the folder does not exist.
		Files.writeString(file.toPath(), new Yaml().dump(root));
	}

	// The value at a dotted path such as "mysql.status", or null.
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
