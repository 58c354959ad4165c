// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
  private final Material type;

  public ItemStack(Material type) { this.type = type; }

  public String toString() { return type.toString(); }
}
