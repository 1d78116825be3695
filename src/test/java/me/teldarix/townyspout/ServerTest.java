package me.teldarix.townyspout;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Before;

import com.palmergames.bukkit.towny.db.TownyDataSource;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import server.ConsoleServer;

/**
 * Starts the console stand-in server, with the plug-in enabled from a fresh plugins folder, for each test.
 */
public abstract class ServerTest {
	protected ConsoleServer server;
	protected TownySpout plugin;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<java.nio.file.Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		server = new ConsoleServer(new PrintStream(console, true));
		plugin = (TownySpout) server.getPlugin();
	}

	/** Runs lines of the console's grammar, each after the threads the one before started have ended (a GUI sets its output label on a thread of its own). */
	protected void run(String... lines) throws Exception {
		for (String line : lines) {
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			server.handle(line);
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread)) {
					thread.join();
				}
			}
		}
	}

	/** The player comes online at cell x,z with the node of the resident GUI, presses its key and waits for it. */
	protected void openResidentGui(String player, int x, int z) throws Exception {
		run("join " + player + " " + x + " " + z, "grant " + player + " spoutandtowny.gui.general", "press " + player + " m", "wait 20");
	}

	protected static TownyDataSource towny() {
		return TownyUniverse.getDataSource();
	}

	/** What the console printed since the last call. */
	protected String console() {
		String text = console.toString();
		console.reset();
		return text;
	}

	protected void assertShows(String player, String text) {
		assertThat(server.show(player), containsString(text));
	}
}
