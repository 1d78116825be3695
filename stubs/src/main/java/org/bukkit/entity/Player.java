// Stand-in for Bukkit's Player: an online player who is sent messages and chats or issues commands.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
	String getName();

	Location getLocation();

	/** Says the text in chat; a text starting with / is run as the player's command. */
	void chat(String text);
}
