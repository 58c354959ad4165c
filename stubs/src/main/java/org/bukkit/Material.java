// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

public enum Material
{
  ENDER_PEARL
}
