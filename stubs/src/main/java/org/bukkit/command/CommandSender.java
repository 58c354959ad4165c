// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.command;

public interface CommandSender
{
  String getName();

  boolean hasPermission(String name);

  void sendMessage(String message);
}
