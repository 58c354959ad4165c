// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class Bukkit
{
  private static Server server;

  public static Server getServer() { return server; }

  /**
   * Overwrites an earlier server; Bukkit throws once one is set.
   */
  public static void setServer(Server server) { Bukkit.server = server; }

  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

  public static List<World> getWorlds() { return server.getWorlds(); }
}
