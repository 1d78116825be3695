// Stand-in for Towny's Town: its residents, mayor, nation, blocks, taxes, board and permissions.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.AlreadyRegisteredException;
import com.palmergames.bukkit.towny.exceptions.EmptyTownException;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.exceptions.TownyException;

import java.util.ArrayList;
import java.util.List;

public class Town {
	private final List<Resident> residents = new ArrayList<Resident>();
	private final List<TownBlock> townBlocks = new ArrayList<TownBlock>();
	private final TownyPermission permissions = new TownyPermission();
	private String name, board = "";
	private Resident mayor;
	private Nation nation;
	private TownBlock homeBlock;
	private boolean open, taxPercentage;
	private double taxes, holdings;

	public Town(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean hasResident(Resident resident) {
		return residents.contains(resident);
	}

	public void addResident(Resident resident) throws AlreadyRegisteredException {
		if (resident.hasTown()) {
			throw new AlreadyRegisteredException(resident + " belongs to a town already.");
		}
		residents.add(resident);
		resident.town = this;
	}

	public void removeResident(Resident resident) throws NotRegisteredException, EmptyTownException {
		if (!residents.remove(resident)) {
			throw new NotRegisteredException(resident + " is not a resident of " + name + ".");
		}
		resident.town = null;
		if (residents.isEmpty()) {
			throw new EmptyTownException(name + " has no residents left.");
		}
	}

	public Resident getMayor() {
		return mayor;
	}

	public void setMayor(Resident mayor) throws TownyException {
		if (!hasResident(mayor)) {
			throw new TownyException(mayor + " is not a resident of " + name + ".");
		}
		this.mayor = mayor;
	}

	public Nation getNation() throws NotRegisteredException {
		if (nation == null) {
			throw new NotRegisteredException(name + " has no nation.");
		}
		return nation;
	}

	public void setNation(Nation nation) {
		this.nation = nation;
	}

	public List<TownBlock> getTownBlocks() {
		return townBlocks;
	}

	public boolean hasTownBlock(TownBlock townBlock) {
		return townBlocks.contains(townBlock);
	}

	public TownBlock getHomeBlock() {
		return homeBlock;
	}

	public void setHomeBlock(TownBlock homeBlock) {
		this.homeBlock = homeBlock;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(boolean taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

	public double getTaxes() {
		return taxes;
	}

	public void setTaxes(double taxes) {
		this.taxes = taxes;
	}

	/** Pays the amount into the town's bank. */
	public void collect(double amount) {
		// Holdings are a plain field in this stub; Towny keeps a town's bank as an account in the
		// server's economy.
		holdings += amount;
	}

	public double getHoldingBalance() {
		return holdings;
	}

	public String getTownBoard() {
		return board;
	}

	public void setTownBoard(String board) {
		this.board = board;
	}

	public TownyPermission getPermissions() {
		return permissions;
	}

	public void setPermissions(String list) {
		permissions.load(list);
	}

	@Override
	public String toString() {
		return name;
	}
}
