// The console stand-in server: loads the plug-in that plugin.yml names, then plays the world, Towny, the
// economy and the players from the lines of standard input (the README gives the grammar).
package server;

import com.palmergames.bukkit.towny.db.TownyDataSource;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Nation;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spout.player.SpoutCraftPlayer;
import org.getspout.spoutapi.event.input.KeyPressedEvent;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.GenericCheckBox;
import org.getspout.spoutapi.gui.GenericContainer;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.GenericTextField;
import org.getspout.spoutapi.gui.GenericWidget;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {
	private final JavaPlugin plugin;
	private final MemoryEconomy economy = new MemoryEconomy();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[to console] " + message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Starts a server with a new Towny world, and enables the plug-in. */
	@SuppressWarnings("unchecked")
	public ConsoleServer(PrintStream out) throws Exception {
		super(out);
		Bukkit.setServer(this);
		TownyUniverse.clear();
		getServicesManager().register(Economy.class, economy);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, (String) description.get("name"));
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			register(entry.getKey(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			// An aliases entry may be a YAML list or a single value, and each alias maps to the
			// same PluginCommand object, so one executor serves all labels.
			for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
				register(alias.toString(), command);
			}
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.handle(line);
			} catch (Exception e) {
				server.print("error: " + e);
			}
		}
		server.plugin.onDisable();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/** Runs one line of the console's grammar. */
	public void handle(String line) throws Exception {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		if (line.startsWith("/")) {
			// dispatchCommand also gives false when the executor returns false, so a command that
			// ran but returned false prints Unknown command too.
			if (!dispatchCommand(console, line.substring(1))) {
				print("Unknown command: " + line);
			}
			return;
		}
		// words splits at every blank, while parts keeps the text after the second word whole, so
		// "say alice hi there" gives name alice and rest "hi there".
		String[] words = line.split("\\s+"), parts = line.split("\\s+", 3);
		String name = words.length > 1 ? words[1] : "", rest = parts.length > 2 ? parts[2] : "";
		TownyDataSource towny = TownyUniverse.getDataSource();
		switch (words[0]) {
		case "town":
			Resident mayor = resident(rest);
			Town town = towny.newTown(name);
			town.addResident(mayor);
			town.setMayor(mayor);
			break;
		case "resident":
			Resident resident = resident(name);
			if (!rest.isEmpty()) {
				towny.getTown(rest).addResident(resident);
			}
			break;
		case "nation":
			towny.getTown(rest).setNation(new Nation(name));
			break;
		case "block":
			Town owner = towny.getTown(words[3]);
			// Block lines read "block X Z TOWN" followed by optional home, owner=NAME and price=N
			// words; any other word is skipped.
			TownBlock block = new TownBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), owner);
			for (int i = 4; i < words.length; i++) {
				if (words[i].equals("home")) {
					owner.setHomeBlock(block);
				} else if (words[i].startsWith("owner=")) {
					block.setResident(towny.getResident(words[i].substring(6)));
				} else if (words[i].startsWith("price=")) {
					block.setPlotPrice(Double.parseDouble(words[i].substring(6)));
				}
			}
			break;
		case "money":
			economy.setBalance(name, Double.parseDouble(rest));
			break;
		case "grant":
			online(name).grant(rest);
			break;
		case "join":
			Location location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
			if (getPlayer(name) == null) {
				addPlayer(new SpoutCraftPlayer(this, name, location));
				resident(name);
			} else {
				online(name).setLocation(location);
			}
			break;
		case "press":
			getPluginManager().callEvent(new KeyPressedEvent(online(name), Keyboard.valueOf("KEY_" + rest.toUpperCase())));
			break;
		case "type":
			widget(name, GenericTextField.class, null).setText(rest);
			break;
		case "click":
			GenericButton button = widget(name, GenericButton.class, rest);
			// A checkbox flips before the event is called, so handlers see its new state.
			if (button instanceof GenericCheckBox) {
				((GenericCheckBox) button).setChecked(!((GenericCheckBox) button).isChecked());
			}
			getPluginManager().callEvent(new ButtonClickEvent(online(name), button));
			break;
		case "close":
			online(name).getMainScreen().closePopup();
			break;
		case "say":
			online(name).chat(rest);
			break;
		case "show":
			print(show(name));
			break;
		case "wait":
			getScheduler().advance(Long.parseLong(name));
			break;
		default:
			print("Unknown line: " + line);
		}
	}

	/** The player's title, screen and money, and each widget of the open popup. */
	public String show(String name) {
		StringBuilder text = new StringBuilder(name + ": title \"" + online(name).getTitle() + "\", " + online(name).getActiveScreen() + ", money " + economy.getBalance(name));
		for (GenericWidget widget : widgets(name)) {
			text.append("\n  ").append(widget);
		}
		return text.toString();
	}

	private Resident resident(String name) throws Exception {
		try {
			return TownyUniverse.getDataSource().getResident(name);
		} catch (NotRegisteredException e) {
			return TownyUniverse.getDataSource().newResident(name);
		}
	}

	private SpoutCraftPlayer online(String name) {
		SpoutCraftPlayer player = (SpoutCraftPlayer) getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** The first enabled widget of the type on the player's popup, showing the text unless that is null. */
	private <W extends GenericWidget> W widget(String name, Class<W> type, String text) {
		for (GenericWidget widget : widgets(name)) {
			// The cast to Button holds because only the click line passes a text, and it asks for
			// GenericButton.
			if (type.isInstance(widget) && widget.isEnabled() && (text == null || text.equals(((Button) widget).getText()))) {
				return type.cast(widget);
			}
		}
		throw new IllegalArgumentException("no " + type.getSimpleName() + " " + (text == null ? "" : text + " ") + "on " + name + "'s screen");
	}

	private List<GenericWidget> widgets(String name) {
		List<GenericWidget> found = new ArrayList<GenericWidget>();
		GenericPopup popup = online(name).getMainScreen().getActivePopup();
		if (popup != null) {
			collect(popup.getWidgets(), found);
		}
		return found;
	}

	private static void collect(Collection<GenericWidget> widgets, List<GenericWidget> found) {
		for (GenericWidget widget : widgets) {
			if (widget instanceof GenericContainer) {
				collect(((GenericContainer) widget).getChildren(), found);
			} else {
				found.add(widget);
			}
		}
	}
}
