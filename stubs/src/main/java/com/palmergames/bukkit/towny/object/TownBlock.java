// Stand-in for Towny's TownBlock: a claimed cell of a town, with its owner, sale price and permissions.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class TownBlock {
	/**
	 * A stub block has only x and z, where Towny's TownBlock also belongs to a TownyWorld.
	 */
	private final int x, z;
	private final Town town;
	private final TownyPermission permissions = new TownyPermission();
	private Resident resident;
	private double plotPrice = -1;

	/** Claims the cell at x, z for the town. */
	public TownBlock(int x, int z, Town town) {
		this.x = x;
		this.z = z;
		this.town = town;
		town.getTownBlocks().add(this);
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public Town getTown() throws NotRegisteredException {
		if (town == null) {
			throw new NotRegisteredException("This block belongs to no town.");
		}
		return town;
	}

	public boolean hasTown() {
		return town != null;
	}

	public Resident getResident() throws NotRegisteredException {
		if (resident == null) {
			throw new NotRegisteredException("This plot has no owner.");
		}
		return resident;
	}

	public boolean hasResident() {
		return resident != null;
	}

	public void setResident(Resident resident) {
		this.resident = resident;
	}

	public boolean isOwner(Resident resident) {
		return this.resident != null && this.resident == resident;
	}

	public boolean isHomeBlock() {
		return town.getHomeBlock() == this;
	}

	public boolean isForSale() {
		return plotPrice != -1;
	}

	public double getPlotPrice() {
		return plotPrice;
	}

	public void setPlotPrice(double plotPrice) {
		this.plotPrice = plotPrice;
	}

	public TownyPermission getPermissions() {
		return permissions;
	}

	public void setPermissions(String list) {
		permissions.load(list);
	}
}
