// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command
{
  private final String usage;
  private CommandExecutor executor;

  public PluginCommand(String usage, Plugin owner) {
    this.usage = usage;
    executor = owner;
  }

  public void setExecutor(CommandExecutor executor) { this.executor = executor; }

  public boolean execute(CommandSender sender, String label, String[] args) {
    // No permission or enabled check here, unlike Bukkit's PluginCommand.
    if (!executor.onCommand(sender, this, label, args) && usage != null) {
      sender.sendMessage(usage.replace("<command>", label));
    }
    return true;
  }
}
