// Stand-in for SpoutPlugin's SpoutCraftPlayer: the stand-in server's players, printing what they are sent and say.
package org.getspout.spout.player;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.getspout.spoutapi.gui.InGameHUD;
import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class SpoutCraftPlayer implements SpoutPlayer {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final InGameHUD mainScreen = new InGameHUD();
	private Location location;
	private String title;

	public SpoutCraftPlayer(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.title = name;
	}

	public static SpoutCraftPlayer getPlayer(Player player) {
		return (SpoutCraftPlayer) player;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/** Grants a permission node; "*" grants every node. */
	public void grant(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node) || permissions.contains("*");
	}

	public void sendMessage(String message) {
		// Messages go to the console, tagged with the recipient, instead of to a client.
		server.print("[to " + name + "] " + message);
	}

	public void chat(String text) {
		server.print(name + ": " + text);
		if (text.startsWith("/")) {
			// The dispatch result is dropped, so an unknown command prints nothing to the player,
			// unlike Bukkit, which replies with an unknown-command message.
			server.dispatchCommand(this, text.substring(1));
		}
	}

	public ScreenType getActiveScreen() {
		return mainScreen.getActivePopup() == null ? ScreenType.GAME_SCREEN : ScreenType.CUSTOM_SCREEN;
	}

	public InGameHUD getMainScreen() {
		return mainScreen;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
