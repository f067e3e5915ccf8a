/*
 * Drives the plug-in end to end: each test writes a config.yml into a temporary plugins folder,
 * loads the plug-in onto a new Server, moves players with join, quit and setGameMode, advances the
 * scheduler with tick, and checks both the Player objects and the playertracker rows read over its
 * own JDBC connection. A handler on the PlayerTracker logger copies each message into logs for the
 * assertions. setUp drops the table before each test, and tearDown disables the last loaded
 * plug-in and detaches the handler.
 */
package main.java.playertracker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import main.java.playertracker.main.Utility;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// PlayerTracker as the stand-in server loads it, against the local MariaDB (database playertracker_test, made by .ci/run).
class PlayerTrackerTest {

	@TempDir
	File pluginsFolder;

	private final List<String> logs = new ArrayList<>();
	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			logs.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};
	private Connection db;
	private Server server;
	private Plugin plugin;

	@BeforeEach
	void setUp() throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/playertracker_test", "playertracker", "playertracker");
		// Dropping the table, rather than emptying it, makes every start create it anew, which the
		// column count check depends on.
		db.createStatement().executeUpdate("DROP TABLE IF EXISTS playertracker");
		// Paired with removeHandler in tearDown, so the handler of a finished test stops
		// collecting messages.
		Logger.getLogger("PlayerTracker").addHandler(handler);
	}

	@AfterEach
	void tearDown() throws Exception {
		if (plugin != null) {
			plugin.getPluginLoader().disablePlugin(plugin);
		}
		Logger.getLogger("PlayerTracker").removeHandler(handler);
		db.close();
	}

	// Starts a server with the shipped config.yml, but MySQL on, the test database and the given replacements.
	private void start(String... replacements) throws Exception {
		// The two fixed replace calls only take effect while the shipped file contains exactly
		// these texts; String.replace leaves a missing text unchanged without error.
		String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes())
				.replace("status: false", "status: true").replace("database: playertracker", "database: playertracker_test");
		// Replacements are old/new pairs applied to every occurrence: start("delay: 6000", "delay:
		// 20") sets each delay: 6000 to 20, and an odd count throws ArrayIndexOutOfBoundsException
		// on the unpaired last text.
		for (int i = 0; i < replacements.length; i += 2) {
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		new File(pluginsFolder, "PlayerTracker").mkdirs();
		Files.writeString(new File(pluginsFolder, "PlayerTracker/config.yml").toPath(), config);
		// Each new Server registers itself with Bukkit, so after a restart the earlier Player
		// objects are no longer online and the old scheduler's tasks never tick again.
		server = new Server();
		plugin = new PluginLoader().loadPlugin(server, pluginsFolder);
	}

	private void stop() {
		plugin.getPluginLoader().disablePlugin(plugin);
	}

	private Object column(Player player, String column) throws Exception {
		// Both the column name and the UUID are pasted into the SQL; the result is null when the
		// player has no row, and the assertions expect Boolean for sync and Integer for
		// survivalhunger.
		ResultSet result = db.createStatement().executeQuery("SELECT " + column + " FROM playertracker WHERE uuid = '" + player.getUniqueId() + "'");
		return result.next() ? result.getObject(1) : null;
	}

	private Player join(String name, Material item) {
		Player player = new Player(name);
		// A null item empties slot 0 and any other gives a stack of three; the ten ticks let work
		// scheduled by the join run before the caller looks.
		player.getInventory().setItem(0, item == null ? null : new ItemStack(item, 3));
		server.join(player);
		server.tick(10);
		return player;
	}

	@Test
	void startWithoutMysqlWritesConfigAndDisablesThePlugin() throws Exception {
		// No config.yml is written first, so the plug-in has to create one itself and, with MySQL
		// off in it, disable itself without registering listeners.
		server = new Server();
		plugin = new PluginLoader().loadPlugin(server, pluginsFolder);
		assertTrue(new File(pluginsFolder, "PlayerTracker/config.yml").exists());
		assertTrue(logs.contains("MySQL is not set in the Plugin PlayerTracker!"));
		assertFalse(plugin.isEnabled());
		assertNull(server.getPluginManager().listeners.get(plugin));
	}

	@Test
	void startWithMysqlConnectsCreatesTheTableAndRegistersListeners() throws Exception {
		start();
		assertTrue(logs.contains("Connected to the MySQL database."));
		assertTrue(logs.contains("Data save task is enabled."));
		ResultSet columns = db.createStatement().executeQuery("SHOW COLUMNS FROM playertracker");
		int count = 0;
		while (columns.next()) {
			count++;
		}
		// Exactly 34 columns are expected, so adding or removing a stored field means changing
		// this count.
		assertEquals(2 + 4 * 8, count);
		assertEquals(3, server.getPluginManager().listeners.get(plugin).size());
	}

	@Test
	void startWithUnreachableDatabaseLogsWhyAndStopsCleanly() throws Exception {
		start("port: 3306", "port: 1");
		assertTrue(logs.stream().anyMatch(line -> line.startsWith("Could not connect to the MySQL database!")));
		stop();
		assertTrue(logs.contains("PlayerTracker is disabled!"));
	}

	@Test
	void firstJoinStoresThePlayer() throws Exception {
		start();
		Player steve = join("Steve", Material.DIAMOND);
		assertEquals(true, column(steve, "sync"));
		assertFalse("none".equals(column(steve, "survivalinventory")));
		assertEquals("none", column(steve, "creativeinventory"));
		stop();

		// stored data that can't be read: the join still hands sync back
		db.createStatement().executeUpdate("UPDATE playertracker SET survivalinventory = 'AAAA'");
		start();
		join("Steve", null);
		assertEquals(true, column(steve, "sync"));
	}

	@Test
	void joinWithAccountWaitsForSyncThenRestoresWhatWasStored() throws Exception {
		start();
		Player steve = new Player("Steve");
		ItemStack[] contents = new ItemStack[36];
		contents[2] = new ItemStack(Material.DIAMOND, 3);
		contents[7] = new ItemStack(Material.STONE, 64);
		steve.getInventory().setContents(contents);
		steve.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1));
		steve.getEnderChest().setItem(5, new ItemStack(Material.ENDER_PEARL, 16));
		steve.setHealth(15.5);
		steve.setFoodLevel(12);
		steve.setSaturation(3.5F);
		steve.setLevel(20);
		steve.setExp(0.5F);
		steve.addPotionEffects(List.of(new PotionEffect(PotionEffectType.SPEED, 600, 1), new PotionEffect(PotionEffectType.REGENERATION, 200, 0)));
		server.join(steve);
		server.tick(10);
		stop();

		start("delay: 6000", "delay: 20");
		db.createStatement().executeUpdate("UPDATE playertracker SET sync = false");
		Player again = join("Steve", null);
		server.tick(20);
		assertNull(again.getInventory().getContents()[2]);
		db.createStatement().executeUpdate("UPDATE playertracker SET sync = true");
		server.tick(20);
		// The arrays from before the first join are compared, so every stored item must come back
		// equal, which for ItemStack means equal type and amount.
		assertArrayEquals(contents, again.getInventory().getContents());
		assertArrayEquals(steve.getInventory().getArmorContents(), again.getInventory().getArmorContents());
		assertArrayEquals(steve.getEnderChest().getContents(), again.getEnderChest().getContents());
		assertEquals(15.5, again.getHealth());
		assertEquals(12, again.getFoodLevel());
		assertEquals(3.5F, again.getSaturation());
		assertEquals(20, again.getLevel());
		assertEquals(0.5F, again.getExp());
		assertEquals(steve.getActivePotionEffects(), again.getActivePotionEffects());
		assertEquals(true, column(again, "sync"));
	}

	@Test
	void quitStoresThePlayerAndSetsSyncBack() throws Exception {
		start();
		Player steve = join("Steve", Material.DIAMOND);
		steve.setFoodLevel(7);
		server.quit(steve);
		server.tick(2);
		assertEquals(7, column(steve, "survivalhunger"));
		assertEquals(true, column(steve, "sync"));
		// Same UUID as steve but the default food level 20, and it quits before any tick, so its
		// join never completed; the row has to keep 7 instead of the unloaded 20.
		Player again = new Player("Steve");
		server.join(again);
		server.quit(again);
		server.tick(20);
		assertEquals(7, column(steve, "survivalhunger"));
	}

	@Test
	void gameModeChangeStoresTheOldModeAndLoadsTheNewOne() throws Exception {
		start();
		Player steve = join("Steve", Material.DIAMOND);
		steve.setGameMode(GameMode.CREATIVE);
		server.tick(1);
		// No creative data is stored yet, so switching leaves all 36 slots empty; the diamonds are
		// kept for survival and come back on the switch below.
		assertArrayEquals(new ItemStack[36], steve.getInventory().getContents());
		steve.getInventory().setItem(0, new ItemStack(Material.STONE, 1));
		steve.setGameMode(GameMode.SURVIVAL);
		server.tick(1);
		assertEquals(new ItemStack(Material.DIAMOND, 3), steve.getInventory().getContents()[0]);
		steve.setGameMode(GameMode.CREATIVE);
		server.tick(1);
		assertEquals(new ItemStack(Material.STONE, 1), steve.getInventory().getContents()[0]);
		stop();

		start();
		Player again = new Player("Steve");
		server.join(again);
		again.setGameMode(GameMode.CREATIVE);
		server.tick(10);
		again.setGameMode(GameMode.SURVIVAL);
		server.tick(1);
		assertEquals(new ItemStack(Material.DIAMOND, 3), again.getInventory().getContents()[0]);
	}

	@Test
	void saveTaskStoresOnlinePlayersAfterDelayThenEveryInterval() throws Exception {
		start("delay: 6000", "delay: 20", "interval: 6000", "interval: 40");
		Player steve = join("Steve", null);
		steve.setFoodLevel(5);
		// Counting from the enable at tick 0 with delay 20 and interval 40: the join used ticks 1
		// to 10, so the save runs at tick 20 (after 9 + 1 more) and next at tick 60 (after 39 +
		// 1).
		server.tick(9);
		assertEquals(20, column(steve, "survivalhunger"));
		server.tick(1);
		assertEquals(5, column(steve, "survivalhunger"));
		steve.setFoodLevel(6);
		server.tick(39);
		assertEquals(5, column(steve, "survivalhunger"));
		server.tick(1);
		assertEquals(6, column(steve, "survivalhunger"));
	}

	@Test
	void stopStoresOnlinePlayersAndClosesTheConnection() throws Exception {
		start();
		Player steve = join("Steve", null);
		steve.setFoodLevel(3);
		stop();
		assertEquals(3, column(steve, "survivalhunger"));
		assertTrue(logs.contains("Closed the MySQL connection."));
		assertNull(server.getPluginManager().listeners.get(plugin));

		start();
		// The new Player is online but no tick runs before stop, so its data was never loaded;
		// stop must not overwrite the stored 3 with the default 20.
		server.join(new Player("Steve"));
		stop();
		assertEquals(3, column(steve, "survivalhunger"));
	}

	@Test
	void switchedOffFieldsAreNeitherStoredNorRestoredAndOneModeServesAll() throws Exception {
		String[] config = { "inventory: true", "inventory: false", "gamemode: true", "gamemode: false",
				"log: false", "log: true", "enabled: true", "enabled: false" };
		start(config);
		assertTrue(logs.contains("Data save task is disabled."));
		Player steve = new Player("Steve");
		steve.setGameMode(GameMode.CREATIVE);
		steve.setFoodLevel(9);
		steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
		server.join(steve);
		server.tick(10);
		assertTrue(logs.contains("Data save task for player Steve (PlayerJoin|First Join)."));
		// Steve joins in creative with food 9 and diamonds: with inventory off the column stays
		// none, and the food goes to the survival column while creativehunger keeps 20.
		assertEquals("none", column(steve, "survivalinventory"));
		assertEquals(9, column(steve, "survivalhunger"));
		assertEquals(20, column(steve, "creativehunger"));
		stop();

		start(config);
		Player again = new Player("Steve");
		again.setGameMode(GameMode.CREATIVE);
		again.getInventory().setItem(0, new ItemStack(Material.STONE, 1));
		server.join(again);
		server.tick(10);
		assertTrue(logs.contains("Data set task for player Steve (PlayerJoin)."));
		assertEquals(9, again.getFoodLevel());
		assertEquals(new ItemStack(Material.STONE, 1), again.getInventory().getContents()[0]);
	}

	@Test
	void experienceComesBackAsTheSameLevelAndProgressInEachTier() {
		for (int level : new int[] { 5, 20, 40 }) {
			Player player = new Player("Alex");
			player.setLevel(level);
			// Three points into the level: level 5 needs 2 * 5 + 7 = 17, level 20 needs 5 * 20 -
			// 38 = 62 and level 40 needs 9 * 40 - 158 = 202, one from each branch of
			// getExpToLevel.
			player.setExp(3F / player.getExpToLevel());
			Player restored = new Player("Alex");
			// giveExp climbs from level 0 with the total that Utility.getPlayerExperience returns,
			// so the test holds only if that total follows the same per-level costs.
			restored.giveExp(Utility.getPlayerExperience(player));
			assertEquals(level, restored.getLevel());
			assertEquals(player.getExp(), restored.getExp(), 1E-6);
		}
	}
}
