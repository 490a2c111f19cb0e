// Stand-in for the Bukkit server API: an entity with its own mind, such as a zombie or a cow.
package org.bukkit.entity;

public class Mob extends Entity
{
}
