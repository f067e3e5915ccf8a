// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, REGENERATION
}
