// Stand-in for Towny's Resident: the town, friends and modes of one player.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.AlreadyRegisteredException;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Resident {
	private final String name;
	private final List<Resident> friends = new ArrayList<Resident>();
	private final Set<String> modes = new HashSet<String>();
	Town town;

	public Resident(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Town getTown() throws NotRegisteredException {
		if (town == null) {
			throw new NotRegisteredException(name + " has no town.");
		}
		return town;
	}

	public boolean hasTown() {
		return town != null;
	}

	public void setTown(Town town) throws AlreadyRegisteredException {
		town.addResident(this);
	}

	public boolean isMayor() {
		return town != null && town.getMayor() == this;
	}

	public void addFriend(Resident friend) throws AlreadyRegisteredException {
		if (friends.contains(friend)) {
			throw new AlreadyRegisteredException(friend + " is a friend already.");
		}
		friends.add(friend);
	}

	public void removeFriend(Resident friend) throws NotRegisteredException {
		if (!friends.remove(friend)) {
			throw new NotRegisteredException(friend + " is no friend.");
		}
	}

	public List<Resident> getFriends() {
		return friends;
	}

	public boolean hasMode(String mode) {
		return modes.contains(mode);
	}

	/** Switches each mode on or off; notify would tell the player, whom the stand-in resident does not know. */
	public void toggleMode(String[] newModes, boolean notify) {
		for (String mode : newModes) {
			if (!modes.remove(mode)) {
				modes.add(mode);
			}
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
