// Stand-in for the Bukkit API: keeps repeating tasks and runs them when their tick is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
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

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, period));
		return tasks.size();
	}

	/** one tick passes: each task that is due runs, in the order scheduled; what one throws goes to failed */
	public void tick(Consumer<RuntimeException> failed) {
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.next <= now) {
				task.next += task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					failed.accept(e);
				}
			}
		}
		now++;
	}
}
