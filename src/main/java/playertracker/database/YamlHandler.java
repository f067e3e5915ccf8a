/*
 * Loads the plugin's config.yml and exposes its sync and debugging switches as public boolean
 * fields. The constructor first resolves the file in the plugin's data folder, copying the bundled
 * default if it is absent, then loads it into cfg, and only then derives the flags. Callers read
 * the flags directly or query cfg through get(); saveConfig writes cfg back to the same file.
 */
package main.java.playertracker.database;

import java.io.File;
import java.io.IOException;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlHandler {
	
	private PlayerTracker plugin;
	
	/**
	 * Set by mkdir, so saveConfig and loadYamls depend on the constructor having run it first.
	 */
	private File config = null;
	
	/**
	 * Stays empty when loading fails, because the load error is only logged.
	 */
	public YamlConfiguration cfg = new YamlConfiguration();
	
	public boolean syncinventory;
	public boolean syncarmor;
	public boolean syncenderchest;
	public boolean synchealth;
	public boolean synchunger;
	public boolean syncsaturation;
	public boolean syncexp;
	public boolean synceffect;
	public boolean syncgamemode;
	public boolean debugginglog;
	public boolean saveDataTask;
	
	/**
	 * The order matters: the file must exist before it is loaded, and it must be loaded before the
	 * flags are read.
	 */
	public YamlHandler(PlayerTracker plugin) {
		this.plugin = plugin;
		mkdir();
		loadYamls();
		SyncBoolean();
	}
	
	public YamlConfiguration get() {
		return cfg;
	}
	
	private void mkdir() {
		config = new File(plugin.getDataFolder(), "config.yml");
		if (!config.exists()) {
			PlayerTracker.log.info("Create config.yml...");
			// Passing false means an existing file is never overwritten.
			plugin.saveResource("config.yml", false);
		}
	}
	
	public void saveConfig() {
		try {
			PlayerTracker.log.info("Save config.yml...");
			cfg.save(config);
		} catch (IOException exception) {
			PlayerTracker.log.severe("Could not save the config.yml! Error: "
			+ exception.getMessage());
			exception.printStackTrace();
		}
	}
	
	/**
	 * Can be called again to reload cfg, but the boolean fields keep their old values, since only
	 * the constructor calls SyncBoolean.
	 */
	public void loadYamls() {
		try {
			PlayerTracker.log.info("Load config.yml...");
			cfg.load(config);
		} catch (IOException | InvalidConfigurationException exception) {
			PlayerTracker.log.severe("Could not load the config file! You need to regenerate the config! Error: "
			+ exception.getMessage());
			exception.printStackTrace();
		}
	}
	
	private void SyncBoolean() {
		// A flag is true only when the stored text equals "true" ignoring case, so "TRUE" sets it
		// and "yes" does not.
		debugginglog        = get().getString("general.debugging.log").equalsIgnoreCase("true");
		saveDataTask        = get().getString("general.saveDataTask.enabled").equalsIgnoreCase("true");
		syncinventory       = get().getString("general.sync.inventory").equalsIgnoreCase("true");
		syncarmor           = get().getString("general.sync.armor").equalsIgnoreCase("true");
		syncenderchest      = get().getString("general.sync.enderchest").equalsIgnoreCase("true");
		synchealth          = get().getString("general.sync.health").equalsIgnoreCase("true");
		synchunger          = get().getString("general.sync.hunger").equalsIgnoreCase("true");
		syncsaturation      = get().getString("general.sync.saturation").equalsIgnoreCase("true");
		syncexp             = get().getString("general.sync.exp").equalsIgnoreCase("true");
		synceffect          = get().getString("general.sync.effect").equalsIgnoreCase("true");
		syncgamemode        = get().getString("general.sync.gamemode").equalsIgnoreCase("true");
		// Logs the nine sync flags but not debugginglog or saveDataTask.
		if (get().getString("general.debugging.log").equalsIgnoreCase("true")) {
			PlayerTracker.log.info("Data sync for inventory = " + syncinventory);
			PlayerTracker.log.info("Data sync for armor = " + syncarmor);
			PlayerTracker.log.info("Data sync for enderchest = " + syncenderchest);
			PlayerTracker.log.info("Data sync for health = " + synchealth);
			PlayerTracker.log.info("Data sync for hunger = " + synchunger);
			PlayerTracker.log.info("Data sync for saturation = " + syncsaturation);
			PlayerTracker.log.info("Data sync for experience = " + syncexp);
			PlayerTracker.log.info("Data sync for effect = " + synceffect);
			PlayerTracker.log.info("Data sync for gamemode = " + syncgamemode);
		}
	}
	
}
