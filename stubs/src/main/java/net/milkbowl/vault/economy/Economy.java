// Stand-in for Vault's Economy: the server's money, by player.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public interface Economy {
	double getBalance(Player player);

	void depositPlayer(OfflinePlayer player, double amount);

	void withdrawPlayer(Player player, double amount);
}
