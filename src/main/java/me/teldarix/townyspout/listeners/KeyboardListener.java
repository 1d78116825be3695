/*
 * Turns Spout key presses into Towny actions: keys read from config open the resident or mayor
 * GUI, run /town claim, or toggle the resident's map mode. Each press looks up the player's
 * resident, their town and the town block under them, then checks the keys in turn. Each action
 * runs only while the player is on the game screen and, when permissions are enabled, holds the
 * matching node. Opened GUIs go into two static maps keyed by player, shared by every listener
 * instance.
 */
package me.teldarix.townyspout.listeners;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.HashMap;
import java.util.Map;

import me.teldarix.townyspout.TownySpout;
import me.teldarix.townyspout.gui.MayorGui;
import me.teldarix.townyspout.gui.ResidentGui;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.getspout.spoutapi.event.input.KeyPressedEvent;
import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.getspout.spoutapi.player.SpoutPlayer;

public class KeyboardListener implements Listener {
	
	public TownySpout plugin;
	/**
	 * Holds the latest GUI per player; put replaces a player's earlier entry.
	 */
	public static Map<SpoutPlayer, ResidentGui> playersResidentGui = new HashMap<SpoutPlayer, ResidentGui>();
	public static Map<SpoutPlayer, MayorGui> playersMayorGui = new HashMap<SpoutPlayer, MayorGui>();
	
	public KeyboardListener(TownySpout instance) {
		plugin = instance;

	}
	
	@EventHandler
	public void onKeyPressedEvent(KeyPressedEvent event) 
	{
		SpoutPlayer splayer = event.getPlayer();
		Keyboard key = event.getKey();
		Resident resident = null;
		Town residentsTown = null;
		// May be null outside claimed land; isHomeBlock is only reached after
		// hasTownBlock(townblock) returned true.
		TownBlock townblock = TownyUniverse.getTownBlock(splayer.getLocation());
		// A player who is unregistered or has no town leaves resident or residentsTown null; the
		// menu and claim keys below still work for them.
		try {
			resident = TownyUniverse.getDataSource().getResident(splayer.getName());
			residentsTown = resident.getTown();
		} catch (NotRegisteredException e1) {}
		// Config letters become Keyboard enum names, e.g. "c" -> "KEY_C", compared against
		// key.toString().
		String menukey = "KEY_" + plugin.config.getString("general.menu_key").toUpperCase();
		String mapkey = "KEY_" + plugin.config.getString("general.map_toggle_key").toUpperCase();
		String claimkey = "KEY_" + plugin.config.getString("general.plot_claim_key").toUpperCase();
		String mayorkey = "KEY_" + plugin.config.getString("general.mayor_menu_key").toUpperCase();
		// The key checks are not exclusive: if two config entries name the same letter, each
		// matching block runs for a single press.
		if (key.toString().equals(menukey)) // open menu key
		{
			if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN)
			{
				// In realistic mode, a mayor standing on their own town's home block gets the
				// mayor GUI from the menu key before any permission check; everyone else goes
				// through the resident path.
				if (plugin.config.getBoolean("general.mayor_menu_realistic")
						&& resident != null
						&& resident.isMayor()
						&& residentsTown != null
						&& residentsTown.hasTownBlock(townblock)
						&& townblock.isHomeBlock())
				{
					startMayorGui(splayer);
				}
				else if (!splayer.hasPermission("spoutandtowny.gui.general") 
						&& plugin.config.getBoolean("general.use_permissions"))
				{
					// With use_permissions on and the node missing, nothing opens; a message is
					// sent only if use_nopermission_message is also on.
					if (plugin.config.getBoolean("general.use_nopermission_message"))
					{
						splayer.sendMessage(ChatColor.RED + plugin.config.getString("messages.nopermission_shortcut"));
					}
				}
				else
	        	{
					startResidentGui(splayer);
	        	}
			}
		}
	    // The separate mayor key works only when realistic mode is off, and it checks the
	    // spoutandtowny.gui.mayor node rather than mayor status.
	    if (!plugin.config.getBoolean("general.mayor_menu_realistic")
	    		&& key.toString().equals(mayorkey)) // mayor menu key
		{
			if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN)
			{
				if (!splayer.hasPermission("spoutandtowny.gui.mayor") 
						&& plugin.config.getBoolean("general.use_permissions"))
				{
					if (plugin.config.getBoolean("general.use_nopermission_message"))
					{
						splayer.sendMessage(ChatColor.RED + plugin.config.getString("messages.nopermission_shortcut"));
					}
				}
				else
		    	{
		    	   startMayorGui(splayer);
		    	}
			}
		}
		if (key.toString().equals(claimkey)) // claim plot key
		{
			if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN)
			{
				if (!splayer.hasPermission("spoutandtowny.key.claim") 
						&& plugin.config.getBoolean("general.use_permissions"))
				{
					if (plugin.config.getBoolean("general.use_nopermission_message"))
					{
						splayer.sendMessage(ChatColor.RED + plugin.config.getString("messages.nopermission_shortcut"));
					}
				}
				else
				{
					// Claims by having the player issue the Towny command, so the claim goes
					// through the same path as typing it.
					splayer.chat("/town claim");
				}
			}
		}
		// The map toggle needs a resident, so unregistered players stop here, after the menu and
		// claim keys have been handled.
		try {
			resident = TownyUniverse.getDataSource().getResident(splayer.getName());
		} catch (NotRegisteredException e) { return; }
		String[] map = { "map" };
		if (key.toString().equals(mapkey)) // toggle map key
		{
			if (splayer.getActiveScreen() == ScreenType.GAME_SCREEN)
			{
				if (!splayer.hasPermission("spoutandtowny.key.map") 
						&& plugin.config.getBoolean("general.use_permissions"))
				{
					if (plugin.config.getBoolean("general.use_nopermission_message"))
					{
						splayer.sendMessage(ChatColor.RED + plugin.config.getString("messages.nopermission_shortcut"));
					}
				}
				else
				{
					// The message is chosen from the mode before toggling: a player without map
					// mode is told it is activated, then toggleMode turns it on.
					if (!resident.hasMode("map"))
					{
						splayer.sendMessage(ChatColor.GREEN + plugin.config.getString("messages.map_activated"));
						resident.toggleMode(map, false);
					}
					else {
						resident.toggleMode(map, false);
						splayer.sendMessage(ChatColor.GREEN + plugin.config.getString("messages.map_deactivated"));
					}
				}
			}
		}
	}
	
	/**
	 * Creates the resident GUI and records it for this player, replacing any earlier one.
	 */
	private void startResidentGui(SpoutPlayer splayer)
	{
		ResidentGui resgui = new ResidentGui(splayer, plugin);
		playersResidentGui.put(splayer, resgui);
	}
	
	/**
	 * Same as startResidentGui, but for the mayor GUI and its map.
	 */
	private void startMayorGui(SpoutPlayer splayer)
	{
		MayorGui mayorgui = new MayorGui(splayer, plugin);
		playersMayorGui.put(splayer, mayorgui);
	}
}
