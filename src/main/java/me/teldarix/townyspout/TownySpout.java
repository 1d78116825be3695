/*
 * Bootstraps the plugin. onEnable loads config.yml into the public config field and refreshes
 * ConfigHandler. It then looks up a Vault Economy provider, registers the keyboard and menu
 * listeners and the townyspout command, and starts a repeating task that calls
 * NameplateHandler.setNameplates. The command executor and GUI classes read messages and settings
 * through the public config field, so it must be filled before any of them runs. reloadConfig
 * repeats the load-and-refresh steps.
 */
package me.teldarix.townyspout;

import java.io.FileNotFoundException;
import java.io.IOException;

import me.teldarix.townyspout.handlers.ConfigHandler;
import me.teldarix.townyspout.handlers.NameplateHandler;
import me.teldarix.townyspout.listeners.KeyboardListener;
import me.teldarix.townyspout.listeners.MenuListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class TownySpout extends JavaPlugin {
	/**
	 * Created with this plugin at field initialisation; onEnable and reloadConfig call
	 * refreshConfig only after loadConfig has set config.
	 */
	private ConfigHandler configHandler = new ConfigHandler(this);
	public FileConfiguration config;
	public Economy economy;


	@Override
	public void onEnable() {
		loadConfig();
		configHandler.refreshConfig();
		setupEconomy();
		final NameplateHandler nameplatehandler = new NameplateHandler(this);
		getLogger().info("Spout 'n' Towny Enabled!");
		getServer().getPluginManager().registerEvents(new KeyboardListener(this), this);
		getServer().getPluginManager().registerEvents(new MenuListener(this), this);
		getCommand("townyspout").setExecutor(new TownySpoutCommandExecutor(this));
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// Delay 0 and period 20 ticks: the first run is immediate, then one run every 20 ticks,
		// about one second at Bukkit's normal tick rate.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				nameplatehandler.setNameplates();
			}
		}, 0L, 20L);
	}


	@Override
	public void onDisable() {
		getLogger().info("Spout 'n' Towny Disabled!");
	}


	public void loadConfig() {
		config = this.getConfig();
		// Copying defaults lets keys missing from the file still resolve to the bundled values.
		config.options().copyDefaults(true);
		try {
			config.load("plugins/Spout 'n' Towny/config.yml");
		} catch (FileNotFoundException exception) {
			try {
				getLogger().info("config.yml not found, creating one for you...");
				saveDefaultConfig();
			} catch (NullPointerException configcreation) {
				getLogger().info("Failed to create the config: NullPointerException");
			}
		} catch (IOException exception) {
			getLogger().info("config.yml could not be loaded");
		} catch (InvalidConfigurationException exception) {
			getLogger().info("config.yml invalid, overwriting...");
			saveDefaultConfig();
		}
	}


	@Override
	public void reloadConfig() {
		// super reloads Bukkit's own config object; loadConfig then reassigns config and reads the
		// fixed path again, so the reload command's callers see the new values.
		super.reloadConfig();
		loadConfig();
		configHandler.refreshConfig();
	}


	public Plugin getPlugin() {
		return this;
	}


	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}
}
