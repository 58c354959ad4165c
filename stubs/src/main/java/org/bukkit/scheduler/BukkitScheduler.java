// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
  private final List<Runnable> tasks = new ArrayList<>();
  private final List<long[]> times = new ArrayList<>();
  private long currentTick;

  /** The task runs first after delay ticks, then every period ticks. */
  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
    tasks.add(task);
    times.add(new long[] {currentTick + delay, period});
    return tasks.size();
  }

  public void tick() {
    currentTick++;
    for (int i = 0; i < tasks.size(); i++) {
      long[] time = times.get(i);
      if (time[0] == currentTick) {
        time[0] += time[1];
        tasks.get(i).run();
      }
    }
  }
}
