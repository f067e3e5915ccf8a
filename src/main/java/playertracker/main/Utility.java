/*
 * Turns item arrays and potion effects into Base64 text and back through Bukkit's object streams,
 * and computes a player's total experience from level and progress. The public methods only cast
 * or convert around two private helpers: toBase64 writes one object and encodes the bytes, and
 * fromBase64 decodes the text and reads the object back, so each From method expects text made by
 * its matching To method.
 */
package main.java.playertracker.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class Utility {
	
	public static String ToBase64itemStackArray(ItemStack[] items) {
		return toBase64(items);
	}
	
	public static ItemStack[] FromBase64itemStackArray(String data) throws IOException {
		return (ItemStack[]) fromBase64(data);
	}
	
	public static String ToBase64effects(Collection<PotionEffect> effects) {
		// Effects are written as an array so that FromBase64effects can cast the result back to
		// PotionEffect[].
		return toBase64(effects.toArray(new PotionEffect[0]));
	}
	
	public static Collection<PotionEffect> FromBase64effects(String data, Player player) throws IOException {
		// Arrays.asList gives a fixed-size list backed by the decoded array.
		return Arrays.asList((PotionEffect[]) fromBase64(data));
	}
	
	// The total experience of the levels below the player's, and of the progress towards the next one.
	public static int getPlayerExperience(Player player) {
		int level = player.getLevel();
		int exp;
		if (level <= 16) {
			// Level 16 gives 256 + 96 = 352; level 17 takes the next branch, 722.5 - 688.5 + 360 =
			// 394; level 32 gives 4608 - 5200 + 2220 = 1628.
			exp = level * level + 6 * level;
		} else if (level <= 31) {
			exp = (int) (2.5 * level * level - 40.5 * level + 360);
		} else {
			exp = (int) (4.5 * level * level - 162.5 * level + 2220);
		}
		// The progress fraction times the points this level needs, rounded: 0.5 at level 5,
		// needing 17, adds round(8.5) = 9.
		return exp + Math.round(player.getExp() * player.getExpToLevel());
	}
	
	private static String toBase64(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException exception) {
			// Rethrown unchecked, so the To methods declare no IOException.
			throw new IllegalStateException("Unable to save the data.", exception);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
	
	private static Object fromBase64(String data) throws IOException {
		// Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
		// caught here.
		try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return in.readObject();
		} catch (ClassNotFoundException exception) {
			// A class that cannot be found while reading is reported as the IOException the From
			// methods declare.
			throw new IOException("Unable to decode the data.", exception);
		}
	}
}
