// Stand-in for Minecraft's in-game HUD: the action bar, boss bars and tab list.
package net.minecraft;

public class class_329 {
	private final class_337 bossBars = new class_337();
	private final class_355 playerList = new class_355();
	/** The action bar text last shown. */
	public class_2561 overlayMessage;

	public void method_1758(class_2561 message, boolean tinted) {
		// The tinted flag is dropped here.
		overlayMessage = message;
	}

	public class_337 method_1740() {
		return bossBars;
	}

	public class_355 method_1750() {
		return playerList;
	}
}
