// Stand-in for the Bukkit server API: any entity in a world.
package org.bukkit.entity;

public class Entity
{
}
