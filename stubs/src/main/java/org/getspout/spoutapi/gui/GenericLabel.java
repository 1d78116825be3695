// Stand-in for Spout's GenericLabel: a text shown on the screen.
package org.getspout.spoutapi.gui;

public class GenericLabel extends GenericWidget {
	private volatile String text;

	public GenericLabel() {
	}

	public GenericLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public GenericLabel setText(String text) {
		this.text = text;
		return this;
	}

	/** The text's size on the client's screen. */
	public GenericWidget setScale(float scale) {
		return this;
	}

	@Override
	public String toString() {
		return "label: " + text;
	}
}
