/*
 * Moves a player's stored data across when their game mode changes, if gamemode syncing is on in
 * the config. The listener records the mode being left, then polls once a second on the main
 * thread until the player's MySQL sync flag is true. It clears the flag, saves data under the old
 * mode, loads data for the new mode, then sets the flag back. Players still in the join list are
 * skipped, so this never overlaps the join task's load.
 */
package main.java.playertracker.listener;

import java.io.IOException;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerGameMode implements Listener {
	
	private PlayerTracker plugin;
	
	public PlayerGameMode(PlayerTracker plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onGameModeSwitch(PlayerGameModeChangeEvent event) {
		if ((!PlayerTracker.isDisabling) && (!plugin.getBackgroundTask().isJoining.contains(event.getPlayer()))) {
			if (plugin.getYamlHandler().get().getString("general.sync.gamemode").equalsIgnoreCase("true")) {
				final Player player = event.getPlayer();
				// Read before the change takes effect, so this is the mode whose data gets saved.
				final GameMode oldMode = player.getGameMode();
				new BukkitRunnable() {
					@Override
					public void run() {
						if ((player != null) && (player.isOnline())) {
							if ((boolean) plugin.getMysqlInterface().getData(player, "sync")) {
								plugin.getMysqlInterface().updateData(player, false, "sync");
								plugin.getDataHandler().saveData(player, oldMode);
								if (plugin.getYamlHandler().debugginglog) {
									PlayerTracker.log.info("Data save task for player " + player.getName() + " (GameModeChange = " + oldMode.toString() + ").");
								}
								try {
									plugin.getDataHandler().setData(player, event.getNewGameMode());
									
									if (plugin.getYamlHandler().debugginglog) {
										PlayerTracker.log.info("Data set task for player " + player.getName() + " (GameModeChange = " + event.getNewGameMode() + ").");
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								plugin.getMysqlInterface().updateData(player, true, "sync");
								cancel();
							}
						}
					}
				}.runTaskTimer(plugin, 0, 1 * 20);
			}
		}
	}
}
