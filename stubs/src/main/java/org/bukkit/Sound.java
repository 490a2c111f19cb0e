// Stand-in for the Bukkit server API: the sounds that config.yml names.
package org.bukkit;

public enum Sound
{
	ENTITY_BAT_TAKEOFF, BLOCK_BEACON_DEACTIVATE
}
