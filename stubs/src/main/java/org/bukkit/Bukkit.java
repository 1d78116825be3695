// Stand-in for Bukkit's static access to the running server; the host sets the server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
