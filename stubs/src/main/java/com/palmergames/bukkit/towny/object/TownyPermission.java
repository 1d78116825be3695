// Stand-in for Towny's permission set: flags such as residentBuild or allyDestroy, "denyAll" when none is set.
package com.palmergames.bukkit.towny.object;

import java.util.LinkedHashSet;
import java.util.Set;

public class TownyPermission {
	private final Set<String> flags = new LinkedHashSet<String>();

	/** Replaces the flags with those of a comma list. */
	public void load(String list) {
		flags.clear();
		for (String flag : list.split(",")) {
			if (!flag.trim().isEmpty()) {
				flags.add(flag.trim());
			}
		}
	}

	@Override
	public String toString() {
		return flags.isEmpty() ? "denyAll" : String.join(",", flags);
	}
}
