// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.potion;

import java.io.Serializable;

/**
 * Serializable here; Bukkit's implements ConfigurationSerializable instead.
 */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) implements Serializable {

	public PotionEffectType getType() {
		return type;
	}
}
