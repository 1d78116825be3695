// Stand-in for Spout's GenericContainer: widgets grouped in order; the layout is the client renderer's.
package org.getspout.spoutapi.gui;

import java.util.ArrayList;
import java.util.List;

public class GenericContainer extends GenericWidget {
	private final List<GenericWidget> children = new ArrayList<GenericWidget>();

	public GenericContainer addChild(GenericWidget child) {
		children.add(child);
		return this;
	}

	/** Inserts the child at the index, or last when the index lies past the end. */
	public GenericContainer insertChild(int index, GenericWidget child) {
		children.add(Math.min(index, children.size()), child);
		return this;
	}

	public GenericContainer setLayout(ContainerType layout) {
		return this;
	}

	public List<GenericWidget> getChildren() {
		return children;
	}
}
