// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private File configFile;
  private FileConfiguration config;

  /** Called by the server before onEnable, with the plug-in's data folder and its plugin.yml. */
  @SuppressWarnings("unchecked")
  public final void init(File dataFolder, Map<String, Object> description) {
    configFile = new File(dataFolder, "config.yml");
    Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
    if (declared != null) {
      for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
        // Without a declared usage nothing is sent; Bukkit's default usage is a slash plus the
        // name.
        commands.put(command.getKey().toLowerCase(), new PluginCommand((String) command.getValue().get("usage"), this));
      }
    }
  }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

  public Server getServer() { return Bukkit.getServer(); }

  public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = new FileConfiguration(configFile, getClass().getResourceAsStream("/config.yml"));
  }

  /**
   * A write failure throws here, where Bukkit's saveConfig logs it and returns.
   */
  public void saveConfig() { getConfig().save(configFile); }
}
