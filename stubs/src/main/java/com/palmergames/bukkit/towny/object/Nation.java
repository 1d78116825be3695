// Stand-in for Towny's Nation.
package com.palmergames.bukkit.towny.object;

public class Nation {
	private final String name;

	public Nation(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
