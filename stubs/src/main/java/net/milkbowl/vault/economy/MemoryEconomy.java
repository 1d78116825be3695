// Stand-in for an economy plug-in behind Vault: balances kept in memory by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String name) {
		return balances.getOrDefault(name.toLowerCase(), 0.0);
	}

	public void setBalance(String name, double amount) {
		balances.put(name.toLowerCase(), amount);
	}

	public double getBalance(Player player) {
		return getBalance(player.getName());
	}

	public void depositPlayer(OfflinePlayer player, double amount) {
		setBalance(player.getName(), getBalance(player.getName()) + amount);
	}

	/**
	 * Vault returns an EconomyResponse here; this stub returns nothing and lets balances go
	 * negative.
	 */
	public void withdrawPlayer(Player player, double amount) {
		setBalance(player.getName(), getBalance(player) - amount);
	}
}
