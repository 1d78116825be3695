// Stand-in for Bukkit's server: its online players, plug-in manager, services, scheduler, commands and console.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager(logger);
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler(logger);
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public Server(PrintStream out) {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}
			public void flush() {}
			public void close() {}
		});
	}

	/** Prints one line on the console, without its colour codes. */
	public void print(String line) {
		out.println(line.replaceAll("\u00a7.", ""));
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Lookup is an exact, case-blind name match; Bukkit's getPlayer also accepts the start of a
	 * name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** The online player of that name, else one known by the name alone. */
	public OfflinePlayer getOfflinePlayer(final String name) {
		Player player = getPlayer(name);
		return player != null ? player : new OfflinePlayer() {
			public String getName() {
				return name;
			}
		};
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void register(String label, PluginCommand command) {
		commands.put(label.toLowerCase(), command);
	}

	/** Runs a command line (without its slash) for the sender; false when no plug-in has that command. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		// False also comes when the executor returns false or none is set, whereas Bukkit's
		// dispatch returns true once the command is found.
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
