// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

public class Location
{
  private final World world;
  private final double x, y, z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public String toString() { return world.getName() + " " + x + "," + y + "," + z; }
}
