/*
 * Shows and closes Spout popups for players and records which Gui each player has open. The record
 * is a static map shared by every instance.
 */
package me.teldarix.townyspout.gui;

import java.util.HashMap;
import java.util.Map;

import me.teldarix.townyspout.TownySpout;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class GuiManager {
	private TownySpout plugin;

	/**
	 * attachPopup reads config through this field, so only instances built with this constructor
	 * can call it.
	 */
	public GuiManager(TownySpout plugin) {
		this.plugin = plugin;
	}

	public GuiManager() {

	}

	public static Map<SpoutPlayer, Gui> gui = new HashMap<SpoutPlayer, Gui>();

	public void attachPopup(final SpoutPlayer splayer, final GenericPopup popup, String string, Plugin plugin) {
		if (!splayer.hasPermission(string) && this.plugin.config.getBoolean("general.use_permissions")) {
			splayer.sendMessage(this.plugin.config.getString("messages.nopermission"));
		} else {
			// When the player is on the game screen and holds the permission, the popup is
			// attached 20 ticks later; otherwise it is attached at once.
			if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN && splayer.hasPermission(string)) {
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						splayer.getMainScreen().attachPopupScreen(popup);
					}
				}, 20L);
			} else {
				splayer.getMainScreen().attachPopupScreen(popup);
			}
		}
	}

	public void closePopup(SpoutPlayer splayer) {
		// The player's map entry is dropped only when closePopup reports false.
		if (!splayer.getMainScreen().closePopup()) {
			gui.remove(splayer);
		}
	}

	public boolean isPopupOpened(SpoutPlayer splayer) {
		// Any screen other than the game screen counts as an open popup.
		if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN) {
			return false;
		} else {
			return true;
		}
	}
}
