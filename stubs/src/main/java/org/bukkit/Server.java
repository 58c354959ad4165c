// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
  final Map<String, World> worlds = new LinkedHashMap<>();
  final Map<String, Player> players = new LinkedHashMap<>();
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final ConsoleCommandSender console = new ConsoleCommandSender() {
    public String getName() { return "CONSOLE"; }

    public boolean hasPermission(String name) { return true; }

    public void sendMessage(String message) { System.out.println("[console] " + message); }
  };

  /**
   * Every server here starts with just these two worlds, where a real server loads its worlds from
   * its folder and settings.
   */
  public Server() {
    for (String name : new String[] {"world", "world_nether"}) {
      worlds.put(name, new World(name));
    }
  }

  public PluginManager getPluginManager() { return pluginManager; }

  public BukkitScheduler getScheduler() { return scheduler; }

  public ConsoleCommandSender getConsoleSender() { return console; }

  public World getWorld(String name) { return worlds.get(name); }

  public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

  public Collection<? extends Player> getOnlinePlayers() { return players.values(); }
}
