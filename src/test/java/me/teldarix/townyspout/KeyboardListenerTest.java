/*
 * Presses the plug-in's shortcut keys for players on the console server and checks what each key
 * brings about: a GUI on the player's screen, a command echoed to the console, or a chat answer.
 * Each test starts from the fresh server and plugins folder that ServerTest sets up. It grants
 * only the node that the key under test needs. It reads the console through console(), which
 * empties it on each call.
 */
package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class KeyboardListenerTest extends ServerTest {
	@Test
	public void menuKeyOpensTheResidentGuiAfterTheDelay() throws Exception {
		// Nineteen waits after the press, the player still sees the game screen, and one more wait
		// brings up the resident GUI, which pins the opening delay at exactly 20.
		run("join bob 0 0", "grant bob spoutandtowny.gui.general", "press bob m", "wait 19");
		assertThat(server.show("bob"), containsString("GAME_SCREEN"));
		run("wait 1");
		assertThat(server.show("bob"), containsString("label: Resident GUI"));
	}

	@Test
	public void keysAnswerAPlayerWithoutTheirNode() throws Exception {
		// Without any node, both keys are refused with the shortcut message, the GUI never opens
		// and no claim command is sent.
		run("join bob 0 0", "press bob m", "press bob k", "wait 20");
		assertThat(console(), containsString("[to bob] You don't have permission to use this shortcut."));
		assertThat(server.show("bob"), containsString("GAME_SCREEN"));
		assertThat(console(), not(containsString("bob: /town claim")));
	}

	@Test
	public void mayorGetsTheMayorGuiOnHisHomeBlockOrByTheMayorKey() throws Exception {
		// With the config as written, c leaves the mayor on the game screen even on her home
		// block, while m there opens the mayor GUI.
		run("town oakvale alice", "block 0 0 oakvale home", "join alice 0 0", "grant alice spoutandtowny.gui.mayor", "press alice c", "wait 20");
		assertThat(server.show("alice"), containsString("GAME_SCREEN"));
		run("press alice m", "wait 20");
		assertThat(server.show("alice"), containsString("label: oakvale Mayor GUI"));
		// Once mayor_menu_realistic is false, c opens the mayor GUI at 5,5, which is off the home
		// block.
		plugin.config.set("general.mayor_menu_realistic", false);
		run("close alice", "join alice 5 5", "press alice c", "wait 20");
		assertThat(server.show("alice"), containsString("label: oakvale Mayor GUI"));
	}

	@Test
	public void claimKeyIssuesTownClaim() throws Exception {
		// The claim key sends its command at once, so no wait is needed before the check.
		run("join bob 0 0", "grant bob spoutandtowny.key.claim", "press bob k");
		assertThat(console(), containsString("bob: /town claim"));
	}

	@Test
	public void mapKeyTogglesTheMapMode() throws Exception {
		run("join bob 0 0", "grant bob spoutandtowny.key.map", "press bob n");
		assertThat(console(), containsString("[to bob] Towny map activated."));
		run("press bob n");
		assertThat(console(), containsString("[to bob] Towny map deactivated."));
	}
}
