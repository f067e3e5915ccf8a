// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

// The stand-in's ItemStack and PotionEffect are Serializable, so Java's own serialization does the work.
public class BukkitObjectOutputStream extends ObjectOutputStream {

	public BukkitObjectOutputStream(OutputStream out) throws IOException {
		super(out);
	}
}
