/*
 * Handles /townyspout. With no arguments, senders holding townyspout.cmd.help get a help page
 * built from configured messages. With the single argument reload, senders holding
 * townyspout.cmd.reload trigger the plugin's reloadConfig. Every other sender gets the
 * no-permission message.
 */
package me.teldarix.townyspout;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TownySpoutCommandExecutor implements CommandExecutor {
	private TownySpout plugin;
	public TownySpoutCommandExecutor(TownySpout townyspout) {
		this.plugin = townyspout;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("townyspout")) {
			if(args.length == 0) {
				if (hasPermission(sender, "townyspout.cmd.help")) {
					sender.sendMessage(ChatColor.GREEN + "TownySpout" + plugin.config.getString("messages.help.help_page") + ChatColor.RED + " 1/1");
					sender.sendMessage(ChatColor.YELLOW + "/spoutandtowny - " + ChatColor.WHITE + plugin.config.getString("messages.help.townyspout_help"));
					sender.sendMessage(ChatColor.YELLOW + "/spoutandtowny reload - " + ChatColor.WHITE + plugin.config.getString("messages.help.townyspout_reload"));
				} else {
					sender.sendMessage(plugin.config.getString("messages.nopermission"));
					return true;
				}
			}
			// The reload match is case-sensitive; any other argument or argument count falls
			// through to return true with no output.
			if(args.length == 1) {
				if(args[0].equals("reload")) {
					if(hasPermission(sender, "townyspout.cmd.reload")) {
						plugin.reloadConfig();
						sender.sendMessage(ChatColor.GREEN + plugin.config.getString("messages.townyspout_reloaded"));
						return true;
					} else {
						sender.sendMessage(ChatColor.RED + plugin.config.getString("messages.nopermission"));
						return true;
					}
				}
			}
			// Returning true stops Bukkit from printing the command's usage text; false is
			// returned only for other command names.
			return true;
		}
		return false;
	}
	private boolean hasPermission(CommandSender sender, String string) {
		if(sender.hasPermission(string)) {
			return true;
		}
		return false;
	}
}
