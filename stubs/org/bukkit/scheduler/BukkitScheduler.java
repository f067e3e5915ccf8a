// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

// Moved on one tick at a time by the host; asynchronous tasks run on the ticking thread too.
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick = 0;

	public Task runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	public Task runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delay, long period) {
		return runTaskTimer(plugin, runnable, delay, period);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (tasks.contains(task) && task.nextRun <= currentTick) {
				task.nextRun = currentTick + Math.max(1, task.period);
				task.runnable.run();
			}
		}
	}

	public class Task {

		private final Plugin plugin;
		private final Runnable runnable;
		private long nextRun;
		private final long period;

		private Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		public void cancel() {
			tasks.remove(this);
		}
	}
}
