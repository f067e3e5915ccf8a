// Example: does the Minecraft server's part, with the stand-in in stubs/, of loading PlayerTracker and letting players join and quit.
package example;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public class ExampleServer {

	// Arguments: players to join, each as Name or Name:MATERIAL:amount to carry one item.
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Plugin plugin = new PluginLoader().loadPlugin(server, new File("plugins"));
		List<Player> players = new ArrayList<>();
		for (String arg : args) {
			String[] parts = arg.split(":");
			Player player = new Player(parts[0]);
			if (parts.length == 3) {
				player.getInventory().setItem(0, new ItemStack(Material.valueOf(parts[1]), Integer.parseInt(parts[2])));
			}
			server.join(player);
			players.add(player);
		}
		server.tick(40);
		for (Player player : players) {
			System.out.println(player.getName() + "'s inventory: "
					+ Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList());
		}
		for (Player player : players) {
			server.quit(player);
		}
		server.tick(5);
		plugin.getPluginLoader().disablePlugin(plugin);
	}
}
