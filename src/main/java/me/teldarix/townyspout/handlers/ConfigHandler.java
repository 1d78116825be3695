/*
 * Fills in default values for the plugin's configuration. refreshConfig writes each known key only
 * when the loaded config lacks it, so values already present are left as they are. The two
 * setConfigEntry overloads share the plugin's config object and differ only in value type, String
 * or Boolean. The config must already be loaded before refreshConfig runs, because contains
 * decides what gets written, and nothing here saves the config afterwards.
 */
package me.teldarix.townyspout.handlers;

import me.teldarix.townyspout.TownySpout;

public class ConfigHandler {

	private TownySpout plugin;
	
	public ConfigHandler(TownySpout plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * The calls are independent and each only fills a missing key, so their order does not matter
	 * and running this method twice changes nothing the second time.
	 */
	public void refreshConfig()
	{
		setConfigEntry("general.use_town_nameplates", true);
		setConfigEntry("general.use_nation_nameplates", false);
		setConfigEntry("general.override_nameplates", true);
		setConfigEntry("messages.nameplate_from_town", "from");
		setConfigEntry("messages.nameplate_of_nation", "of");
		setConfigEntry("messages.gui.joined", "You joined the town.");
		setConfigEntry("messages.gui.closed", "You need a invention to join this town.");
		setConfigEntry("messages.error_resident_already_registered", "This resident is already in a town.");
		setConfigEntry("messages.error_resident_not_in_town", "This resident doesn't belong to your town.");
		setConfigEntry("messages.error_invalid_town_name", "The town name mustn't contain spaces.");
		setConfigEntry("messages.error_invalid_tax", "Format your tax input like this:");
		setConfigEntry("messages.error_percentage_too_big", "The maximum percent tax is");
		setConfigEntry("messages.error_tax_too_big", "The maximum tax is");
		// Stored as a bare letter: KeyboardListener prefixes it with KEY_ and upper-cases it, so
		// "c" matches the Keyboard name KEY_C.
		setConfigEntry("general.mayor_menu_key", "c");
		// When true, the mayor menu opens only through the general menu key while the mayor stands
		// on the town's home block, and the separate mayor key is ignored.
		setConfigEntry("general.mayor_menu_realistic", true);
		setConfigEntry("messages.gui_mayor.title_actions", "Town actions");
		setConfigEntry("messages.gui_mayor.title_permissions", "Town Permissions");
		setConfigEntry("messages.gui_mayor.add_player", "Add player");
		setConfigEntry("messages.gui_mayor.kick_player", "Kick player");
		setConfigEntry("messages.gui_mayor.toggle_open", "Toggle open");
		setConfigEntry("messages.gui_mayor.set_taxes", "Set taxes");
		setConfigEntry("messages.gui_mayor.toggle_taxes", "Toggle percent taxes");
		setConfigEntry("messages.gui_mayor.set_name", "Set town Name");
		setConfigEntry("messages.gui_mayor.set_mayor", "Set mayor");
		setConfigEntry("messages.gui_mayor.set_board", "Set board text");
		setConfigEntry("messages.gui_mayor.set_cape_url", "Set town cape URL");
		setConfigEntry("messages.gui_mayor.confirm", "Confirm?");
		setConfigEntry("messages.gui_mayor.resident_added", "Resident added to town.");
		setConfigEntry("messages.gui_mayor.resident_kicked", "Resident kicked from your town.");
		setConfigEntry("messages.gui_mayor.town_open", "Everyone can enter your town now.");
		setConfigEntry("messages.gui_mayor.town_not_open", "A invention is required to enter the town now.");
		setConfigEntry("messages.gui_mayor.tax_percentage_on", "Your town now uses percent taxes.");
		setConfigEntry("messages.gui_mayor.tax_percentage_off", "Your town now uses a specific tax amount.");
		setConfigEntry("messages.gui_mayor.name_set", "Town name set:");
		setConfigEntry("messages.gui_mayor.new_mayor", "New mayor:");
		setConfigEntry("messages.gui_mayor.board_set", "Board set:");
		setConfigEntry("messages.gui_mayor.taxes_set", "Taxes set:");
	}
	
	/**
	 * Writes the default only if the path is absent, so an existing value of any type is kept.
	 */
	private void setConfigEntry(String entry, String value)
	{
		if (!plugin.config.contains(entry))
		{
			plugin.config.set(entry, value);
		}
	}
	
	/**
	 * Same rule for flags; the boolean literals passed in refreshConfig are autoboxed and resolve
	 * to this overload rather than the String one.
	 */
	private void setConfigEntry(String entry, Boolean value)
	{
		if (!plugin.config.contains(entry))
		{
			plugin.config.set(entry, value);
		}
	}
}
