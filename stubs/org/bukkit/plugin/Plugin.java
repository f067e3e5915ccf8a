// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.plugin;

public interface Plugin {

	PluginLoader getPluginLoader();

	boolean isEnabled();
}
