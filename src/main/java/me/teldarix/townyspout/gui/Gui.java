/*
 * Common base letting callers fetch a screen's GenericPopup.
 */
package me.teldarix.townyspout.gui;

import org.getspout.spoutapi.gui.GenericPopup;

public abstract class Gui {
	public abstract GenericPopup getPopup();
}
