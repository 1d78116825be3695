package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class TownySpoutTest extends ServerTest {
	@Test
	public void enableWritesTheConfigHooksTheEconomyAndRegistersBothListeners() throws Exception {
		assertTrue(new File("plugins/Spout 'n' Towny/config.yml").exists());
		assertNotNull(plugin.economy);
		String log = console();
		assertThat(log, containsString("config.yml not found, creating one for you..."));
		assertThat(log, containsString("Spout 'n' Towny Enabled!"));
		run("join alice 0 0", "grant alice *", "press alice k", "press alice m", "wait 20", "click alice Leave town");
		assertThat(console(), containsString("alice: /town claim"));
		assertShows("alice", "label: You don't belong to any town.");
		plugin.onDisable();
		assertThat(console(), containsString("Spout 'n' Towny Disabled!"));
	}
}
