// Stand-in for Spout's GenericTextField: the text a player types, up to its maximum length.
package org.getspout.spoutapi.gui;

public class GenericTextField extends GenericWidget {
	private String text = "";
	private int maximumCharacters = Integer.MAX_VALUE;

	public String getText() {
		return text;
	}

	public GenericTextField setText(String text) {
		this.text = text.length() > maximumCharacters ? text.substring(0, maximumCharacters) : text;
		return this;
	}

	public GenericTextField setMaximumCharacters(int maximumCharacters) {
		this.maximumCharacters = maximumCharacters;
		return this;
	}

	@Override
	public String toString() {
		return "field: " + text;
	}
}
