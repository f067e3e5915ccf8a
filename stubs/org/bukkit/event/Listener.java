// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.event;

public interface Listener {
}
