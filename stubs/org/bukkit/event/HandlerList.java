// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {

	public static void unregisterAll(Plugin plugin) {
		Bukkit.getPluginManager().listeners.remove(plugin);
	}
}
