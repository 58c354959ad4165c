// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.entity;

public enum EntityType
{
  PLAYER, ZOMBIE
}
