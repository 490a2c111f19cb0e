// Stand-in for the Bukkit server API: settings read by dotted path.
package org.bukkit.configuration;

public interface ConfigurationSection
{
	String getString(String path);
}
