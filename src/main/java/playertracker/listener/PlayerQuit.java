package main.java.playertracker.listener;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerQuit implements Listener {
	
	private PlayerTracker plugun;

	public PlayerQuit(PlayerTracker plugin) {
		this.plugun = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		if ((!PlayerTracker.isDisabling) && (!plugun.getBackgroundTask().isJoining.remove(event.getPlayer()))) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (event.getPlayer() != null) {
						Player player = event.getPlayer();
						if ((boolean) plugun.getMysqlInterface().getData(player, "sync")) {
							plugun.getMysqlInterface().updateData(player, false, "sync");
							plugun.getBackgroundTask().isQuiting.add(player);
							GameMode mode = plugun.getDataHandler().getGamemode(player);
							plugun.getDataHandler().saveData(player, mode);
							if (plugun.getYamlHandler().debugginglog) {
								PlayerTracker.log
								.info("Data save task for player "
										+ player.getName()
										+ " (PlayerQuit).");
							}
							plugun.getBackgroundTask().isQuiting.remove(player);
							plugun.getMysqlInterface().updateData(player, true, "sync");
							cancel();
						}
					}
				}
			}.runTaskTimerAsynchronously(plugun, 2, 2);
		}
	}
}
