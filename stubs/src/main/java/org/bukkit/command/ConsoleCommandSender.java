// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender
{
}
