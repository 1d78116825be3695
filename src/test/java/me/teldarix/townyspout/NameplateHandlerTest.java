/*
 * Checks the nameplate titles the plug-in sets for online players, read from each player's screen,
 * as the town, nation and override settings change between refresh passes.
 */
package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class NameplateHandlerTest extends ServerTest {
	private void assertTitle(String player, String title) {
		assertThat(server.show(player), containsString("title \"" + title + "\""));
	}

	@Test
	public void nameplatesShowTownAndNationEverySecond() throws Exception {
		run("town oakvale alice", "nation northland oakvale", "town elmwood carol", "resident NPC_guard oakvale",
				"join alice 0 0", "join carol 0 0", "join NPC_guard 0 0");
		plugin.config.set("general.use_nation_nameplates", true);
		// The town name is shown capitalised. carol's town has no nation, and the NPC_ player gets
		// no suffix although it is a resident of oakvale.
		run("wait 20");
		assertTitle("alice", "alice from Oakvale of Northland");
		assertTitle("carol", "carol from Elmwood");
		assertTitle("NPC_guard", "NPC_guard");
		plugin.config.set("general.use_town_nameplates", false);
		// With town nameplates off, only the nation is added, and a player whose town has no
		// nation gets a bare name.
		run("wait 20");
		assertTitle("alice", "alice from Northland");
		assertTitle("carol", "carol");
	}

	@Test
	public void overrideResetsTheTitleBeforeEachPass() throws Exception {
		run("town oakvale alice", "join alice 0 0", "wait 40");
		assertTitle("alice", "alice from Oakvale");
		plugin.config.set("general.override_nameplates", false);
		// Without override, the next pass appends to the title already set and doubles the suffix;
		// the two passes before left a single one.
		run("wait 20");
		assertTitle("alice", "alice from Oakvale from Oakvale");
	}
}
