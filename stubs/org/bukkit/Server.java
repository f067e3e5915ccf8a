// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

// The host: it keeps the online players, the PluginManager and the scheduler, and lets players join and quit.
public class Server {

	private final List<Player> onlinePlayers = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server() {
		Bukkit.setServer(this);
	}

	public Collection<Player> getOnlinePlayers() {
		return onlinePlayers;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void join(Player player) {
		onlinePlayers.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		onlinePlayers.remove(player);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}
}
