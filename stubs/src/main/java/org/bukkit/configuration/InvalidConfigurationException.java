// Stand-in for Bukkit's InvalidConfigurationException: the file is no valid YAML configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
