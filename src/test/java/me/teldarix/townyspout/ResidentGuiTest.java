/*
 * Tests the resident GUI that a player with its node can open: joining, leaving and creating
 * towns, friends, buying and selling plots, and plot permissions. Players are put in place with
 * openResidentGui, mostly at 9,9, which no town claims, or on a claimed cell when the button acts
 * on the plot underfoot. Each click reads the GUI's text field, which keeps its text between
 * clicks, and answers in the GUI's label. The Towny data and balances are then checked directly.
 */
package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import org.bukkit.Location;

public class ResidentGuiTest extends ServerTest {
	/**
	 * Finds the block by matching the Location's block coordinates against every town's blocks,
	 * giving null for an unclaimed cell.
	 */
	private static TownBlock plot(int x, int z) {
		return TownyUniverse.getTownBlock(new Location(x, z));
	}

	@Test
	public void joinAnOpenTown() throws Exception {
		run("town oakvale alice", "town elmwood carol");
		// Only oakvale is opened; elmwood stays closed so that it gives the invitation answer.
		towny().getTown("oakvale").setOpen(true);
		openResidentGui("bob", 9, 9);
		// With the text field still empty, the click only asks for input.
		run("click bob Join town");
		assertShows("bob", "label: Enter a name or value first.");
		run("type bob nowhere", "click bob Join town");
		assertShows("bob", "label: There is no town of that name.");
		run("type bob elmwood", "click bob Join town");
		assertShows("bob", "label: You need a invention to join this town.");
		run("type bob oakvale", "click bob Join town");
		assertShows("bob", "label: You joined the town.");
		assertEquals(towny().getTown("oakvale"), towny().getResident("bob").getTown());
	}

	@Test
	public void leaveTheTownUnlessMayor() throws Exception {
		run("town oakvale alice", "resident bob oakvale");
		openResidentGui("bob", 9, 9);
		openResidentGui("alice", 9, 9);
		// Both clicks run in one call, each after the previous click's threads have ended, and the
		// mayor is refused.
		run("click bob Leave town", "click alice Leave town");
		assertShows("bob", "label: You left your town.");
		assertFalse(towny().getResident("bob").hasTown());
		assertShows("alice", "label: A mayor can't leave his town.");
	}

	@Test
	public void createATownWithEnoughMoneyAndAFreeName() throws Exception {
		// bob holds 100 against the new-town price of 250 from TownySettings, yet the taken name
		// is reported first.
		run("town oakvale alice", "money bob 100");
		openResidentGui("bob", 9, 9);
		run("type bob oakvale", "click bob Create town");
		assertShows("bob", "label: A town of that name exists already.");
		run("type bob newtown", "click bob Create town");
		assertShows("bob", "label: You don't have enough money.");
		// Exactly 250 is enough. newtown is still in the field, so bob's /town new command is sent
		// and the GUI closes.
		run("money bob 250", "click bob Create town");
		assertThat(console(), containsString("bob: /town new newtown"));
		assertThat(server.show("bob"), containsString("GAME_SCREEN"));
	}

	@Test
	public void addAndRemoveFriends() throws Exception {
		run("resident carol");
		openResidentGui("bob", 9, 9);
		run("type bob carol", "click bob Add friend");
		// getFriends returns the live list, so this reference also sees the later removal.
		Resident bob = towny().getResident("bob");
		assertTrue(bob.getFriends().contains(towny().getResident("carol")));
		run("click bob Add friend");
		assertShows("bob", "label: This resident is your friend already.");
		run("click bob Remove friend");
		assertTrue(bob.getFriends().isEmpty());
		run("click bob Remove friend");
		assertShows("bob", "label: This resident is not your friend.");
		run("type bob nobody", "click bob Add friend");
		assertShows("bob", "label: There is no resident of that name.");
	}

	@Test
	public void buyAPlotForSale() throws Exception {
		// Plot 1,1 belongs to carol at a price of 100, plot 2,1 belongs to the town at 30, and bob
		// starts with 150.
		run("town oakvale alice", "resident carol oakvale", "block 1 1 oakvale owner=carol price=100",
				"block 2 1 oakvale price=30", "money bob 150");
		openResidentGui("bob", 1, 1);
		// carol comes online only after the sale, so her 100 is paid while she is offline, and bob
		// is left with 150 - 100 = 50.
		run("click bob Buy plot", "join carol 5 5");
		assertShows("bob", "label: You bought this plot.");
		assertThat(server.show("bob"), containsString("money 50.0"));
		assertThat(server.show("carol"), containsString("money 100.0"));
		run("join bob 2 1", "click bob Buy plot");
		// The plot had no owner, so the 30 goes into the town's holdings, and bob now owns both
		// plots.
		assertEquals(30, towny().getTown("oakvale").getHoldingBalance(), 0);
		assertTrue(plot(2, 1).isOwner(towny().getResident("bob")));
		assertTrue(plot(1, 1).isOwner(towny().getResident("bob")));
		// A plot that has just been bought is no longer for sale.
		run("click bob Buy plot");
		assertShows("bob", "label: This plot is not for sale.");
		run("join bob 9 9", "click bob Buy plot");
		assertShows("bob", "label: You are standing in the wilderness.");
	}

	@Test
	public void sellAPlotAndAbortTheSale() throws Exception {
		run("town oakvale alice", "resident bob oakvale", "block 1 1 oakvale owner=bob");
		openResidentGui("bob", 1, 1);
		openResidentGui("carol", 1, 1);
		// abc is not a number, and carol is not the owner, so she may not sell bob's plot.
		run("type bob abc", "click bob Sell plot", "type carol 10", "click carol Sell plot");
		assertShows("bob", "label: Invalid input.");
		assertShows("carol", "label: You may not change this plot.");
		run("type bob 40", "click bob Sell plot");
		assertShows("bob", "label: This plot is for sale now.");
		assertEquals(40, plot(1, 1).getPlotPrice(), 0);
		run("click bob Abort sale");
		assertShows("bob", "label: This plot is not for sale any more.");
		assertFalse(plot(1, 1).isForSale());
		// A plot with no owner can be put up for sale and withdrawn by the mayor.
		run("block 2 1 oakvale");
		openResidentGui("alice", 2, 1);
		run("type alice 25", "click alice Sell plot");
		assertEquals(25, plot(2, 1).getPlotPrice(), 0);
		run("click alice Abort sale");
		assertShows("alice", "label: This plot is not for sale any more.");
	}

	@Test
	public void plotPermissionsFromOneLevelAndItsTypes() throws Exception {
		run("town oakvale alice", "resident bob oakvale", "block 1 1 oakvale owner=bob");
		openResidentGui("bob", 1, 1);
		// Neither a level nor a type is chosen yet, so the click is refused.
		run("click bob Set permissions");
		assertShows("bob", "label: Invalid input.");
		// Choosing Residents unticks Allies, so only one level is chosen at a time.
		run("click bob Allies", "click bob Residents");
		assertThat(server.show("bob"), containsString("[ ] Allies"));
		run("click bob Build", "click bob Destroy", "click bob Set permissions");
		assertShows("bob", "label: Permissions set.");
		assertEquals("residentBuild,residentDestroy", plot(1, 1).getPermissions().toString());
		// After setting, every box is cleared.
		assertThat(server.show("bob"), not(containsString("[x]")));
		// The boxes are ticked again from scratch, and the new list replaces the old one whole,
		// dropping residentDestroy.
		run("click bob Residents", "click bob Build", "click bob Set permissions");
		assertEquals("residentBuild", plot(1, 1).getPermissions().toString());
	}

	@Test
	public void twoPlayersEachUseTheirOwnGui() throws Exception {
		openResidentGui("alice", 9, 9);
		openResidentGui("bob", 9, 9);
		// alice's clicks change only her own GUI, and bob's screen never gets her answer.
		run("click alice Residents", "click alice Allies", "click alice Leave town");
		assertThat(server.show("alice"), containsString("[ ] Residents"));
		assertShows("alice", "label: You don't belong to any town.");
		assertThat(server.show("bob"), not(containsString("You don't belong")));
	}
}
