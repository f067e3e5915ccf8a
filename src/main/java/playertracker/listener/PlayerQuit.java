/*
 * Saves a player's data when they leave. An asynchronous task checks every 2 ticks until the MySQL
 * sync flag is true, clears it during the save, then sets it again.
 */
package main.java.playertracker.listener;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerQuit implements Listener {
	
	private PlayerTracker plugin;

	public PlayerQuit(PlayerTracker plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// remove both tests and drops the join-list entry, so a player who leaves before their
		// data was loaded is skipped and unloaded data is not written back.
		if ((!PlayerTracker.isDisabling) && (!plugin.getBackgroundTask().isJoining.remove(event.getPlayer()))) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (event.getPlayer() != null) {
						Player player = event.getPlayer();
						if ((boolean) plugin.getMysqlInterface().getData(player, "sync")) {
							plugin.getMysqlInterface().updateData(player, false, "sync");
							// Marked as quitting for the duration so the periodic background save
							// leaves this player alone.
							plugin.getBackgroundTask().isQuiting.add(player);
							GameMode mode = plugin.getDataHandler().getGamemode(player);
							plugin.getDataHandler().saveData(player, mode);
							if (plugin.getYamlHandler().debugginglog) {
								PlayerTracker.log
								.info("Data save task for player "
										+ player.getName()
										+ " (PlayerQuit).");
							}
							plugin.getBackgroundTask().isQuiting.remove(player);
							plugin.getMysqlInterface().updateData(player, true, "sync");
							cancel();
						}
					}
				}
			}.runTaskTimerAsynchronously(plugin, 2, 2);
		}
	}
}
