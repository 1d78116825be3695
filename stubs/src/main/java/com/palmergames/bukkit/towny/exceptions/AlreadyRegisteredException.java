// Stand-in for Towny's AlreadyRegisteredException.
package com.palmergames.bukkit.towny.exceptions;

public class AlreadyRegisteredException extends TownyException {
	public AlreadyRegisteredException(String message) {
		super(message);
	}
}
