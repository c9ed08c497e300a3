// Stand-in for Minecraft's player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1297 {
	private final class_1661 inventory = new class_1661(this);
	/** Messages shown to this player, in order. */
	public final List<class_2561> messages = new ArrayList<>();

	public class_1657(class_1937 world) {
		super(world);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public void method_7353(class_2561 message, boolean actionBar) {
		messages.add(message);
	}

	public class_1799 method_6047() {
		return inventory.method_5438(inventory.selectedSlot);
	}

	public class_1799 method_6079() {
		return inventory.method_5438(class_1661.OFFHAND_SLOT);
	}

	/** The main hand's side: players here are right-handed. */
	public class_1306 method_6068() {
		// Always right here, whereas Minecraft reads the player's main-arm setting.
		return class_1306.field_6183;
	}
}
