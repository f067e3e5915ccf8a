/*
 * Runs the periodic and shutdown saves of online players' data and holds the two shared lists the
 * listeners use to mark joining or quitting players. The constructor starts the periodic timer
 * straight away, so the plugin's YAML handler must be ready first. Each save asks the data handler
 * for the player's game mode and passes it to saveData.
 */
package main.java.playertracker.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class BackgroundTask {
	
	private PlayerTracker plugin;
	
	public List<Player> isQuiting = new ArrayList<>();
	
	/**
	 * Players whose join load is unfinished; both saves and the other listeners skip them.
	 */
	public List<Player> isJoining = new ArrayList<>();
	
	public BackgroundTask(PlayerTracker plugin) {
		this.plugin = plugin;
		runTask();
	}

	private void runTask() {
		if (plugin.getYamlHandler().saveDataTask) {
			PlayerTracker.log.info("Data save task is enabled.");
			// Delay and interval are read from the config as server ticks, once, at construction.
			Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,
					new Runnable() {
						@Override
						public void run() {
							runSaveData();
						}
					},
					plugin.getYamlHandler().get().getInt("general.saveDataTask.delay"), 
					plugin.getYamlHandler().get().getInt("general.saveDataTask.interval"));
		} else {
			PlayerTracker.log.info("Data save task is disabled.");
		}
	}
	
	private void runSaveData() {
		if (plugin.getYamlHandler().saveDataTask) {
			if (!Bukkit.getOnlinePlayers().isEmpty()) {
				// Iterates over a copy of the online players; the logged count is the copy's size,
				// skipped players included.
				List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
				for (Player player : onlinePlayers) {
					if ((player.isOnline()) && (!isQuiting.contains(player)) && (!isJoining.contains(player))) {
						GameMode mode = plugin.getDataHandler().getGamemode(player);
						plugin.getDataHandler().saveData(player, mode);
						if (plugin.getYamlHandler().debugginglog) {
							PlayerTracker.log
									.info("Data save task for player "
											+ player.getName()
											+ " (BackGroundTask).");
						}
					}
				}
				if (plugin.getYamlHandler().debugginglog) {
					PlayerTracker.log.info("Data save complete for "
							+ onlinePlayers.size() + " players.");
				}
				onlinePlayers.clear();
			}
		}
	}
	
	public void onShutDownDataSave() {
		PlayerTracker.log.info("Saving online players data...");
		List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
		for (Player player : onlinePlayers) {
			// Unlike the periodic save, quitting players are not skipped here and the sync flag is
			// not checked.
			if ((player.isOnline()) && (!isJoining.contains(player))) {
				GameMode mode = plugin.getDataHandler().getGamemode(player);
				plugin.getDataHandler().saveData(player, mode);
				if (plugin.getYamlHandler().debugginglog) {
					PlayerTracker.log
							.info("Data save task for player "
									+ player.getName()
									+ " (BackGroundTask).");
				}
			}
		}
		PlayerTracker.log.info("Data save complete for " + onlinePlayers.size()
				+ " players.");

	}
}
