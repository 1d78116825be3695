// Stand-in for Towny's TownyException.
package com.palmergames.bukkit.towny.exceptions;

public class TownyException extends Exception {
	public TownyException(String message) {
		super(message);
	}
}
