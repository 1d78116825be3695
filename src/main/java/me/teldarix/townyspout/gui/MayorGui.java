/*
 * Builds the town mayor's Spout popup: a title naming the player's town, a value text field, and
 * action buttons for players, taxes, name, mayor and board. It also holds checkboxes that pick one
 * permission level and the permission types. The constructor either builds a new popup and shows
 * it through GuiManager, or rebuilds the widgets inside the popup of the player's registered Gui
 * without showing it again. Either way, the player is then mapped to this instance.
 * setCheckedPermissions turns the checked boxes into a Towny permission string for the player's
 * town and reports the outcome in the output label.
 */
package me.teldarix.townyspout.gui;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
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

public class MayorGui extends Gui {
	public TownySpout plugin;
	public GenericPopup popup;
	public GuiManager gui;

	/**
	 * Static widget fields are shared by all MayorGui instances, so each openPopup call reassigns
	 * them to the widgets it just built.
	 */
	static GenericLabel labelTitle, labelTitleActions, labelTitlePermissions;
	private GenericLabel labelOutput;

	public GenericTextField fieldValue;
	GenericCheckBox levelResident, levelAlly, levelOutsider;
	static GenericLabel titlePermissionTypes;
	GenericCheckBox permBuild, permDestroy, permSwitch, permItemUse;
	static GenericButton setPermissions, addPlayer, kickPlayer, toggleOpen;
	static GenericContainer playerContainer, playerContainer1;
	static GenericButton setTaxes, toggleTaxMode;
	static GenericContainer taxContainer;
	static GenericButton setName, setMayor;
	static GenericContainer nameMayorContainer;
	static GenericButton setBoard, setCapeUrl;

	public MayorGui(SpoutPlayer splayer, TownySpout townyspout) {
		plugin = townyspout;
		gui = new GuiManager(townyspout);
		Gui existingGui = GuiManager.gui.get(splayer);
		if (existingGui == null || splayer.getActiveScreen() == ScreenType.GAME_SCREEN) {
			this.popup = new GenericPopup();
			// A fresh popup has no widgets to clear but still has to be shown, hence attach true
			// and remove false.
			openPopup(true, false, splayer);
		} else {
			this.popup = existingGui.getPopup();
			// remove clears this plugin's widgets from the reused popup before the new ones are
			// attached, so they are not doubled.
			openPopup(false, true, splayer);
		}
		// Registered after openPopup, so during openPopup the map still holds this player's
		// previous Gui.
		GuiManager.gui.put(splayer, this);
	}

	private void openPopup(boolean attach, boolean remove, SpoutPlayer splayer) {
		if (remove) {
			popup.removeWidgets(plugin);
		}
		// Stays empty when no town is found, so the title then begins with a space.
		String restown = "";
		try {
			Resident resident = TownyUniverse.getDataSource().getResident(splayer.getName());
			restown = resident.getTown().toString();
		} catch (NotRegisteredException e) {
			//Not needed to handle this
		}
		try {
			Town town = TownyUniverse.getDataSource().getResident(splayer.toString()).getTown();
			restown = town.toString();
		} catch (NotRegisteredException e) {
			//Not needed to handle this
		}
		// Fixed positions put the action widgets in a left column (x 20 to 175) and the permission
		// widgets in a right column (x 235 to 405).
		labelTitle = (GenericLabel) new GenericLabel(restown + " " + plugin.config.getString("messages.gui_mayor.title")).setScale(1.0F).setWidth(100).setHeight(20).setX(165).setY(5);
		labelTitleActions = (GenericLabel) new GenericLabel(plugin.config.getString("messages.gui_mayor.title_actions")).setWidth(195).setHeight(10).setX(20).setY(33);
		labelTitlePermissions = (GenericLabel) new GenericLabel(plugin.config.getString("messages.gui_mayor.title_permissions")).setWidth(195).setHeight(50).setX(235).setY(33);
		labelOutput = (GenericLabel) ((GenericLabel) new GenericLabel().setText(null).setWidth(120).setHeight(30).setY(220).setX(20)).setText("");
		// Input is capped at 40 characters.
		fieldValue = (GenericTextField) ((GenericTextField) new GenericTextField().setWidth(95).setHeight(10).setY(50).setX(60).setTooltip(plugin.config.getString("messages.gui.enter_value"))).setMaximumCharacters(40);
		levelResident = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_resident")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(270).setY(50);
		levelAlly = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_ally")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(365).setY(50);
		levelOutsider = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_outsider")).setTooltip(plugin.config.getString("messages.gui.tooltip_res_goups")).setX(319).setY(75);
		titlePermissionTypes = (GenericLabel) new GenericLabel("----------------------------").setWidth(195).setX(245).setY(95);
		permBuild = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_build")).setX(260).setY(110);
		permDestroy = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_destroy")).setX(375).setY(110);
		permSwitch = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_switch")).setX(260).setY(155);
		permItemUse = (GenericCheckBox) new GenericCheckBox(plugin.config.getString("messages.gui.perm_itemuse")).setX(375).setY(155);
		setPermissions = (GenericButton) new GenericButton(plugin.config.getString("messages.gui.set_permissions")).setX(265).setY(195).setWidth(140).setHeight(15);
		addPlayer = new GenericButton(plugin.config.getString("messages.gui_mayor.add_player"));
		kickPlayer = new GenericButton(plugin.config.getString("messages.gui_mayor.kick_player"));
		toggleOpen = new GenericButton(plugin.config.getString("messages.gui_mayor.toggle_open"));
		// addPlayer and kickPlayer sit side by side in playerContainer1, which is then added to
		// playerContainer ahead of toggleOpen using that container's default layout.
		playerContainer1 = (GenericContainer) new GenericContainer().addChild(addPlayer).addChild(kickPlayer).setLayout(ContainerType.HORIZONTAL);
		playerContainer = (GenericContainer) new GenericContainer().addChild(playerContainer1).addChild(toggleOpen);
		playerContainer.setWidth(135).setHeight(30).setX(40).setY(75);
		setTaxes = new GenericButton(plugin.config.getString("messages.gui_mayor.set_taxes"));
		toggleTaxMode = new GenericButton(plugin.config.getString("messages.gui_mayor.toggle_taxes"));
		taxContainer = (GenericContainer) new GenericContainer().addChild(setTaxes).addChild(toggleTaxMode).setLayout(ContainerType.HORIZONTAL);
		taxContainer.setWidth(135).setHeight(15).setX(40).setY(110);
		setName = new GenericButton(plugin.config.getString("messages.gui_mayor.set_name"));
		setMayor = new GenericButton(plugin.config.getString("messages.gui_mayor.set_mayor"));
		nameMayorContainer = (GenericContainer) new GenericContainer().addChild(setName).addChild(setMayor).setLayout(ContainerType.HORIZONTAL);
		nameMayorContainer.setWidth(135).setHeight(15).setX(40).setY(130);
		setBoard = (GenericButton) new GenericButton(plugin.config.getString("messages.gui_mayor.set_board")).setWidth(135).setHeight(15).setX(40).setY(150);
		setCapeUrl = (GenericButton) ((GenericButton) new GenericButton(plugin.config.getString("messages.gui_mayor.set_cape_url")).setWidth(135).setHeight(15).setX(40).setY(170)).setEnabled(false);
		popup.attachWidget(plugin, labelTitle);
		popup.attachWidget(plugin, labelTitleActions);
		popup.attachWidget(plugin, labelTitlePermissions);
		popup.attachWidget(plugin, labelOutput);
		popup.attachWidget(plugin, fieldValue);
		popup.attachWidget(plugin, levelResident);
		popup.attachWidget(plugin, levelAlly);
		popup.attachWidget(plugin, levelOutsider);
		popup.attachWidget(plugin, titlePermissionTypes);
		popup.attachWidget(plugin, permBuild);
		popup.attachWidget(plugin, permDestroy);
		popup.attachWidget(plugin, permSwitch);
		popup.attachWidget(plugin, permItemUse);
		popup.attachWidget(plugin, setPermissions);
		popup.attachWidget(plugin, playerContainer);
		popup.attachWidget(plugin, taxContainer);
		popup.attachWidget(plugin, nameMayorContainer);
		popup.attachWidget(plugin, setBoard);
		popup.attachWidget(plugin, setCapeUrl);
		// Only a new popup is shown: any open popup is closed first, then GuiManager attaches this
		// one subject to the spoutandtowny.gui.mayor permission.
		if (attach) {
			gui.closePopup(splayer);
			gui.attachPopup(splayer, popup, "spoutandtowny.gui.mayor", plugin);
		}
	}

	@Override
	public GenericPopup getPopup() {
		return popup;
	}

	public void setOutputLabel(final String output) {
		// The text is set from a newly started thread, so this method returns before the label
		// changes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				labelOutput.setText(output);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	public void setCheckedPermissions(SpoutPlayer splayer) {
		// Stays null when Towny does not know the player; the later getTown call then throws
		// NullPointerException, which is reported as the wilderness-block error.
		Resident resident = null;
		try {
			resident = TownyUniverse.getDataSource().getResident(splayer.getName());
		} catch (NotRegisteredException e) {
			plugin.getLogger().info("[TownySpout] " + splayer + " is not registered in the TownyDB.");
		}

		String permLevel = null;
		List<String> permTypesOn = new ArrayList<String>();
		// Levels are checked in order and each later one overwrites, so if several are ticked,
		// outsider beats ally and ally beats resident.
		if (levelResident.isChecked())
			permLevel = "resident";
		if (levelAlly.isChecked())
			permLevel = "ally";
		if (levelOutsider.isChecked())
			permLevel = "outsider";

		if (permBuild.isChecked())
			permTypesOn.add("Build");
		if (permDestroy.isChecked())
			permTypesOn.add("Destroy");
		if (permSwitch.isChecked())
			permTypesOn.add("Switch");
		if (permItemUse.isChecked())
			permTypesOn.add("ItemUse");

		if (permLevel != null) {
			// Worked example: level ally with Build and Switch ticked turns the list text [Build,
			// Switch] into allyBuild, Switch], then allyBuild, Switch, and finally
			// allyBuild,allySwitch. With no type ticked, the text [] becomes just the level name.
			String selectedPermissions = permTypesOn.toString().replace("[", permLevel).replace("]", "").replace(", ", "," + permLevel);

			try {
				Town residentsTown = resident.getTown();
				// A town whose permissions print as denyAll gets the new string as it is, with
				// nothing kept.
				if (residentsTown.getPermissions().toString().equals("denyAll")) {
					residentsTown.setPermissions(selectedPermissions);
				} else {
					// The town's permissions without this level's old entries; other levels are kept.
					String otherLevels = residentsTown.getPermissions().toString()
							.replace(permLevel + "Build", "").replace(permLevel + "Destroy", "")
							.replace(permLevel + "Switch", "").replace(permLevel + "ItemUse", "");
					// An empty selection writes only the other levels, removing this level's
					// entries.
					if (permTypesOn.toString().equals("[]")) {
						residentsTown.setPermissions(otherLevels);
					} else {
						// The new entries go first, joined to the kept text by a comma.
						residentsTown.setPermissions(selectedPermissions + "," + otherLevels);
					}
				}
				setOutputLabel(plugin.config.getString("messages.gui.permissions_set"));
			} catch(NotRegisteredException e) {
				// getTown throws this when the resident belongs to no town.
				setOutputLabel(plugin.config.getString("messages.error_not_in_town"));
			} catch(NullPointerException exception) {
				setOutputLabel(plugin.config.getString("messages.error_wilderness_block"));
			}
		} else {
			// Reached when no level box is checked, whatever the type boxes show.
			setOutputLabel(plugin.config.getString("messages.error_invalid_input"));
		}
	}

	/**
	 * Unchecks all seven boxes, levels and types alike.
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
	 * Clears the other two level boxes so that resident is the only level left checked;
	 * keepCheckBoxAlly and keepCheckBoxOutsider do the same for their own level.
	 */
	public void keepCheckBoxResident() {
		levelAlly.setChecked(false);
		levelOutsider.setChecked(false);
	}

	public void keepCheckBoxAlly() {
		levelResident.setChecked(false);
		levelOutsider.setChecked(false);
	}

	public void keepCheckBoxOutsider() {
		levelResident.setChecked(false);
		levelAlly.setChecked(false);
	}
}
