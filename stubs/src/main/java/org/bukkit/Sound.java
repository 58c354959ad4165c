// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

public enum Sound
{
  ENTITY_PLAYER_LEVELUP, ENTITY_WOLF_HOWL
}
