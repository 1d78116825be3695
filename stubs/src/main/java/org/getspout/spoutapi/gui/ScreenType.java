// Stand-in for Spout's ScreenType: the game itself, or a plug-in's popup over it.
package org.getspout.spoutapi.gui;

public enum ScreenType {
	GAME_SCREEN, CUSTOM_SCREEN
}
