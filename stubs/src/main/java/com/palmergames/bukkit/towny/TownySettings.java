// Stand-in for Towny's settings: the prices and tax limits this server uses.
package com.palmergames.bukkit.towny;

public class TownySettings {
	public static double newTownPrice = 250;
	public static double maxTax = 1000;
	public static double maxTaxPercent = 25;

	public static double getNewTownPrice() {
		return newTownPrice;
	}

	public static double getMaxTax() {
		return maxTax;
	}

	public static double getMaxTaxPercent() {
		return maxTaxPercent;
	}
}
