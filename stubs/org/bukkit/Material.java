// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit;

public enum Material {
	DIAMOND, STONE, IRON_HELMET, ENDER_PEARL
}
