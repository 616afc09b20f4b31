// Stand-in for the Bukkit API: keeps repeating tasks and runs them on the server's thread when their tick is due.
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
		boolean cancelled;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	/** answers the task's id, which is never 0 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, period));
		return tasks.size();
	}

	/** the task with that id runs no more; an unknown id is left alone */
	public void cancelTask(int id) {
		if (id > 0 && id <= tasks.size()) {
			tasks.get(id - 1).cancelled = true;
		}
	}

	/** one tick passes: each task that is due runs, in the order scheduled; what one throws goes to failed */
	public void tick(Consumer<RuntimeException> failed) {
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (!task.cancelled && task.next <= now) {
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
