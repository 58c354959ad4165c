// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Holds no from or to location, unlike Bukkit's event.
 */
public class PlayerTeleportEvent extends Event
{
  public enum TeleportCause
  {
    ENDER_PEARL
  }

  private final Player player;
  private final TeleportCause cause;
  private boolean cancelled;

  public PlayerTeleportEvent(Player player, TeleportCause cause) {
    this.player = player;
    this.cause = cause;
  }

  public Player getPlayer() { return player; }

  public TeleportCause getCause() { return cause; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
