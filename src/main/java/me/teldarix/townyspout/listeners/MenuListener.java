/*
 * Turns Spout button clicks into Towny and economy actions for two per-player popups: a resident
 * menu and a mayor menu. The handler gets the player's current Gui from GuiManager and compares it
 * with the popups that KeyboardListener stores per player, to choose residentGui or mayorGui. A
 * button is identified by its visible text, which is compared with a configured message. Each
 * action writes a configured message to the popup's output label. The two static maps carry a
 * pending mayor handover from the first click to the confirming click.
 */
package me.teldarix.townyspout.listeners;

import com.palmergames.bukkit.towny.TownySettings;
import com.palmergames.bukkit.towny.exceptions.AlreadyRegisteredException;
import com.palmergames.bukkit.towny.exceptions.EmptyTownException;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.exceptions.TownyException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.HashMap;
import java.util.Map;

import me.teldarix.townyspout.TownySpout;
import me.teldarix.townyspout.gui.Gui;
import me.teldarix.townyspout.gui.GuiManager;
import me.teldarix.townyspout.gui.MayorGui;
import me.teldarix.townyspout.gui.ResidentGui;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.player.SpoutPlayer;

public class MenuListener implements Listener{
	/**
	 * Owning plugin, used for the logger, the message config, the economy handle and the server's
	 * offline-player lookup.
	 */
	private TownySpout plugin;
	
	public MenuListener(TownySpout townyspout) {
		this.plugin = townyspout;
	}
	
	/**
	 * Per-player name of the action awaiting confirmation. The set_mayor branch stores "setMayor"
	 * here, and the confirm branch checks for that value before it acts.
	 */
	public static Map<SpoutPlayer,String> confirmedButton = new HashMap<SpoutPlayer, String>();
	/**
	 * Per-player resident picked on the set_mayor click, which the confirm click then applies as
	 * the new mayor.
	 */
	public static Map<SpoutPlayer,Resident> newMayorTarget = new HashMap<SpoutPlayer, Resident>();
	/**
	 * The resident is looked up before dispatch so both handlers receive it. The two GUI tests are
	 * separate ifs, not an if/else, so each is checked on every click.
	 */
	@EventHandler
	public void buttonKlickedEvent(ButtonClickEvent event){
		SpoutPlayer splayer = event.getPlayer();

		Button button = event.getButton();
		Gui gui = GuiManager.gui.get(splayer);
		Resident resident = null;

		try {
			// Resolved by player name. If the player is not registered, the handler logs the
			// problem at severe level and carries on with resident left null.
			resident = TownyUniverse.getDataSource().getResident(splayer.getName());
		} catch (NotRegisteredException e1) {
			plugin.getLogger().severe(splayer.getName()+" is not registered in the TownyDB.");
		}
		
		// The open Gui must be the exact popup KeyboardListener holds for this player. A click in
		// any other Gui falls through both tests and does nothing.
		if(gui.equals(getResgui(splayer)))
			residentGui(button,splayer,gui,resident);
		if(gui.equals(getMayorGui(splayer)))
			mayorGui(button,splayer,gui,resident);
	}

	/**
	 * Returns the resident popup stored for this player, or null if KeyboardListener holds none.
	 */
	private ResidentGui getResgui(SpoutPlayer splayer){
		return KeyboardListener.playersResidentGui.get(splayer);
	}
	
	private MayorGui getMayorGui(SpoutPlayer splayer){
		return KeyboardListener.playersMayorGui.get(splayer);
	}
	
	/**
	 * Each action has its own if and is matched by button text. A click runs more than one branch
	 * only if several config entries resolve to the same text.
	 */
	private void residentGui(Button button,SpoutPlayer splayer,Gui gui,Resident resident){
		Town town = null;
		// Stays true when the field is empty or the lookup fails, so the join step below is
		// skipped in both cases.
		boolean townNull = true;
		String townName = null;
		
		//Join town click event
		if(buttonIs(button,"gui.join")){
			townName = getResgui(splayer).fieldValue.getText();
			
			if(!townName.isEmpty())
				try {
					town = TownyUniverse.getDataSource().getTown(townName);
					townNull = false;
				} catch (NotRegisteredException e1) {
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_town_not_registered"));
				}
			else
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_field_empty"));
			
			if(!townNull){
				// Only open towns can be joined. If setTown reports AlreadyRegisteredException,
				// the player sees the already-registered message.
				if(town.isOpen())
					try {
						resident.setTown(town);
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.gui.joined"));
					} catch (AlreadyRegisteredException e) {
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_already_registered"));
					}
				else
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.gui.closed"));
			}
		}
		//Leave town click event
		if(buttonIs(button,"gui.leave")){
			// Stays null when the resident has no town. In that case the error label is set and
			// the rest of the leave logic is skipped.
			Town residentsTown = null;
			try {
				residentsTown = resident.getTown();
			} catch (NotRegisteredException e) {
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_not_in_any_town"));
			}
			if(residentsTown != null){
				// A mayor cannot leave through this button and gets a dedicated error.
				if(!resident.isMayor()){
					try {
						// Both exceptions are swallowed here, and success is checked afterwards
						// instead.
						residentsTown.removeResident(resident);
					} catch (NotRegisteredException e) { }
					catch (EmptyTownException e) { }
					// If getTown now throws NotRegisteredException, the removal worked and the
					// "town left" message is shown. If it still returns a town, the label is not
					// changed.
					try {
						resident.getTown();
					} catch (NotRegisteredException e) {getResgui(splayer).setOutputLabel(plugin.config.getString("messages.town_left"));} 

				}else{
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_mayor_leave"));
				}
			}
		}
		//New town click event
		if(buttonIs(button,"gui.create")){
			townName = getResgui(splayer).fieldValue.getText();
			
			// Checks in order: field not empty, no town with that name, resident not in a town,
			// and balance at least TownySettings.getNewTownPrice(). For example, a price of 250
			// with a balance of 200 stops at the money message.
			if(!townName.isEmpty()){
				if (!TownyUniverse.getDataSource().hasTown(townName)){
					if (!resident.hasTown()){
						if(plugin.economy.getBalance(splayer) >= TownySettings.getNewTownPrice()){
							// Creation is delegated to the "/town new" command, sent as chat from
							// the player. The popup's widgets are then removed and the popup
							// closed.
							splayer.chat("/town new "+townName);
							getResgui(splayer).popup.removeWidgets(plugin);
							getResgui(splayer).gui.closePopup(splayer);
						}
						else{
							getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_not_enough_money"));
						}
					}
					else{
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_already_in_town"));
					}
				}
				else{
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_town_already_existing"));
				}
			}
			else{
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_field_empty"));
			}
		}
		//Set permissionsbutton klicked
		if(buttonIs(button,"gui.set_permissions")){
			// Applies the selected permission checkboxes for this player, then clears the boxes.
			getResgui(splayer).setCheckedPermissions(splayer);
			getResgui(splayer).resetCheckBoxes();
		}
		//Add friend
		if(buttonIs(button,"gui.addFriend")){
			Resident friendToAdd;
			if(!getResgui(splayer).fieldValue.getText().equals("")){
				try {
					// An unknown name raises NotRegisteredException and a duplicate friend raises
					// AlreadyRegisteredException, each with its own message. A successful add sets
					// no label.
					friendToAdd = TownyUniverse.getDataSource().getResident(getResgui(splayer).fieldValue.getText());
					resident.addFriend(friendToAdd);
					} catch (NotRegisteredException e) {
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));
					} catch(AlreadyRegisteredException e){
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_already_friends"));
					}
			}else{
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_field_empty"));
			}
		}
		//Remove friend
		if(buttonIs(button,"gui.removeFriend")){
			Resident friendToRemove;
			if(!getResgui(splayer).fieldValue.getText().equals("")){
				try {
					// Both failures throw NotRegisteredException. The inner try catches "not in
					// friend list", so only an unknown name reaches the outer catch.
					friendToRemove = TownyUniverse.getDataSource().getResident(getResgui(splayer).fieldValue.getText());
						try {
							resident.removeFriend(friendToRemove);
						} catch (NotRegisteredException e) {
							getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_not_in_friend_list"));
						}
				} catch (NotRegisteredException e) {
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));
				}
			}else{
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_field_empty"));
			}
		}
		//Buy plot
		if(buttonIs(button,"gui.buy")){
			// Wilderness gives a null plot here. The first call on it then throws
			// NullPointerException, which the catch below turns into the wilderness message.
			TownBlock plot = TownyUniverse.getTownBlock(splayer.getLocation());
			try{
				if(plot.isForSale()){
					// Buys when the balance is at least the price. The price is paid to the former
					// owner if the plot has a resident, otherwise it is collected by the town.
					// Example: price 50 and balance 60 pays the seller 50 and leaves the buyer 10.
					if(plugin.economy.getBalance(splayer) >= plot.getPlotPrice()){
						try {
							if(plot.hasResident()){
								// The owning resident's toString() is used as the player name for
								// the economy payout.
								OfflinePlayer exOwner = plugin.getServer().getOfflinePlayer(plot.getResident().toString());
								plugin.economy.depositPlayer(exOwner, plot.getPlotPrice());
							}else
								plot.getTown().collect(plot.getPlotPrice());
						} catch (NotRegisteredException ex) {
						} 
						// Runs after the payout step whichever path it took. It also runs when
						// that step threw NotRegisteredException, because the empty catch lets
						// execution continue.
						plugin.economy.withdrawPlayer(splayer, plot.getPlotPrice());
						plot.setResident(resident);
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.gui.plot_bought"));
						//Take the plot off sale
						plot.setPlotPrice(-1);
					}else
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_not_enough_money"));
				}else
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_plot_not_buyable"));
			}catch(NullPointerException ex){
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_wilderness_block"));
			}					
		}
		//Sell button clicked
		if(buttonIs(button,"gui.sell")){
			TownBlock plot = TownyUniverse.getTownBlock(splayer.getLocation());
			try {
				// Because && binds tighter than ||, this reads as owner, or (same town and mayor).
				// A plot or resident without a town throws NotRegisteredException, which gives the
				// no-permission message.
				if(plot.hasResident() && plot.getResident().equals(resident) || plot.getTown().equals(resident.getTown()) && resident.isMayor()){ //plot owner, or mayor of the plot's town
					try{
						// The field is parsed twice, and only a price above zero is set. "12.5"
						// lists the plot at 12.5. "0" or "-3" leaves the label unchanged. Empty or
						// non-numeric text gives the invalid-input message.
						if(Double.parseDouble(getResgui(splayer).fieldValue.getText())>0){
							Double d = Double.parseDouble(getResgui(splayer).fieldValue.getText());
							plot.setPlotPrice(d);
							getResgui(splayer).setOutputLabel(plugin.config.getString("messages.gui.plot_is_forsale"));
						}
					}catch(NumberFormatException e){
						getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_invalid_input"));
					}
				}else	getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_no_plot_permission"));
			} catch (NotRegisteredException e) {
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_no_plot_permission"));
			} catch (NullPointerException ex){
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_wilderness_block"));
			}
		}
		//Abort plot selling
		if(buttonIs(button,"gui.abort_sale")){
			TownBlock plot = TownyUniverse.getTownBlock(splayer.getLocation());

			try{
				// Called only so that its failures happen before the permission test. Wilderness
				// throws NullPointerException, and a town lookup failure throws
				// NotRegisteredException.
				plot.getTown();
				if(plot.hasResident() && plot.getResident().equals(resident) || plot.hasTown() && plot.getTown().equals(resident.getTown()) && resident.isMayor()){ //plot owner, or mayor of the plot's town
					// Uses the same -1 off-sale price that the buy branch sets after a purchase.
					plot.setPlotPrice(-1);
					getResgui(splayer).setOutputLabel(plugin.config.getString("messages.gui.plot_not_forsale"));
				
				}else getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_no_plot_permission"));
			} catch (NotRegisteredException e) {
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_no_plot_permission"));
			}catch(NumberFormatException e){
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_invalid_input"));
			}catch (NullPointerException ex){
				getResgui(splayer).setOutputLabel(plugin.config.getString("messages.error_wilderness_block"));
			}
		}
		// The permission-group buttons forward to the popup's checkbox methods. mayorGui repeats
		// these three for the mayor popup.
		if(buttonIs(button,"gui.perm_resident")){
			getResgui(splayer).keepCheckBoxResident();
		}
		if(buttonIs(button,"gui.perm_ally")){
			getResgui(splayer).keepCheckBoxAlly();
		}
		if(buttonIs(button,"gui.perm_outsider")){
			getResgui(splayer).keepCheckBoxOutsider();
		}
	}
	
	/**
	 * set_permissions is handled before the town lookup. After that, mayorsTown is null whenever
	 * the resident's town cannot be resolved, because the exception is swallowed. Setting a new
	 * mayor takes two clicks on the same button; see set_mayor below.
	 */
	private void mayorGui(Button button,SpoutPlayer splayer,Gui gui, Resident resident){
		
		//Set permissionsbutton klicked
		if(buttonIs(button,"gui.set_permissions")){
			getMayorGui(splayer).setCheckedPermissions(splayer);
			getMayorGui(splayer).resetCheckBoxes();
		}
		
		Town mayorsTown = null;
		try {
			mayorsTown = resident.getTown();
		} catch (NotRegisteredException e) {}
		
		//User clicked "confirm" button
		if(buttonIs(button,"gui_mayor.confirm") && confirmedButton.get(splayer).equals("setMayor")){
			Resident targetResident = newMayorTarget.get(splayer);
			try {
				mayorsTown.setMayor(targetResident);
				getMayorGui(splayer).popup.removeWidgets(plugin);
				getMayorGui(splayer).gui.closePopup(splayer);
				splayer.sendMessage(ChatColor.GREEN+plugin.config.getString("messages.gui_mayor.new_mayor")+" "+ChatColor.WHITE+targetResident.toString());
			} catch (TownyException e) {
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_unknown"));
			}
		}
		
		if(buttonIs(button,"gui_mayor.add_player")){
			if(!getMayorGui(splayer).fieldValue.getText().equals("")){
				try{
					// getResident throws for unknown names before the contains test, and both
					// outcomes end in the not-registered message. addResident raises
					// AlreadyRegisteredException for existing members.
					if(TownyUniverse.getDataSource().getResidents().contains(TownyUniverse.getDataSource().getResident(getMayorGui(splayer).fieldValue.getText()))){
						Resident targetResident = TownyUniverse.getDataSource().getResident(getMayorGui(splayer).fieldValue.getText());
						mayorsTown.addResident(targetResident);
						getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.resident_added"));
					}else{
						getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));

					}
				}catch(NotRegisteredException e){
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));
				} catch (AlreadyRegisteredException e) {
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_already_registered"));
				}
			}else{
				// An empty field here shows the invalid-input message, not the field-empty message
				// the resident menu uses.
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_invalid_input"));
			}
		}

		
		//Kick button klicked
		if(buttonIs(button,"gui_mayor.kick_player")){
			
			try {
				// The name is looked up and membership checked before removal. An
				// EmptyTownException from removeResident is swallowed and sets no label.
				Resident targetResident = TownyUniverse.getDataSource().getResident(getMayorGui(splayer).fieldValue.getText());
				//TODO make sure not the mayor
				if(mayorsTown.hasResident(targetResident)){					
					mayorsTown.removeResident(targetResident);
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.resident_kicked"));
				}else
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_in_town"));
				
			} catch (NotRegisteredException e) {
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));
			} catch (EmptyTownException e) {}
		}
		
		//toggle town open clicked
		if(buttonIs(button,"gui_mayor.toggle_open")){
			// Flips the open flag and reports the state that results.
			if(mayorsTown.isOpen()){
				mayorsTown.setOpen(false);
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.town_not_open"));
			}else{
				mayorsTown.setOpen(true);
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.town_open"));
			}
		}
		
		//Set taxes
		if(buttonIs(button,"gui_mayor.set_taxes")){

			// Limits are strict: with a max percent of 25, 25 is rejected and 24.9 is accepted.
			// The else after the inner braced block belongs to the outer isTaxPercentage test, so
			// take care if adding braces. Unparsable text appends the fixed text " 10.0" to the
			// error.
			try{
				//Put enterd tax value into variable
				double tax = Double.parseDouble(getMayorGui(splayer).fieldValue.getText());
				
				//Check if percentages are on and enter specific tax
				if(mayorsTown.isTaxPercentage())
					if(tax < TownySettings.getMaxTaxPercent()){
					mayorsTown.setTaxes(tax);
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.taxes_set")+" "+tax+"%");
					}else{
						getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_percentage_too_big")+" "+TownySettings.getMaxTaxPercent()+"%");
					}
				else
					if(tax < TownySettings.getMaxTax()){
						mayorsTown.setTaxes(tax);
						getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.taxes_set")+" "+tax);
					}else{
						getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_tax_too_big")+" "+TownySettings.getMaxTax());
					}
			}catch(NumberFormatException ex){
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_invalid_tax")+" 10.0");
			}
		}
		
		//Toggle taxes in percent
		if(buttonIs(button,"gui_mayor.toggle_taxes")){
			// Flips whether the town's tax is read as a percentage and reports the new mode.
			if(mayorsTown.isTaxPercentage()){
				mayorsTown.setTaxPercentage(false);
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.tax_percentage_off"));
			}else{
				mayorsTown.setTaxPercentage(true);
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.tax_percentage_on"));
			}
		}
		
		//Set town name
		if(buttonIs(button,"gui_mayor.set_name")){
			
			// After renaming, the popup is closed and the name is confirmed by chat message
			// instead of the output label.
			if(!getMayorGui(splayer).fieldValue.getText().equals("")){
				mayorsTown.setName(getMayorGui(splayer).fieldValue.getText());				
				getMayorGui(splayer).popup.removeWidgets(plugin);
				getMayorGui(splayer).gui.closePopup(splayer);
				splayer.sendMessage(plugin.config.getString("messages.gui_mayor.name_set")+" "+getMayorGui(splayer).fieldValue.getText());

			} else{
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_invalid_town_name"));
			}
		}
		
		//Set mayor
		if(buttonIs(button,"gui_mayor.set_mayor")){
			
			// The first click only checks that the named resident belongs to the town. It then
			// relabels this same button with the confirm text and stores the pending action and
			// target. The confirm branch is tested earlier in the method, so it cannot fire on
			// this click. It matches on the next click because of the new label.
			try {
				Resident targetResident = TownyUniverse.getDataSource().getResident(getMayorGui(splayer).fieldValue.getText());
				if(mayorsTown.hasResident(targetResident)){
					button.setText(plugin.config.getString("messages.gui_mayor.confirm"));
					confirmedButton.put(splayer, "setMayor");
					newMayorTarget.put(splayer, targetResident);
				}else
					getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_in_town"));
			} catch (NotRegisteredException e) {
				getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.error_resident_not_registered"));
			}
		}
		
		// The field text is passed to setTownBoard without an emptiness check.
		if(buttonIs(button,"gui_mayor.set_board")){
			mayorsTown.setTownBoard(getMayorGui(splayer).fieldValue.getText());
			getMayorGui(splayer).setOutputLabel(plugin.config.getString("messages.gui_mayor.board_set")+" "+getMayorGui(splayer).fieldValue.getText());
		}
		
		if(buttonIs(button,"gui_mayor.set_cape_url")){
			//TODO Set cape URL
		}
		
		// Same checkbox forwarding as the resident menu, applied to the mayor popup.
		if(buttonIs(button,"gui.perm_resident")){
			getMayorGui(splayer).keepCheckBoxResident();
		}
		if(buttonIs(button,"gui.perm_ally")){
			getMayorGui(splayer).keepCheckBoxAlly();
		}
		if(buttonIs(button,"gui.perm_outsider")){
			getMayorGui(splayer).keepCheckBoxOutsider();
		}
		
	}
	
	//Checks whether the button shows the configured text of the given message entry
	private boolean buttonIs(Button button,String configEntry){
		// Looks up "messages." plus the entry, for example "gui.join" becomes "messages.gui.join".
		// It matches only if the button text equals that string exactly, case included, so editing
		// a label in the config changes which button triggers which action.
		if(button.getText().equals(plugin.config.getString("messages."+configEntry)))
			return true;
		else
			return false;
	}
}
