// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor
{
}
