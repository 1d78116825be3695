// Stand-in for Spout's GenericCheckBox: a button that is checked or not.
package org.getspout.spoutapi.gui;

public class GenericCheckBox extends GenericButton {
	private boolean checked;

	public GenericCheckBox(String text) {
		super(text);
	}

	public boolean isChecked() {
		return checked;
	}

	public GenericCheckBox setChecked(boolean checked) {
		this.checked = checked;
		return this;
	}

	@Override
	public String toString() {
		return (checked ? "[x] " : "[ ] ") + getText();
	}
}
