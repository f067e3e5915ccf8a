// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitScheduler.Task task;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
	}

	public void cancel() {
		task.cancel();
	}
}
