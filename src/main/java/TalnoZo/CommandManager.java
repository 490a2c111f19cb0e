package TalnoZo;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Handles every /afly form; the shape of args picks the branch, and any args that match no branch
 * fall through to the unknown_arg reply at the end.
 */
public class CommandManager implements CommandExecutor
{
	/**
	 * Shared fields rather than locals, because the message helpers read them for placeholders; a
	 * later command overwrites them, so a placeholder resolves to whoever was stored last.
	 */
	Player playerSender, playerTarget; // The sender and the target of the command.
	private final CooldownManager cooldownManager = new CooldownManager(); // Cooldown instance.

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("AFly")) // Checks if the command is AFly
		{
			/*
				TOGGLE FLY MODE /AFLY
			 */
			if(args.length == 0) // Checks if there are no arguments.
			{
				if(sender instanceof ConsoleCommandSender) // Checks if the command is executed by the console.
				{
					sender.sendMessage("TalnoZo: Command in-game only.");
					return false;
				}
				if(!sender.hasPermission("talnozo.fly")) // Checks if sender has talnozo.fly permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				playerSender = (Player) sender;
				// Checking the cooldown also starts a new one when none is running, so a refused
				// permission check never costs the player a cooldown.
				if(hasCooldown(playerSender)) // Checks if is in cooldown.
					return false;
				if(!playerSender.getAllowFlight()) // If the sender has fly mode deactivated:
					toggleFly(true,"general_options.enable_sound_onEnableCmd","general_options.sound_name_onEnable","messages_translation.fly_enabled");
				else
					toggleFly(false,"general_options.enable_sound_onDisableCmd","general_options.sound_name_onDisable","messages_translation.fly_disabled");
				return true;
			}
			/*
				TOGGLE FLY MODE /AFLY <ON/OFF>
			 */
			if(args.length == 1 && args[0].matches("(?i)on|off"))
			{
				if(sender instanceof ConsoleCommandSender) // Checks if the command is executed by the console.
				{
					sender.sendMessage("TalnoZo: Command in-game only.");
					return false;
				}
				if(!sender.hasPermission("talnozo.fly")) // Checks if sender has talnozo.fly permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				playerSender = (Player) sender;
				if(hasCooldown(playerSender))  // Checks if is in cooldown.
					return false;
				if(args[0].equalsIgnoreCase("on")) // Sender typed "on".
				{
					toggleFly(true, "general_options.enable_sound_onEnableCmd", "general_options.sound_name_onEnable", "messages_translation.fly_enabled");
					return true;
				}
				else if(args[0].equalsIgnoreCase("off")) // Sender typed "off".
				{
					toggleFly(false, "general_options.enable_sound_onDisableCmd", "general_options.sound_name_onDisable", "messages_translation.fly_disabled");
					return true;
				}
				else
				{
					// Uses the console variant, so %sender% becomes CONSOLE even though a player
					// sent this.
					playerSender.sendMessage(getFixedMessageConsole("messages_translation.unknown_arg"));
					return false;
				}
			}
			/*
				ENABLE/DISABLE FLY TO OTHER /AFLY <ON/OFF> <PLAYER>
			 */
			if(args.length == 2 && args[0].matches("(?i)on|off"))
			{
				if(!sender.hasPermission("talnozo.flyother"))
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				playerTarget = Bukkit.getServer().getPlayerExact(args[1]); // Looks up the target of the command.
				// A player naming themselves is refused here; the one-argument form covers self
				// toggling.
				if(playerTarget == null || playerTarget.getName().equalsIgnoreCase(sender.getName())) // If "args[1]" isn't a valid target.
				{
					sender.sendMessage(getFixedMessage("messages_translation.invalid_target"));
					return false;
				}
				if(sender instanceof Player) // If the command is executed by a player.
				{
					playerSender = (Player) sender;
					if(hasCooldown(playerSender))  // Checks if is in cooldown.
						return false;
					if(args[0].equalsIgnoreCase("on")) // Sender typed "on".
					{
						playerTarget.setAllowFlight(true);
						// The sound plays for the sender, not the target, because
						// playSoundFromConfig always uses playerSender.
						if(Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_sound_onEnableCmd")))
							playSoundFromConfig("general_options.sound_name_onEnable");
						playerSender.sendMessage(getFixedMessage("messages_translation.fly_enabled_toOther"));
						playerTarget.sendMessage(getFixedMessage("messages_translation.fly_enabled_byOther"));
						return true;
					}
					else if(args[0].equalsIgnoreCase("off")) // Sender typed "off".
					{
						playerTarget.setAllowFlight(false);
						if(Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_sound_onDisableCmd")))
							playSoundFromConfig("general_options.sound_name_onDisable");
						playerSender.sendMessage(getFixedMessage("messages_translation.fly_disabled_toOther"));
						playerTarget.sendMessage(getFixedMessage("messages_translation.fly_disabled_byOther"));
						return true;
					}
					else
						playerSender.sendMessage(getFixedMessageConsole("messages_translation.unknown_arg"));
					return false;
				}
				else if(args[0].equalsIgnoreCase("on")) // Sender typed "on".
				{
					playerTarget.setAllowFlight(true);
					sender.sendMessage(getFixedMessageConsole("messages_translation.fly_enabled_toOther"));
					playerTarget.sendMessage(getFixedMessageConsole("messages_translation.fly_enabled_byOther"));
					return true;
				}
				else if(args[0].equalsIgnoreCase("off")) // Sender typed "off".
				{
					playerTarget.setAllowFlight(false);
					sender.sendMessage(getFixedMessageConsole("messages_translation.fly_disabled_toOther"));
					playerTarget.sendMessage(getFixedMessageConsole("messages_translation.fly_disabled_byOther"));
					return true;
				}
				else
				{
					sender.sendMessage(getFixedMessageConsole("messages_translation.unknown_arg"));
					return false;
				}
			}
			/*
				CHANGE FLY SPEED /AFLY SPEED <SPEED> <PLAYER>
			 */
			if(args.length == 3 && args[0].equalsIgnoreCase("speed"))
			{
				if(!sender.hasPermission("talnozo.speed")) // Checks if sender has talnozo.speed permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				// Only the exact strings 1 to 10 pass, so the division below always gives 0.1 to
				// 1.0, the range setFlySpeed accepts; "05" or "2.5" is rejected.
				if(args[1].isEmpty() || !isValidFlySpeed(args[1]))
				{
					sender.sendMessage(getFixedMessage("messages_translation.fly_invalidSpeedValue"));
					return false;
				}
				if(sender instanceof Player)
				{
					playerSender = (Player) sender;
					// The cooldown starts before the target lookup, so a misspelt player name
					// still uses up the cooldown.
					if(hasCooldown(playerSender))  // Checks if is in cooldown.
						return false;
				}
				playerTarget = Bukkit.getServer().getPlayerExact(args[2]); // Looks up the target of the command.
				if(playerTarget == null) // If "args[2]" isn't a valid target.
				{
					sender.sendMessage(getFixedMessage("messages_translation.invalid_target"));
					return false;
				}
				if(sender instanceof Player)
				{
					// Example: an argument of 7 sets a fly speed of 0.7.
					playerTarget.setFlySpeed((Float.parseFloat(args[1]) / 10)); // Set fly speed.
					playerSender.sendMessage(getFixedMessage("messages_translation.fly_speedEdited"));
					// Unlike on/off, speed may target the sender; then only one message is sent.
					if(!playerTarget.getName().equalsIgnoreCase(playerSender.getName())) // If sender and target are different.
						playerTarget.sendMessage(getFixedMessage("messages_translation.fly_speedEditedbyOther"));
					return true;
				}
				else
				{
					playerTarget.setFlySpeed((Float.parseFloat(args[1]) / 10)); // Set fly speed.
					sender.sendMessage(getFixedMessageConsole("messages_translation.fly_speedEdited"));
					playerTarget.sendMessage(getFixedMessageConsole("messages_translation.fly_speedEditedbyOther"));
					return true;
				}
			}
			/*
				CHECK FLY MODE STATUS /AFLY STATUS <PLAYER>
			 */
			if(args.length == 2 && args[0].equalsIgnoreCase("status"))
			{
				if(!sender.hasPermission("talnozo.status")) // Checks if sender has talnozo.status permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				if(sender instanceof Player)
				{
					playerSender = (Player) sender;
					if(hasCooldown(playerSender))  // Checks if is in cooldown.
						return false;
				}
				playerTarget = Bukkit.getServer().getPlayerExact(args[1]); // Looks up the target of the command.
				if(playerTarget == null)
				{
					sender.sendMessage(getFixedMessage("messages_translation.invalid_target"));
					return false;
				}
				// The status text is built from playerTarget, which was set just above.
				sender.sendMessage(getFlyStatus("messages_translation.fly_status"));
				return true;
			}
			/*
				RELOAD /AFLY RELOAD
			 */
			if(args.length == 1 && args[0].equalsIgnoreCase("reload"))
			{
				if(!sender.hasPermission("talnozo.reload")) // Checks if sender has talnozo.reload permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				Main.getInstance().onReload();
				sender.sendMessage(getFixedMessage("messages_translation.plugin_reload"));
				return true;
			}
			/*
				HELP /AFLY HELP
			 */
			if(args.length == 1 && args[0].equalsIgnoreCase("help"))
			{
				if(!sender.hasPermission("talnozo.help")) // Checks if sender has talnozo.help permission.
				{
					sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));
					return false;
				}
				sender.sendMessage(getFixedMessage("messages_translation.command_list"));
				return true;
			}
		}
		sender.sendMessage(getFixedMessageConsole("messages_translation.unknown_arg"));
		return false;
	}

	/**
	 * Changes only playerSender, so callers must assign it first; title, action bar and sound are
	 * each switched by their own config flag.
	 */
	public void toggleFly(Boolean enableFly, String keyBoolSoundOnToggleCmd, String keySoundOnToggle, String keyFeedback)
	{
		playerSender.setAllowFlight(enableFly);
		if(Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_title_onCmd"))) // Checks if title sending on toggle is enabled.
		{
			ConfigurationSection config = Main.getInstance().getConfig(); // Variable for gets config data.
			// The fade and stay values must parse as shorts; a missing or non-numeric value throws
			// here after flight has already been changed.
			playerSender.sendTitle(getFixedMessage("general_options.title_mainTitle"),
					getFixedMessage("general_options.title_subtitle"),
					Short.parseShort(config.getString("general_options.title_fadeIn")),
					Short.parseShort(config.getString("general_options.title_stay")),
					Short.parseShort(config.getString("general_options.title_fadeOut")));
		}
		if(Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_actionbar_onCmd")))
			playerSender.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(getFixedMessage("general_options.actionbar_message")));
		if(Boolean.parseBoolean(Main.getInstance().getConfig().getString(keyBoolSoundOnToggleCmd)))
			playSoundFromConfig(keySoundOnToggle);
		playerSender.sendMessage(getFixedMessage(keyFeedback));
	}

	public String getFixedMessage(String configKey) // Replace placeholders and fixes colors codes.
	{
		String messageFromConfig = Main.getInstance().getConfig().getString(configKey);
		// A config key that is absent makes messageFromConfig null and this contains call throws.
		if(messageFromConfig.contains("%sender%"))
			messageFromConfig = messageFromConfig.replaceAll("%sender%", playerSender.getName()); // Replace "%sender%" for sender name.
		if(messageFromConfig.contains("%target%"))
			messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName()); // Replace "%target%" for target name.
		if(messageFromConfig.contains("%flymodestatus%"))
		{
			// Reports the sender's flight state, not the target's; getFlyStatus reports the
			// target.
			if(playerSender.getAllowFlight()) // Check if fly mode is enabled or disabled.
				messageFromConfig = messageFromConfig.replaceAll("%flymodestatus%", "&eenabled&7");
			else
				messageFromConfig = messageFromConfig.replaceAll("%flymodestatus%", "&cdisabled&7");
		}
		return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
	}

	public String getFixedMessageConsole(String configKey) // Replace placeholders and fixes colors codes.
	{
		String messageFromConfig = Main.getInstance().getConfig().getString(configKey);
		if(messageFromConfig.contains("%sender%"))
			messageFromConfig = messageFromConfig.replaceAll("%sender%", "CONSOLE"); // Replace "%sender%" with CONSOLE.
		if(messageFromConfig.contains("%target%"))
			messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName()); // Replace "%target%" for target name.
		return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
	}

	public String getFixedCooldownMessage(String configKey, int timeLeft) // Get cooldown message and replace placeholder, and fix color codes.
	{
		String messageFromConfig = Main.getInstance().getConfig().getString(configKey);
		if(messageFromConfig.contains("%cooldown%"))
			messageFromConfig = messageFromConfig.replaceAll("%cooldown%", timeLeft + " seconds");
		return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
	}

	public String getFlyStatus(String configKey) // Replace placeholders and fixes colors codes.
	{
		String messageFromConfig = Main.getInstance().getConfig().getString(configKey);
		messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName()); // Replace "%target%" for target name.
		if(playerTarget.getAllowFlight()) // Check if fly mode is enabled or disabled.
			messageFromConfig = messageFromConfig.replaceAll("%flymodestatus%", "&atrue&7");
		else
			messageFromConfig = messageFromConfig.replaceAll("%flymodestatus%", "&cfalse&7");
		if(playerTarget.isFlying()) // Check if player is Flying.
			messageFromConfig = messageFromConfig.replaceAll("%flyingstatus%", "&atrue&7");
		else
			messageFromConfig = messageFromConfig.replaceAll("%flyingstatus%", "&cfalse&7");
		// Speed 1.0 is checked separately because 1.0 * 10 prints as "10.0" and its first
		// character alone would read "1".
		if(playerTarget.getFlySpeed() == 1) // Check if must replace the fly speed by 10 or 0 to 9.
			messageFromConfig = messageFromConfig.replaceAll("%flyspeed%", "10");
		else
			messageFromConfig = messageFromConfig.replaceAll("%flyspeed%", String.valueOf(playerTarget.getFlySpeed() * 10).substring(0, 1));
		return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
	}

	public void playSoundFromConfig(String configKey) // Play sound from config.
	{
		String soundNameFromConfig = Main.getInstance().getConfig().getString(configKey);
		// Sound.valueOf throws IllegalArgumentException when the config name is not an enum
		// constant; volume 0.3 and pitch 1.7 are fixed.
		playerSender.playSound(playerSender.getLocation(), Sound.valueOf(soundNameFromConfig), 0.3f, 1.7f);
	}

	public boolean isValidFlySpeed(String argToCheck) // Checks if the argument to change the fly speed is a whole number from 1 to 10.
	{
		// Counts up from 1, so "0" and anything above "10" are rejected.
		for(short i = 1; i < 11; i++) // Compares against each of [1-10]
		{
			if (argToCheck.equals(String.valueOf(i)))
				return true;
		}
		return false;
	}
	/**
	 * Returns true only while a cooldown is running and then also tells the player; otherwise it
	 * starts a new cooldown, unless the player has the bypass permission or cooldowns are turned
	 * off.
	 */
	private boolean hasCooldown(Player playerSender)
	{
		if(!playerSender.hasPermission("talnozo.bypass.cooldown") && Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_cooldown")))
		{
			int timeLeft = cooldownManager.getCooldown(playerSender.getUniqueId());
			if(timeLeft > 0)
			{
				playerSender.sendMessage(getFixedCooldownMessage("messages_translation.cooldown_alert",timeLeft));
				return true;
			}
			// Set before starting the timer, so the first tick finds the full value and counts
			// down from it.
			cooldownManager.setCooldown(playerSender.getUniqueId(), CooldownManager.DEFAULT_COOLDOWN);
			cooldownManager.startCooldown(playerSender);
		}
		return false;
	}
}
