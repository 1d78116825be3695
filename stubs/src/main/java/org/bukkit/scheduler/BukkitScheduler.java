// Stand-in for Bukkit's scheduler: tasks run on the ticks the server advances through (20 a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Logger logger;
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int lastId;

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public BukkitScheduler(Logger logger) {
		this.logger = logger;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/** The task first runs after the delay (0: on the next tick), then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + Math.max(delay, 1), period));
		return ++lastId;
	}

	public void advance(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.next == tick) {
					if (task.period > 0) {
						task.next += task.period;
					} else {
						tasks.remove(task);
					}
					try {
						task.runnable.run();
					} catch (RuntimeException e) {
						logger.log(Level.WARNING, "A task threw an exception", e);
					}
				}
			}
		}
	}
}
