/*
 * Loads a returning player's stored data on join, or creates the first record for a new player.
 * The player goes into the shared join list at once, which keeps the game-mode listener, the quit
 * listener and both background saves away from them. A main-thread task then starts after 10 ticks
 * and retries each second until it can finish. Returning players wait for the MySQL sync flag to
 * be true. The flag is cleared around the load and set again even when loading throws.
 */
package main.java.playertracker.listener;

import java.io.IOException;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoin implements Listener {

	private PlayerTracker plugin;

	public PlayerJoin(PlayerTracker plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onLogin(PlayerJoinEvent event) {
		if (!PlayerTracker.isDisabling) {
			final Player player = event.getPlayer();
			plugin.getBackgroundTask().isJoining.add(player);
			new BukkitRunnable() {
				@Override
				public void run() {
					if ((player != null) && (player.isOnline())) {
						if (plugin.getMysqlInterface().hasAccount(player)) {
							if (((boolean) plugin.getMysqlInterface().getData(
									player, "sync"))) {
								try {
									plugin.getMysqlInterface().updateData(
											player, false, "sync");
									plugin.getDataHandler().setData(player,
											player.getGameMode());
									if (plugin.getYamlHandler().debugginglog) {
										PlayerTracker.log
												.info("Data set task for player "
														+ player.getName()
														+ " (PlayerJoin).");
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								plugin.getMysqlInterface().updateData(
										player, true, "sync");
								plugin.getBackgroundTask().isJoining.remove(player);
								// The player leaves the join list only once the task completes, so
								// until then the other saves keep skipping them.
								cancel();
							}
						} else {
							// First join
							GameMode mode = plugin.getDataHandler()
									.getGamemode(player);
							// With no account yet, nothing is loaded; the player's present data is
							// saved under their current mode to create the record.
							plugin.getDataHandler().saveData(player, mode);
							if (plugin.getYamlHandler().debugginglog) {
								PlayerTracker.log
										.info("Data save task for player "
												+ player.getName()
												+ " (PlayerJoin|First Join).");
							}
							plugin.getBackgroundTask().isJoining.remove(player);
							cancel();
						}
					}
				}
			}.runTaskTimer(plugin, 10, 1 * 20);
		}
	}
}
