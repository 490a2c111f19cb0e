// Stand-in for the Bukkit server API: a task that runs on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	/** Runs this task after delay ticks, then every period ticks until it is cancelled. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period)
	{
		plugin.getServer().runTaskTimer(this, delay, period);
	}

	/**
	 * An unscheduled task is skipped here; Bukkit throws.
	 */
	public void cancel()
	{
		Bukkit.getServer().cancelTask(this);
	}
}
