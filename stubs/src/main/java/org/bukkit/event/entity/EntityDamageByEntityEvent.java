// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * Carries no damage cause or amount, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent extends Event
{
  private final Entity damager;
  private final Entity entity;
  private boolean cancelled;

  public EntityDamageByEntityEvent(Entity damager, Entity entity) {
    this.damager = damager;
    this.entity = entity;
  }

  public Entity getDamager() { return damager; }

  public Entity getEntity() { return entity; }

  public EntityType getEntityType() { return entity.getType(); }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
