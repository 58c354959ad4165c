// Stand-in of a Bukkit server's console, not a real server: it loads the plug-in that plugin.yml
// names and reads one command a line from standard input (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console
{
  private final Server server = new Server();
  private final JavaPlugin plugin;

  /** Starts a server in the given directory and enables the plug-in there. */
  public Console(File directory) throws ReflectiveOperationException {
    Bukkit.setServer(server);
    Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
    // The main class named in plugin.yml is created here by its no-argument constructor from the
    // classpath, whereas real Bukkit loads a plug-in's jar through its own plugin class loader.
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(new File(directory, "plugins/" + description.get("name")), description);
    plugin.onEnable();
  }

  public static void main(String[] args) throws Exception {
    Console console = new Console(new File("."));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    do {
      line = in.readLine();
    } while (console.run(line == null ? "stop" : line));
  }

  /** Runs one console line; false once the server has stopped. */
  public boolean run(String line) {
    line = line.trim();
    String[] words = line.split(" +");
    try {
      switch (words[0]) {
        case "":
          break;
        case "join":
          Player player = new Player(words[1], find(server.worlds, words[2]), words.length > 3 && words[3].equals("op"));
          server.players.put(player.getName(), player);
          System.out.println(player.getName() + " joined " + words[2]);
          break;
        case "time":
          find(server.worlds, words[1]).setTime(Long.parseLong(words[2]));
          break;
        case "tick":
          for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
            for (World world : server.worlds.values()) {
              world.setTime((world.getTime() + 1) % 24000);
            }
            server.getScheduler().tick();
          }
          break;
        case "hit":
          EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(find(server.players, words[1]), find(server.players, words[2]));
          server.getPluginManager().callEvent(hit);
          System.out.println(line + (hit.isCancelled() ? ": cancelled" : ": not cancelled"));
          break;
        case "pearl":
          PlayerTeleportEvent pearl = new PlayerTeleportEvent(find(server.players, words[1]), PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
          server.getPluginManager().callEvent(pearl);
          System.out.println(line + (pearl.isCancelled() ? ": cancelled" : ": not cancelled"));
          break;
        case "as":
          dispatch(find(server.players, words[1]), line.split(" +", 3)[2]);
          break;
        case "stop":
          plugin.onDisable();
          return false;
        default:
          dispatch(server.getConsoleSender(), line);
      }
    } catch (RuntimeException e) {
      System.out.println("error: " + e);
    }
    return true;
  }

  private static <T> T find(Map<String, T> map, String name) {
    T found = map.get(name);
    if (found == null) {
      throw new IllegalArgumentException("nothing named " + name);
    }
    return found;
  }

  private void dispatch(CommandSender sender, String commandLine) {
    String[] words = commandLine.split(" +");
    String label = words[0].toLowerCase();
    // Only this plug-in's own commands are looked up, so any other label gets the unknown-command
    // message, unlike a real server, which also knows its built-in commands and other plug-ins'
    // commands.
    PluginCommand command = plugin.getCommand(label);
    if (command == null) {
      sender.sendMessage("Unknown command: " + label);
    } else {
      command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }
  }
}
