// Stand-in for Spout's widget base. Position, size and tooltip are for the client's renderer, which the
// stand-in has not, so it keeps only whether the widget is enabled.
package org.getspout.spoutapi.gui;

public abstract class GenericWidget {
	private boolean enabled = true;

	public GenericWidget setX(int x) {
		return this;
	}

	public GenericWidget setY(int y) {
		return this;
	}

	public GenericWidget setWidth(int width) {
		return this;
	}

	public GenericWidget setHeight(int height) {
		return this;
	}

	public GenericWidget setTooltip(String tooltip) {
		return this;
	}

	public GenericWidget setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
