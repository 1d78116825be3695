// Stand-in for Spout's GenericPopup: a screen of widgets over the game, each attached by a plug-in.
package org.getspout.spoutapi.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class GenericPopup {
	private final Map<GenericWidget, Plugin> widgets = new LinkedHashMap<GenericWidget, Plugin>();

	public GenericPopup attachWidget(Plugin plugin, GenericWidget widget) {
		widgets.put(widget, plugin);
		return this;
	}

	public GenericPopup removeWidgets(Plugin plugin) {
		widgets.values().removeIf(owner -> owner == plugin);
		return this;
	}

	public Set<GenericWidget> getWidgets() {
		return widgets.keySet();
	}
}
