// Stand-in for the Bukkit server API: settings read from YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements ConfigurationSection
{
	private final Object root;

	public FileConfiguration(InputStream in)
	{
		root = new Yaml().load(in);
	}

	/** The value at a path such as "general_options.cooldown_seconds", or null when there is none. */
	public Object get(String path)
	{
		Object value = root;
		for(String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	@Override
	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}
}
