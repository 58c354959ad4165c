// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.event;

public interface Listener
{
}
