// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginLoader loader;
	private File dataFolder;
	private Logger logger;
	private boolean enabled = false;

	// Called by the PluginLoader before the plug-in is enabled.
	public void init(Server server, PluginLoader loader, File dataFolder, String name) {
		this.server = server;
		this.loader = loader;
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public PluginLoader getPluginLoader() {
		return loader;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	// Copies the resource from the classpath into the data folder.
	public void saveResource(String resourcePath, boolean replace) {
		File file = new File(dataFolder, resourcePath);
		// An existing file with replace false is skipped silently, whereas Bukkit logs a warning;
		// a missing resource does not give Bukkit's IllegalArgumentException.
		if (replace || !file.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException exception) {
				logger.severe("Could not save " + resourcePath + " to " + file + ": " + exception);
			}
		}
	}
}
