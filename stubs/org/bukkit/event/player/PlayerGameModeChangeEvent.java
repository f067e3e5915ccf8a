// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

// Sent before the player's game mode changes, as on a real server.
public class PlayerGameModeChangeEvent extends PlayerEvent {

	private final GameMode newGameMode;

	/**
	 * Cannot be cancelled here; Bukkit's event is Cancellable.
	 */
	public PlayerGameModeChangeEvent(Player player, GameMode newGameMode) {
		super(player);
		this.newGameMode = newGameMode;
	}

	public GameMode getNewGameMode() {
		return newGameMode;
	}
}
