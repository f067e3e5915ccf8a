// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Plain Java deserialization; Bukkit's rebuilds ConfigurationSerializable objects.
 */
public class BukkitObjectInputStream extends ObjectInputStream {

	public BukkitObjectInputStream(InputStream in) throws IOException {
		super(in);
	}
}
