// Stand-in for Minecraft's player inventory: 36 main slots (0-8 the hotbar), 4 armour, 1 offhand.
package net.minecraft;

public class class_1661 extends class_1277 {
	public static final int OFFHAND_SLOT = 40;
	public final class_1657 field_7546;
	/** The selected hotbar slot, 0 to 8. */
	public int selectedSlot;

	public class_1661(class_1657 player) {
		super(41);
		this.field_7546 = player;
	}
}
