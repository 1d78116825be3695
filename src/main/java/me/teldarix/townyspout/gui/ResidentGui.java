package me.teldarix.townyspout.gui;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.ArrayList;
import java.util.List;

import me.teldarix.townyspout.TownySpout;

import org.getspout.spoutapi.gui.ContainerType;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.GenericCheckBox;
import org.getspout.spoutapi.gui.GenericContainer;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.GenericTextField;
import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class ResidentGui extends Gui {

	private SpoutPlayer splayer;
	public TownySpout plugin;
	public GenericPopup popup;
	public GuiManager gui;

	//GUI components
	static GenericLabel labelTitle, labelTitlePermissions, labelTitleManagement;
	private GenericLabel labelOutput;
	public GenericTextField fieldValue;
	static GenericContainer townContainer, townContainer1;
	static GenericButton buttonJoinTown, buttonLeaveTown, buttonCreateTown;
	static GenericContainer friendsContainer;
	static GenericButton buttonAddFriend, buttonRemoveFriend;
	static GenericContainer plotContainer, plotContainer1;
	static GenericButton buttonBuyPlot, buttonSellPlot, buttonAbortSale;
	//Permissions Checkboxes
	GenericCheckBox levelResident, levelAlly, levelOutsider;
	static GenericLabel titlePermissionTypes;
	GenericCheckBox permBuild, permDestroy, permSwitch, permItemUse;
	static GenericButton setPermissions;

	public ResidentGui(SpoutPlayer splayer, TownySpout townyspout) {
		this.plugin = townyspout;
		this.gui = new GuiManager(townyspout);
		this.splayer = splayer;
		Gui existingGui = GuiManager.gui.get(splayer);

		// Builds a new popup when none is registered for this player or the player is back on the
		// game screen. Otherwise the existing popup is reused and refilled.
		if (existingGui == null || splayer.getActiveScreen() == ScreenType.GAME_SCREEN) {
			popup = new GenericPopup();
			openPopup(true, false);
		} else {
			popup = existingGui.getPopup();
			openPopup(false, true);
		}
		// Registers this instance so the next ResidentGui for this player can find and reuse its
		// popup.
		GuiManager.gui.put(splayer, this);
	}


	/**
	 * Opens the popup of the resident
	 * @param attach whether the popup gets attached to the player
	 * @param remove whether the existing widgets get removed first
	 */
	private void openPopup(boolean attach, boolean remove) {
		//reopens the GUI when the GUI already exists - else creates the GUI
		if (remove) {
			// Clears the old widgets from a reused popup so the rebuilt ones are not attached
			// twice.
			popup.removeWidgets(plugin);
		}

		labelTitle = (GenericLabel) new GenericLabel(plugin.config.getString("messages.gui.resident") + " GUI").setScale(2).setWidth(100).setHeight(20).setX(165).setY(5);
		labelTitleManagement = (GenericLabel) new GenericLabel(plugin.config.getString("messages.gui.title_res_management")).setWidth(195).setHeight(10).setX(20).setY(40);
		labelTitlePermissions = (GenericLabel) new GenericLabel(plugin.config.getString("messages.gui.title_res_permissions")).setWidth(195).setHeight(10).setX(235).setY(40);
		labelOutput = (GenericLabel) new GenericLabel().setText(null).setWidth(120).setHeight(30).setY(220).setX(20);
		labelOutput.setText("");
		fieldValue = (GenericTextField) new GenericTextField().setWidth(95).setHeight(15).setY(60).setX(60).setTooltip(plugin.config.getString("messages.gui.enter_value"));
		//Join
		buttonJoinTown = new GenericButton(plugin.config.getString("messages.gui.join"));
		//Leave
		buttonLeaveTown = new GenericButton(plugin.config.getString("messages.gui.leave"));
		//Create
		buttonCreateTown = new GenericButton(plugin.config.getString("messages.gui.create"));
		//join leave container
		townContainer1 = (GenericContainer) new GenericContainer().setLayout(ContainerType.HORIZONTAL).insertChild(1, buttonJoinTown).insertChild(2, buttonLeaveTown);
		//in town management container
		townContainer = (GenericContainer) new GenericContainer().insertChild(2, townContainer1).insertChild(3, buttonCreateTown);
		townContainer.setWidth(135).setHeight(30).setX(40).setY(85);
		//Add Friends
		buttonAddFriend = new GenericButton(plugin.config.getString("messages.gui.addFriend"));
	    //Remove Friends
		buttonRemoveFriend = new GenericButton(plugin.config.getString("messages.gui.removeFriend"));
		//FriendsContainer
		friendsContainer = (GenericContainer) new GenericContainer().setLayout(ContainerType.HORIZONTAL).insertChild(1, buttonAddFriend).insertChild(2, buttonRemoveFriend);
		friendsContainer.setWidth(135).setHeight(15).setX(40).setY(135);
		//Buy plot
		buttonBuyPlot = new GenericButton(plugin.config.getString("messages.gui.buy"));
		//Sell plot
		buttonSellPlot = new GenericButton(plugin.config.getString("messages.gui.sell"));
		//Abort Sale
		buttonAbortSale = new GenericButton(plugin.config.getString("messages.gui.abort_sale"));
		//Plot options
		plotContainer1 = (GenericContainer) new GenericContainer().setLayout(ContainerType.HORIZONTAL).insertChild(1, buttonSellPlot).insertChild(2, buttonAbortSale);
		// Buy is inserted at index 3 and the sell/abort row at index 2, matching the order used in
		// townContainer.
		plotContainer = (GenericContainer) new GenericContainer().insertChild(3, buttonBuyPlot).insertChild(2, plotContainer1);
		plotContainer.setWidth(135).setHeight(30).setX(40).setY(165);
		//levels
		levelResident = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_resident")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(260).setY(60);
		levelAlly = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_ally")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(365).setY(60);
		levelOutsider = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_outsider")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(314).setY(75);
		//Permission types
		titlePermissionTypes = (GenericLabel) new GenericLabel("------------------------------").setWidth(195).setX(235).setY(95);
		permBuild = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_build")).setX(250).setY(120);
		permDestroy = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_destroy")).setX(375).setY(120);
		permSwitch = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_switch")).setX(250).setY(150);
		permItemUse = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_itemuse")).setX(375).setY(150);
		setPermissions = (GenericButton) new GenericButton(plugin.config.getString("messages.gui.set_permissions")).setX(255).setY(180).setWidth(140).setHeight(15);

		//attaches the widgets to the gui
		popup.attachWidget(plugin, fieldValue);
		popup.attachWidget(plugin, labelTitle);
		popup.attachWidget(plugin, labelOutput);
		popup.attachWidget(plugin, townContainer);
		popup.attachWidget(plugin, labelTitlePermissions);
		popup.attachWidget(plugin, labelTitleManagement);
		popup.attachWidget(plugin, levelResident);
		popup.attachWidget(plugin, levelAlly);
		popup.attachWidget(plugin, levelOutsider);
		popup.attachWidget(plugin, titlePermissionTypes);
		popup.attachWidget(plugin, permBuild);
		popup.attachWidget(plugin, permDestroy);
		popup.attachWidget(plugin, permSwitch);
		popup.attachWidget(plugin, permItemUse);
		popup.attachWidget(plugin, setPermissions);
		popup.attachWidget(plugin, friendsContainer);
		popup.attachWidget(plugin, plotContainer);

		if (attach) {
			// Closes whatever popup the player has open before this one is attached.
			gui.closePopup(this.splayer);
			gui.attachPopup(this.splayer, popup, "spoutandtowny.gui.general", plugin);
		}
	}

	@Override
	public GenericPopup getPopup() {
		return popup;
	}

	/**
	 * Sets the label of the gui with an output message
	 * @param output the message to show
	 */
	public void setOutputLabel(final String output) {
		// The text is set on a separate thread, so the label may not show the new value when this
		// method returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				labelOutput.setText(output);
			}
		}).start();
	}

	/**
	 * Checks which permissions the resident want to set for the town plot he is standing on
	 * @param splayer the player setting the permissions
	 */
	public void setCheckedPermissions(SpoutPlayer splayer) {
		//Resident and plot variables
		TownBlock townblock = TownyUniverse.getTownBlock(splayer.getLocation());
		Resident resident = null;
		try {
			resident = TownyUniverse.getDataSource().getResident(splayer.getName());
		} catch (NotRegisteredException e1) {
			// Logs the failure and leaves resident null.
			plugin.getLogger().info("[TownySpout] " + splayer + " is not registered in the TownyDB.");
		}
		//GUI edit tools
		String permLevel = null;
		// Holds the permission type names in checkbox order: Build, Destroy, Switch, ItemUse.
		List<String> permTypesOn = new ArrayList<String>();
		//checks what permissions the player wants to activate
		if (levelResident.isChecked()) { permLevel = "resident"; }
		if (levelAlly.isChecked()) { permLevel = "ally"; }
		if (levelOutsider.isChecked()) { permLevel = "outsider"; }
		if (permBuild.isChecked()) { permTypesOn.add("Build"); }
		if (permDestroy.isChecked()) { permTypesOn.add("Destroy"); }
		if (permSwitch.isChecked()) { permTypesOn.add("Switch"); }
		if (permItemUse.isChecked()) { permTypesOn.add("ItemUse"); }

		if (permLevel != null) {
			//edits the list with the selected permissions
			String selectedPermissions = permTypesOn.toString().replace("[", permLevel).replace("]", "").replace(", ", "," + permLevel);

			try {
				Town residentsTown = resident.getTown();

				// Only the plot's owner, or a mayor whose own town holds this block, may change
				// its permissions.
				if (townblock.isOwner(resident) || (residentsTown.hasTownBlock(townblock) && resident.isMayor())) {
					// The plot's permissions without this level's old entries; other levels are kept.
					String otherLevels = townblock.getPermissions().toString().replace(permLevel + "Build", "").replace(permLevel + "Destroy", "").replace(permLevel + "Switch", "").replace(permLevel + "ItemUse", "");
					//sets the permissions
					//Case: the plot currently denies everything (denyAll)
					if (townblock.getPermissions().toString().equals("denyAll")) {
						townblock.setPermissions(selectedPermissions);
					} 
					//Case: wants to deactivate all the permissions regarding a certain level
					else if (permTypesOn.toString().equals("[]")) {
						townblock.setPermissions(otherLevels);
					} 
					else {
						townblock.setPermissions(selectedPermissions + "," + otherLevels);
					}

					setOutputLabel(plugin.config.getString("messages.gui.permissions_set"));
				} 
				//Error: resident is not the owner and not the mayor
				else {
					setOutputLabel(plugin.config.getString("messages.error_no_plot_permission"));
				}
			} catch (NotRegisteredException e) {
				setOutputLabel(plugin.config.getString("messages.error_not_in_town"));
			} catch (NullPointerException ex) {
				setOutputLabel(plugin.config.getString("messages.error_wilderness_block"));
			}
		} else {
			//Error: there is no level selected
			setOutputLabel(plugin.config.getString("messages.error_invalid_input"));
		}
	}

	/**
	 * Resets all the checkboxes
	 */
	public void resetCheckBoxes() {
		levelResident.setChecked(false);
		levelAlly.setChecked(false);
		levelOutsider.setChecked(false);
		permBuild.setChecked(false);
		permDestroy.setChecked(false);
		permSwitch.setChecked(false);
		permItemUse.setChecked(false);
	}

	/**
	 * Unchecks the other level checkboxes when the resident checkbox is clicked
	 */
	public void keepCheckBoxResident() {
		levelAlly.setChecked(false);
		levelOutsider.setChecked(false);
	}

	/**
	 * Unchecks the other level checkboxes when the ally checkbox is clicked
	 */
	public void keepCheckBoxAlly() {
		levelResident.setChecked(false);
		levelOutsider.setChecked(false);
	}

	/**
	 * Unchecks the other level checkboxes when the outsider checkbox is clicked
	 */
	public void keepCheckBoxOutsider() {
		levelResident.setChecked(false);
		levelAlly.setChecked(false);
	}
}
