// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) implements Serializable {
}
