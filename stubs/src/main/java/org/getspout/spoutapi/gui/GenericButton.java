// Stand-in for Spout's GenericButton.
package org.getspout.spoutapi.gui;

public class GenericButton extends GenericWidget implements Button {
	private String text;

	public GenericButton(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public GenericButton setText(String text) {
		this.text = text;
		return this;
	}

	@Override
	public String toString() {
		return "button: " + text + (isEnabled() ? "" : " (disabled)");
	}
}
