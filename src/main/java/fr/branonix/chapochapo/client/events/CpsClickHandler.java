/*
 * Forwards left and right click notifications to the CPS counter overlay without adding any logic
 * of its own.
 */
package fr.branonix.chapochapo.client.events;

import fr.branonix.chapochapo.client.screens.CpsCounterOverlay;

public class CpsClickHandler {
	public static void onLeftClick() {
		CpsCounterOverlay.onLeftClick();
	}
	public static void onRightClick() {
		CpsCounterOverlay.onRightClick();
	}
}
