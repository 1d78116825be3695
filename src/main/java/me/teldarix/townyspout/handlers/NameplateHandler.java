/*
 * Builds the title shown above each online Towny resident's head from their town and nation names,
 * controlled by three config switches. setNameplates walks the resident list, drops names
 * containing NPC and skips anyone offline. It can reset the title to the player name, then appends
 * " from Town", " from Town of Nation" or " from Nation" according to the flags. The first letter
 * of each town or nation name is capitalised.
 */
package me.teldarix.townyspout.handlers;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Nation;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.List;

import me.teldarix.townyspout.TownySpout;

import org.bukkit.entity.Player;
import org.getspout.spout.player.SpoutCraftPlayer;
import org.getspout.spoutapi.player.SpoutPlayer;

public class NameplateHandler {
	
	TownySpout plugin;
	
	public NameplateHandler(TownySpout plugin)
	{
		this.plugin = plugin;
	}
	
	public void setNameplates()
	{
		// Does nothing when no residents are registered or nobody is online.
		if (TownyUniverse.getDataSource().getResidents().size() > 0 && plugin.getServer().getOnlinePlayers().length > 0)
		{
			Boolean townNameplates = plugin.config.getBoolean("general.use_town_nameplates");
			Boolean nationNameplates = plugin.config.getBoolean("general.use_nation_nameplates");
			List<Resident> residents = TownyUniverse.getDataSource().getResidents();
			// Any resident whose name contains "NPC" is removed before the loop.
			residents.removeIf(p -> p.toString().contains("NPC"));
			for (Resident resident : residents)
			{
				String from = (" " + plugin.config.getString("messages.nameplate_from_town") + " ");
				String of = (" " + plugin.config.getString("messages.nameplate_of_nation") + " ");
				SpoutPlayer splayer = null;
				Player player = plugin.getServer().getPlayer(resident.toString());
				if (player != null)
				{
					splayer = SpoutCraftPlayer.getPlayer(player);
				}
				else
				{
					continue;
				}
	    	    // With the override on, the title restarts from the player name, so the suffix
	    	    // below is added to a plain name.
	    	    if (plugin.config.getBoolean("general.override_nameplates"))
	    	    {
	    	    	splayer.setTitle(splayer.getName());
	    	    }		    	    
				if (townNameplates && nationNameplates)
				{
					try {
						
						Town town = resident.getTown();
						try {
							Nation nation = town.getNation();
							// Example: player Steve in town "berlin" of nation "germany", with the
							// default words, gets "Steve from Berlin of Germany".
							splayer.setTitle(splayer.getTitle() + from 
									+ Character.toUpperCase(town.toString().charAt(0)) 
									+ town.toString().substring(1) 
									+ of 
									+ Character.toUpperCase(nation.toString().charAt(0)) 
									+ nation.toString().substring(1));
						} catch (NotRegisteredException e) {
							// A town without a nation falls back to the town-only form; a resident
							// without a town gets nothing appended.
							splayer.setTitle(splayer.getTitle() + from 
									+ Character.toUpperCase(town.toString().charAt(0)) 
									+ town.toString().substring(1));
						}
					} catch (NotRegisteredException e) {}
				}
				else if (townNameplates)
				{
					try {
						Town town = resident.getTown();
						splayer.setTitle(splayer.getTitle() + from 
								+ Character.toUpperCase(town.toString().charAt(0)) 
								+ town.toString().substring(1));
					} catch (NotRegisteredException e) {}
				}
				else if (nationNameplates)
				{
					try {
						Town town = resident.getTown();
						try {
							Nation nation = town.getNation();
							// Nation-only mode still uses the "from" word, e.g. "Steve from
							// Germany"; a resident lacking either a town or a nation gets nothing
							// appended.
							splayer.setTitle(splayer.getTitle() + from 
									+ Character.toUpperCase(nation.toString().charAt(0)) 
									+ nation.toString().substring(1));
						} catch (NotRegisteredException e) {}
					} catch (NotRegisteredException e) {}
				}
			}
		}
	}
}
