// Stand-in for Spout's main screen: the game, and the one popup that may be open over it.
package org.getspout.spoutapi.gui;

public class InGameHUD {
	private GenericPopup activePopup;

	/** Shows the popup; false when another popup is open already. */
	public boolean attachPopupScreen(GenericPopup popup) {
		if (activePopup != null) {
			return false;
		}
		activePopup = popup;
		return true;
	}

	/** Closes the open popup, back to the game screen; false when none was open. */
	public boolean closePopup() {
		boolean wasOpen = activePopup != null;
		activePopup = null;
		return wasOpen;
	}

	public GenericPopup getActivePopup() {
		return activePopup;
	}
}
