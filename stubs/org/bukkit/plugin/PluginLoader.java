// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginLoader {

	// Loads the plug-in the way a server does: reads plugin.yml from the classpath, creates the class that main names
	// with a class loader of its own (so its static fields start afresh at each load), and enables it.
	public Plugin loadPlugin(Server server, File pluginsFolder) throws Exception {
		ClassLoader parent = PluginLoader.class.getClassLoader();
		URL description = parent.getResource("plugin.yml");
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(description, ".") }, parent) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(className)) {
					Class<?> loaded = findLoadedClass(className);
					if (loaded == null && !className.startsWith("org.bukkit.")) {
						try {
							loaded = findClass(className);
						} catch (ClassNotFoundException exception) {
							// not the plug-in's own: the server's class path has it
						}
					}
					return loaded != null ? loaded : super.loadClass(className, resolve);
				}
			}
		};
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, this, new File(pluginsFolder, name), name);
		server.getPluginManager().plugins.put(name, plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}
}
