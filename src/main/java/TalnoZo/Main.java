package TalnoZo;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	private static Main instance; // The enabled plug-in, for the other classes.

	@Override
	public void onEnable()
	{
		// Set first so the executor and listener built below can already reach the plug-in.
		instance = this;
		saveDefaultConfig(); // Writes config.yml to the data folder if it is absent.
		getCommand("afly").setExecutor(new CommandManager());
		getServer().getPluginManager().registerEvents(new EventManager(), this);
	}

	public static Main getInstance()
	{
		return instance;
	}

	public void onReload() // Re-reads config.yml from the data folder.
	{
		reloadConfig();
	}
}
