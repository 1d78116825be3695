// Stand-in for Towny's data source: the residents and towns, found by name whatever its case.
package com.palmergames.bukkit.towny.db;

import com.palmergames.bukkit.towny.exceptions.AlreadyRegisteredException;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import java.util.ArrayList;
import java.util.List;

/**
 * Residents and towns live only in these lists, so nothing outlives a restart; Towny's data source
 * also loads and saves them through flatfile or SQL.
 */
public class TownyDataSource {
	private final List<Resident> residents = new ArrayList<Resident>();
	private final List<Town> towns = new ArrayList<Town>();

	public Resident getResident(String name) throws NotRegisteredException {
		for (Resident resident : residents) {
			if (resident.getName().equalsIgnoreCase(name)) {
				return resident;
			}
		}
		throw new NotRegisteredException(name + " is not registered.");
	}

	public List<Resident> getResidents() {
		return new ArrayList<Resident>(residents);
	}

	public Town getTown(String name) throws NotRegisteredException {
		for (Town town : towns) {
			if (town.getName().equalsIgnoreCase(name)) {
				return town;
			}
		}
		throw new NotRegisteredException(name + " is not registered.");
	}

	public List<Town> getTowns() {
		return new ArrayList<Town>(towns);
	}

	public boolean hasTown(String name) {
		try {
			return getTown(name) != null;
		} catch (NotRegisteredException e) {
			return false;
		}
	}

	public Resident newResident(String name) throws AlreadyRegisteredException {
		try {
			getResident(name);
		} catch (NotRegisteredException e) {
			Resident resident = new Resident(name);
			residents.add(resident);
			return resident;
		}
		throw new AlreadyRegisteredException(name + " is registered already.");
	}

	public Town newTown(String name) throws AlreadyRegisteredException {
		if (hasTown(name)) {
			throw new AlreadyRegisteredException(name + " is registered already.");
		}
		Town town = new Town(name);
		towns.add(town);
		return town;
	}
}
