/*
 * Reads and writes single columns of one player's row in the playertracker table, using the
 * connection that the plugin's database handler returns. Every query goes through prepare, which
 * fetches that connection on each call and binds the player's UUID string to the first
 * placeholder, so each SQL text has the uuid placeholder first. SQL failures are logged and turned
 * into false, null or a skipped write rather than thrown.
 */
package main.java.playertracker.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import main.java.playertracker.main.PlayerTracker;

import org.bukkit.entity.Player;

public class MysqlInterface {
	
	private PlayerTracker plugin;
	
	public MysqlInterface(PlayerTracker plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Only the first placeholder is filled here; callers with a second placeholder must bind it
	 * themselves before executing.
	 */
	private PreparedStatement prepare(String sql, Player player) throws SQLException {
		PreparedStatement statement = plugin.getDatabaseHandler().getConnection().prepareStatement(sql);
		statement.setString(1, player.getUniqueId().toString());
		return statement;
	}
	
	public boolean hasAccount(Player player) {
		try (PreparedStatement statement = prepare("SELECT uuid FROM playertracker WHERE uuid = ?", player)) {
			// True when at least one row has the UUID; closing the statement also closes its
			// result set.
			return statement.executeQuery().next();
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not check the account of " + player.getName() + "! Error: "
			+ exception.getMessage());
			return false;
		}
	}
	
	// The value of the column for the player: Boolean, String, Double, Integer or Float, as the column's type.
	public Object getData(Player player, String column) {
		// The column name is joined into the SQL text, so it must be a real column of the table
		// and cannot be bound as a parameter.
		try (PreparedStatement statement = prepare("SELECT " + column + " FROM playertracker WHERE uuid = ?", player)) {
			ResultSet result = statement.executeQuery();
			// The table's columns are NOT NULL, so null here means the player has no row or the
			// query failed.
			return result.next() ? result.getObject(1) : null;
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not get " + column + " of " + player.getName() + "! Error: "
			+ exception.getMessage());
			return null;
		}
	}
	
	// Writes the value, and first creates the player's row when there is none.
	public void updateData(Player player, Object value, String column) {
		// With uuid as the primary key, a first write inserts the row (other columns take their
		// defaults), and later writes change only the named column.
		try (PreparedStatement statement = prepare("INSERT INTO playertracker (uuid, " + column + ") VALUES (?, ?)"
				+ " ON DUPLICATE KEY UPDATE " + column + " = VALUES(" + column + ")", player)) {
			statement.setObject(2, value);
			statement.executeUpdate();
		} catch (SQLException exception) {
			PlayerTracker.log.severe("Could not update " + column + " of " + player.getName() + "! Error: "
			+ exception.getMessage());
		}
	}
}
