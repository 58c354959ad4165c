// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An online player; an op holds every permission node, as plugin.yml declares none. */
public class Player extends Entity implements CommandSender
{
  private final String name;
  private final boolean op;

  public Player(String name, World world, boolean op) {
    super(world, EntityType.PLAYER);
    this.name = name;
    this.op = op;
  }

  public String getName() { return name; }

  /**
   * Always 0, 64, 0 in its world here, where Bukkit gives the player's actual position.
   */
  public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

  public boolean hasPermission(String node) { return op; }

  public void sendMessage(String message) { System.out.println("[" + name + "] chat: " + message); }

  public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    String ticks = " (ticks: " + fadeIn + " in, " + stay + " stay, " + fadeOut + " out)";
    if (title != null) {
      System.out.println("[" + name + "] title: " + title + ticks);
    }
    if (subtitle != null) {
      System.out.println("[" + name + "] subtitle: " + subtitle + ticks);
    }
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println("[" + name + "] sound: " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
  }
}
