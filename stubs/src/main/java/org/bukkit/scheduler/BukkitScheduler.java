// Stand-in for Bukkit's BukkitScheduler (the host server's API): runs due tasks each tick; not Bukkit's code.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long nextTick;

		Task(Runnable runnable, long nextTick, long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick = 0;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + delay, period));
		// The id is just the task count, and this stub has no cancelTask.
		return tasks.size();
	}

	// The host's part: one server tick (20 a second)
	public void tick() {
		currentTick++;
		for (Task task : tasks) {
			if (task.nextTick <= currentTick) {
				task.nextTick += task.period;
				task.runnable.run();
			}
		}
	}
}
