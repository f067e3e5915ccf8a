// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
