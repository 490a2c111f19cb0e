// Stand-in for the Bukkit server API: an online player, who prints each thing shown to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender
{
	public final List<String> received = new ArrayList<>(); // Every line shown to this player, as printed.
	private final String name;
	private final Set<String> permissions;
	private final UUID uniqueId = UUID.randomUUID();
	private boolean allowFlight, flying;
	private float flySpeed = 0.1f;

	public Player(String name, Collection<String> permissions)
	{
		this.name = name;
		this.permissions = new HashSet<>(permissions);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public boolean hasPermission(String name)
	{
		// Only names given at join count; unlike Bukkit, operator status and plugin.yml defaults
		// grant nothing here.
		return permissions.contains(name);
	}

	@Override
	public void sendMessage(String message)
	{
		receive("", message);
	}

	public UUID getUniqueId()
	{
		return uniqueId;
	}

	public boolean getAllowFlight()
	{
		return allowFlight;
	}

	public void setAllowFlight(boolean flight)
	{
		allowFlight = flight;
		flying &= flight; // A player who may no longer fly falls.
	}

	public boolean isFlying()
	{
		return flying;
	}

	public void setFlying(boolean value)
	{
		flying = value;
	}

	public float getFlySpeed()
	{
		return flySpeed;
	}

	public void setFlySpeed(float value)
	{
		flySpeed = value;
	}

	public Location getLocation()
	{
		return new Location();
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut)
	{
		receive(" title", title + " / " + subtitle);
	}

	/**
	 * Location, volume and pitch are ignored, where Bukkit plays the sound to the player at that
	 * place.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		receive(" sound", sound.name());
	}

	public Spigot spigot()
	{
		return new Spigot();
	}

	public class Spigot
	{
		public void sendMessage(ChatMessageType position, BaseComponent... components)
		{
			receive(position == ChatMessageType.ACTION_BAR ? " actionbar" : "", BaseComponent.toLegacyText(components));
		}
	}

	private void receive(String kind, String text)
	{
		String line = "[" + name + kind + "] " + text;
		System.out.println(line);
		received.add(line);
	}
}
