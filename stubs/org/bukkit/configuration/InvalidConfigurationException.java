// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
