/*
 * Tests the mayor GUI's buttons. Each click reads the text typed into the GUI, changes oakvale in
 * the Towny data and writes its answer into the GUI's label, which assertShows reads from alice's
 * screen. The @Before step opens the GUI for alice before every test, so each test begins with the
 * mayor screen showing. Some actions answer in chat instead and close the GUI; the tests see these
 * as [to alice] lines on the console and GAME_SCREEN on her screen.
 */
package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.palmergames.bukkit.towny.object.Town;

public class MayorGuiTest extends ServerTest {
	/**
	 * Held by reference, so the checks still see this town after it is renamed to eastvale.
	 */
	private Town oakvale;

	/** alice, mayor of oakvale, opens the mayor GUI on her home block; bob has no town, carol is in elmwood. */
	@Before
	public void openMayorGui() throws Exception {
		run("town oakvale alice", "town elmwood carol", "resident bob", "block 0 0 oakvale home", "join alice 0 0",
				"grant alice spoutandtowny.gui.mayor", "press alice m", "wait 20");
		oakvale = towny().getTown("oakvale");
	}

	@Test
	public void mayorWithoutTheNodeIsAnswered() throws Exception {
		// carol is a mayor on her own home block but lacks the mayor node, so m gives the general
		// refusal rather than the shortcut one.
		run("block 3 3 elmwood home", "join carol 3 3", "press carol m", "wait 20");
		assertThat(console(), containsString("[to carol] You don't have permission to do this."));
	}

	@Test
	public void addAndKickPlayers() throws Exception {
		run("type alice bob", "click alice Add player");
		assertShows("alice", "label: Resident added to town.");
		assertTrue(oakvale.hasResident(towny().getResident("bob")));
		run("type alice carol", "click alice Add player");
		assertShows("alice", "label: This resident is already in a town.");
		// Nothing new is typed, so Kick still acts on carol from the earlier Add, and she lives in
		// elmwood.
		run("click alice Kick player");
		assertShows("alice", "label: This resident doesn't belong to your town.");
		run("type alice bob", "click alice Kick player");
		assertShows("alice", "label: Resident kicked from your town.");
		assertFalse(towny().getResident("bob").hasTown());
		run("type alice nobody", "click alice Add player");
		assertShows("alice", "label: There is no resident of that name.");
	}

	@Test
	public void toggleOpen() throws Exception {
		run("click alice Toggle open");
		assertShows("alice", "label: Everyone can enter your town now.");
		assertTrue(oakvale.isOpen());
		run("click alice Toggle open");
		assertShows("alice", "label: A invention is required to enter the town now.");
		assertFalse(oakvale.isOpen());
	}

	@Test
	public void setTaxesUnderTheMaximum() throws Exception {
		// The limits come from TownySettings: 5000 is over the flat maximum of 1000, abc is not a
		// number, and 50 is accepted.
		run("type alice 5000", "click alice Set taxes");
		assertShows("alice", "label: The maximum tax is 1000.0");
		run("type alice abc", "click alice Set taxes");
		assertShows("alice", "label: Format your tax input like this: 10.0");
		run("type alice 50", "click alice Set taxes");
		assertShows("alice", "label: Taxes set: 50.0");
		assertEquals(50, oakvale.getTaxes(), 0);
		run("click alice Toggle percent taxes");
		assertShows("alice", "label: Your town now uses percent taxes.");
		// With percent taxes on, the limit becomes 25, so 30 fails and 10 is stored, with a
		// percent sign in the answer.
		run("type alice 30", "click alice Set taxes");
		assertShows("alice", "label: The maximum percent tax is 25.0%");
		run("type alice 10", "click alice Set taxes");
		assertShows("alice", "label: Taxes set: 10.0%");
		assertTrue(oakvale.isTaxPercentage());
	}

	@Test
	public void setTownName() throws Exception {
		// Clicked before anything is typed, the name check answers with the spaces message.
		run("click alice Set town Name");
		assertShows("alice", "label: The town name mustn't contain spaces.");
		run("type alice eastvale", "click alice Set town Name");
		assertThat(console(), containsString("[to alice] Town name set: eastvale"));
		assertEquals("eastvale", oakvale.getName());
		assertThat(server.show("alice"), containsString("GAME_SCREEN"));
	}

	@Test
	public void setMayorAfterConfirming() throws Exception {
		run("type alice carol", "click alice Set mayor");
		assertShows("alice", "label: This resident doesn't belong to your town.");
		// The first click on Set mayor leaves alice as mayor; only the click on Confirm? hands the
		// town to dave.
		run("resident dave oakvale", "type alice dave", "click alice Set mayor");
		assertEquals(towny().getResident("alice"), oakvale.getMayor());
		run("click alice Confirm?");
		assertEquals(towny().getResident("dave"), oakvale.getMayor());
		assertThat(console(), containsString("[to alice] New mayor: dave"));
		assertThat(server.show("alice"), containsString("GAME_SCREEN"));
	}

	@Test
	public void setBoard() throws Exception {
		run("type alice Welcome", "click alice Set board text");
		assertShows("alice", "label: Board set: Welcome");
		assertEquals("Welcome", oakvale.getTownBoard());
	}

	@Test
	public void townPermissions() throws Exception {
		run("click alice Allies", "click alice Switch", "click alice Set permissions");
		assertShows("alice", "label: Permissions set.");
		assertEquals("allySwitch", oakvale.getPermissions().toString());
		// setPermissions replaces the whole list through TownyPermission.load, and the second pass
		// gives allyBuild alone, so Switch from the first pass is not kept.
		run("click alice Allies", "click alice Build", "click alice Set permissions");
		assertEquals("allyBuild", oakvale.getPermissions().toString());
	}
}
