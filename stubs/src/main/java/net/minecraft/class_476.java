// Stand-in for Minecraft's chest screen: a chest of rows x 9 slots above the player's 36.
package net.minecraft;

public class class_476 extends class_465<class_1703> {
	public class_476(class_1703 menu, class_1661 inventory, class_2561 title) {
		super(menu, inventory, title);
	}

	/** A chest menu: the chest's slots first, then the player's main slots and hotbar. */
	public static class_1703 chestMenu(int syncId, class_1263 chest, class_1661 inv) {
		class_1703 menu = new class_1703(class_3917.field_17333, syncId) {
			@Override
			public boolean method_7597(class_1657 player) {
				return true;
			}

			@Override
			public class_1799 method_7601(class_1657 player, int slot) {
				// Shift-click moves nothing here, unlike Minecraft's chest menu.
				return class_1799.field_8037;
			}
		};
		int rows = chest.method_5439() / 9;
		for (int i = 0; i < rows * 9; i++)
			menu.method_7621(new class_1735(chest, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
		int top = 18 + rows * 18 + 13;
		for (int i = 9; i < 36; i++)
			menu.method_7621(new class_1735(inv, i, 8 + (i % 9) * 18, top + (i / 9 - 1) * 18));
		for (int i = 0; i < 9; i++)
			menu.method_7621(new class_1735(inv, i, 8 + i * 18, top + 58));
		return menu;
	}

	@Override
	protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
	}
}
