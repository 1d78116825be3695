/*
 * Checks that the plug-in enables and disables, and that its help and reload commands require
 * their permission nodes. The first test also shows both key listeners at work by granting every
 * node.
 */
package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class TownySpoutTest extends ServerTest {
	@Test
	public void enableWritesTheConfigHooksTheEconomyAndRegistersBothListeners() throws Exception {
		// ServerTest empties the plugins folder before each test, so the config is written and the
		// creation message is logged every time.
		assertTrue(new File("plugins/Spout 'n' Towny/config.yml").exists());
		assertNotNull(plugin.economy);
		String log = console();
		assertThat(log, containsString("config.yml not found, creating one for you..."));
		assertThat(log, containsString("Spout 'n' Towny Enabled!"));
		// With every node granted, k sends the claim command and m opens the resident GUI, whose
		// Leave town button answers for a player without a town.
		run("join alice 0 0", "grant alice *", "press alice k", "press alice m", "wait 20", "click alice Leave town");
		assertThat(console(), containsString("alice: /town claim"));
		assertShows("alice", "label: You don't belong to any town.");
		plugin.onDisable();
		assertThat(console(), containsString("Spout 'n' Towny Disabled!"));
	}

	@Test
	public void helpNeedsItsNode() throws Exception {
		run("join bob 0 0", "say bob /spoutandtowny");
		assertThat(console(), containsString("[to bob] You don't have permission to do this."));
		// The help command's node starts with townyspout, unlike the GUI and key nodes.
		run("grant bob townyspout.cmd.help", "say bob /spoutandtowny");
		assertThat(console(), containsString("[to bob] /spoutandtowny reload - Reloads the config."));
	}

	@Test
	public void reloadReadsTheEditedConfigAndNeedsItsNode() throws Exception {
		Path file = new File("plugins/Spout 'n' Towny/config.yml").toPath();
		String config = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// String.replace adds a nameplate_from_town entry under every messages: line; the file
		// must hold such a line ending in a bare newline, or nothing changes.
		Files.write(file, config.replace("messages:\n", "messages:\n  nameplate_from_town: aus\n").getBytes(StandardCharsets.UTF_8));
		// alice lacks the reload node, so her reload is refused, and the next nameplate pass still
		// uses the text read at enable.
		run("town oakvale alice", "join alice 0 0", "say alice /townyspout reload", "wait 20");
		assertThat(console(), containsString("[to alice] You don't have permission to do this."));
		assertThat(server.show("alice"), containsString("\"alice from Oakvale\""));
		// A line without say runs as the console, which is let through and answered as [to
		// console]; after the next pass the title uses the edited word.
		run("/townyspout reload", "wait 20");
		assertThat(console(), containsString("[to console] TownySpout config reloaded."));
		assertThat(server.show("alice"), containsString("\"alice aus Oakvale\""));
	}
}
