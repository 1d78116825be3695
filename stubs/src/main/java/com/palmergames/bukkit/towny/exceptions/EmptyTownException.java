// Stand-in for Towny's EmptyTownException.
package com.palmergames.bukkit.towny.exceptions;

public class EmptyTownException extends TownyException {
	public EmptyTownException(String message) {
		super(message);
	}
}
