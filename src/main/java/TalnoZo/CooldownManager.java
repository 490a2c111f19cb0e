package TalnoZo;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownManager
{
	private final HashMap<UUID, Integer> cooldowns = new HashMap<>();
	/**
	 * Read once when the class loads, so a reload does not change it; a non-integer value throws
	 * and the class then fails to load.
	 */
	public static int DEFAULT_COOLDOWN = Integer.parseInt(Main.getInstance().getConfig().getString("general_options.cooldown_seconds")); // Gets config value for set the cooldown default in seconds.

	public void startCooldown(Player playerSender) // This is for count in seconds.
	{
		// Decrements once per second, with a 20 tick delay and period; with 3 seconds the entry
		// goes 3, 2, 1 and is removed on the third tick.
		new BukkitRunnable() {
			@Override
			public void run()
			{
				int timeLeft = getCooldown(playerSender.getUniqueId()); // gets the seconds of the cooldown depending on the player.
				setCooldown(playerSender.getUniqueId(), --timeLeft); // this replaces the time value, when the task runs, so the time continues.
				if (timeLeft <= 0) // if the time has expired:
					this.cancel(); // we end task.
			}
		}.runTaskTimer(Main.getInstance(),20,20); // this run each second until the value of cooldown = 0.
	}

	public void setCooldown(UUID player, int time)
	{
		// Values of zero or less remove the entry, so getCooldown then returns the default 0.
		if(time < 1)
			cooldowns.remove(player);
		else
			cooldowns.put(player, time);
	}

	public int getCooldown(UUID player)
	{
		return cooldowns.getOrDefault(player, 0);
	}
}
