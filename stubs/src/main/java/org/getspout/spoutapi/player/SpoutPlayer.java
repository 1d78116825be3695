// Stand-in for Spout's SpoutPlayer: a player with a Spout client, its screens and its nameplate title.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.gui.InGameHUD;
import org.getspout.spoutapi.gui.ScreenType;

public interface SpoutPlayer extends Player {
	ScreenType getActiveScreen();

	InGameHUD getMainScreen();

	String getTitle();

	void setTitle(String title);
}
