// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World
{
  private final String name;
  private long time;

  public World(String name) { this.name = name; }

  public String getName() { return name; }

  public long getTime() { return time; }

  /**
   * Stores time unreduced; Bukkit's getTime stays between 0 and 23999.
   */
  public void setTime(long time) { this.time = time; }

  public boolean setGameRuleValue(String rule, String value) {
    if (value == null) {
      return false;
    }
    System.out.println("[" + name + "] game rule " + rule + " = " + value);
    return true;
  }

  public void dropItem(Location location, ItemStack item) {
    System.out.println("[" + name + "] dropped " + item + " at " + location);
  }
}
