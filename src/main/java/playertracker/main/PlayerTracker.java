/*
 * Bukkit plugin entry point that loads the YAML settings on enable and turns itself off when the
 * MySQL status reads "false". Otherwise it builds the MySQL interface, the database setup, the
 * data handler and the background task in that order, then registers the join, quit and game mode
 * listeners. On disable it stops scheduled work and listeners, then saves data and closes the
 * connection. The components live in static fields and are reached through the getters.
 */
package main.java.playertracker.main;

import java.util.logging.Logger;

import main.java.playertracker.database.MysqlInterface;
import main.java.playertracker.database.MysqlSetup;
import main.java.playertracker.database.YamlHandler;
import main.java.playertracker.listener.PlayerGameMode;
import main.java.playertracker.listener.PlayerJoin;
import main.java.playertracker.listener.PlayerQuit;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTracker extends JavaPlugin {
	
	public static Logger log;
	public static String pluginName = "PlayerTracker";
	
	private static YamlHandler yamlHandler;
	private static MysqlSetup databaseHandler;
	private static MysqlInterface mysqlinterface;
	private static BackgroundTask backgroundtask;
	private static DataHandler datahandler;
	
	/**
	 * Set first in onDisable and never reset here, so other code can tell a shutdown is under way.
	 */
	public static boolean isDisabling = false;
	
	@Override
	public void onEnable() {
		log = getLogger();

		// Initialize the yamlHandler object
		yamlHandler = new YamlHandler(this);
		
		// Check if mysql is true in the yml file
		if (yamlHandler.get().getString("mysql.status").equalsIgnoreCase("false")) {
			log.severe("MySQL is not set in the Plugin " + pluginName + "!");
			// Returning right after disabling leaves the MySQL, data and task handlers unset.
			Bukkit.getPluginManager().getPlugin("PlayerTracker").getPluginLoader().disablePlugin(this);
			return;
		}
		
		// Initialize the mysqlinterface object
		mysqlinterface = new MysqlInterface(this);
		
		// Initialize the database handler
		databaseHandler = new MysqlSetup(this);
		
		// Initialize the datahandler object
		datahandler = new DataHandler(this);
		
		// Initialize the backgroundtask object
		backgroundtask = new BackgroundTask(this);
		
		// Register events
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerJoin(this), this);
		pm.registerEvents(new PlayerQuit(this), this);
		pm.registerEvents(new PlayerGameMode(this), this);
	}

	@Override
	public void onDisable() {
		isDisabling = true;
		
		// Tasks and listeners are removed before the final save, so no scheduled job or player
		// event runs while the connection is being used and closed.
		Bukkit.getScheduler().cancelTasks(this);
		HandlerList.unregisterAll(this);
		
		if(yamlHandler.get().getString("mysql.status").equalsIgnoreCase("true")) {
			if(databaseHandler.getConnection() != null) {
				// The shutdown save must come before closeConnection because it needs the open
				// connection.
				backgroundtask.onShutDownDataSave();
				databaseHandler.closeConnection();
			}	
		}
		
		log.info(pluginName + " is disabled!");
	}
	
	public YamlHandler getYamlHandler() {
		return yamlHandler;
	}
	
	public MysqlInterface getMysqlInterface() {
		return mysqlinterface;
	}
	
	public MysqlSetup getDatabaseHandler() {
		return databaseHandler;
	}
	
	public DataHandler getDataHandler() {
		return datahandler;
	}
	
	public BackgroundTask getBackgroundTask() {
		return backgroundtask;
	}
}
