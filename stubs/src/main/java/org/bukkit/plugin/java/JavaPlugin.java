// Stand-in for Bukkit's JavaPlugin: the plug-in's server, log, commands, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration newConfig;

	/** The host calls this before onEnable, with the name that plugin.yml gives. */
	public final void init(Server server, String name) {
		this.server = server;
		this.dataFolder = new File("plugins", name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return server.getLogger();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (newConfig == null) {
			newConfig = readConfig();
		}
		return newConfig;
	}

	/** A new config object, read afresh from the data folder's config.yml. */
	public void reloadConfig() {
		newConfig = readConfig();
	}

	private FileConfiguration readConfig() {
		FileConfiguration config = new FileConfiguration();
		File file = new File(dataFolder, "config.yml");
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in != null) {
				FileConfiguration defaults = new FileConfiguration();
				defaults.load(in);
				config.setDefaults(defaults);
			}
			config.load(file.getPath());
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	/** Copies the jar's config.yml into the data folder when the folder has none. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				getLogger().log(Level.SEVERE, "Could not save " + file, e);
			}
		}
	}
}
