// Stand-in for Towny's universe: its data source, and the town block at a place.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.db.TownyDataSource;

import org.bukkit.Location;

public class TownyUniverse {
	private static TownyDataSource dataSource = new TownyDataSource();

	public static TownyDataSource getDataSource() {
		return dataSource;
	}

	/** Starts Towny afresh, with no residents and no towns. */
	public static void clear() {
		dataSource = new TownyDataSource();
	}

	/** The town block at the location; null in the wilderness. A block is one cell of the ground. */
	public static TownBlock getTownBlock(Location location) {
		for (Town town : dataSource.getTowns()) {
			for (TownBlock townBlock : town.getTownBlocks()) {
				if (townBlock.getX() == location.getBlockX() && townBlock.getZ() == location.getBlockZ()) {
					return townBlock;
				}
			}
		}
		return null;
	}
}
