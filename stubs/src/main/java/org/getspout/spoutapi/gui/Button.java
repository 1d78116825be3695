// Stand-in for Spout's Button: a widget a player clicks, found by the text it shows.
package org.getspout.spoutapi.gui;

public interface Button {
	String getText();

	Button setText(String text);
}
