// Stand-in for the Bukkit server API: a place in a world, which no caller reads.
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location
{
}
