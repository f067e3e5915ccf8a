/*
 * Opens one JDBC connection to MySQL from the mysql settings in the plugin's YAML configuration
 * and makes sure the playertracker table exists, both from the constructor, so the object is ready
 * once built. The connection is kept in conn, handed out by getConnection and ended by
 * closeConnection. If connecting fails, the error is logged, conn stays null and table creation is
 * skipped, so getConnection then returns null.
 */
package main.java.playertracker.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;

public class MysqlSetup {
	
	private PlayerTracker plugin;
	
	private Connection conn = null;
	
	public MysqlSetup(PlayerTracker plugin) {
		this.plugin = plugin;
		// Must come before setupDatabase, which needs conn.
		connectToDatabase();
		setupDatabase();
	}
	
	private void connectToDatabase() {
		YamlConfiguration cfg = plugin.getYamlHandler().get();
		String url = "jdbc:mysql://" + cfg.getString("mysql.host") + ":" + cfg.getString("mysql.port") + "/" + cfg.getString("mysql.database");
		try {
			PlayerTracker.log.info("Connect to the MySQL database...");
			conn = DriverManager.getConnection(url, cfg.getString("mysql.user"), cfg.getString("mysql.password"));
			PlayerTracker.log.info("Connected to the MySQL database.");
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not connect to the MySQL database! Error: "
			+ exception.getMessage());
		}
	}
	
	// One row a player; for each GameMode the columns that the DataHandler builds from its name.
	private void setupDatabase() {
		// No connection means nothing to create the table on; the failed connect is already
		// logged.
		if (conn == null) {
			return;
		}
		String columns = "uuid VARCHAR(36) NOT NULL PRIMARY KEY, sync BOOLEAN NOT NULL DEFAULT TRUE";
		for (GameMode gamemode : GameMode.values()) {
			// The lowercased mode name prefixes each column, so SURVIVAL gives survivalinventory,
			// survivalhealth and so on.
			String mode = gamemode.toString().toLowerCase();
			// The text defaults are written in parentheses as expression defaults, the form MySQL
			// takes for a default on a TEXT column.
			columns += ", " + mode + "inventory MEDIUMTEXT NOT NULL DEFAULT ('none')"
					+ ", " + mode + "armor MEDIUMTEXT NOT NULL DEFAULT ('none')"
					+ ", " + mode + "enderchest MEDIUMTEXT NOT NULL DEFAULT ('none')"
					+ ", " + mode + "effect MEDIUMTEXT NOT NULL DEFAULT ('none')"
					+ ", " + mode + "health DOUBLE NOT NULL DEFAULT 20"
					+ ", " + mode + "hunger INT NOT NULL DEFAULT 20"
					+ ", " + mode + "saturation FLOAT NOT NULL DEFAULT 5"
					+ ", " + mode + "exp INT NOT NULL DEFAULT 0";
		}
		try (Statement statement = conn.createStatement()) {
			// IF NOT EXISTS keeps an existing table unchanged, so columns for a GameMode added
			// later are not added to it.
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS playertracker (" + columns + ")");
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not create the table playertracker! Error: "
			+ exception.getMessage());
		}
	}
	
	public Connection getConnection() {
		return conn;
	}
	
	public void closeConnection() {
		try {
			conn.close();
			PlayerTracker.log.info("Closed the MySQL connection.");
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not close the MySQL connection! Error: "
			+ exception.getMessage());
		}
	}
}
