// Stand-in for the Bukkit server API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(Server server, File dataFolder)
	{
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable()
	{
	}

	public Server getServer()
	{
		return server;
	}

	public PluginCommand getCommand(String name)
	{
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
			reloadConfig();
		return config;
	}

	/** Reads config.yml from the data folder. */
	public void reloadConfig()
	{
		// A missing file throws here; Bukkit logs it and keeps an empty config.
		try(InputStream in = new FileInputStream(configFile))
		{
			config = new FileConfiguration(in);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the config.yml of the plug-in's jar to the data folder, when none is there. */
	public void saveDefaultConfig()
	{
		if(configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml"))
		{
			Files.copy(in, configFile.toPath());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
