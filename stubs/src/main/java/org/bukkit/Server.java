// Stand-in for the Bukkit server API: the server, with its players, commands, listeners and scheduler.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	private final Map<String, Player> players = new HashMap<>(); // Online players by lower-case name.
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // Task -> {next tick, period}.
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private long currentTick;

	public Server()
	{
		Bukkit.setServer(this);
	}

	/** Loads the plug-in that plugin.yml on the class path names, with its data folder in pluginsFolder, and enables it. */
	public void loadPlugin(File pluginsFolder) throws Exception
	{
		FileConfiguration description;
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml"))
		{
			description = new FileConfiguration(in);
		}
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, description.getString("name")));
		plugin.onEnable();
	}

	public Player join(String name, String... permissions)
	{
		Player player = new Player(name, Arrays.asList(permissions));
		players.put(name.toLowerCase(), player);
		return player;
	}

	public Player getPlayerExact(String name)
	{
		return players.get(name.toLowerCase());
	}

	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line, with or without its leading slash, as the sender typed it. */
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if(command == null)
		{
			sender.sendMessage("Unknown command.");
			return false;
		}
		// A false result is only returned here; Bukkit would also show the command's usage.
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void runTaskTimer(Runnable task, long delay, long period)
	{
		tasks.put(task, new long[] {currentTick + delay, period});
	}

	public void cancelTask(Runnable task)
	{
		tasks.remove(task);
	}

	/** One server tick: runs each task that is due. */
	public void tick()
	{
		currentTick++;
		for(Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet()))
		{
			if(tasks.containsKey(task.getKey()) && task.getValue()[0] <= currentTick)
			{
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
	}
}
