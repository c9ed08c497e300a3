// Stand-in for Minecraft's game options.
package net.minecraft;

public class class_315 {
	/** Set when the player has hidden the HUD. */
	public boolean field_1842;
	public final class_304 field_1822 = new class_304("key.inventory", 69,
			class_304.class_11900.method_74698(class_2960.method_60654("inventory")));
}
