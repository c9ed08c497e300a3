// Stand-in for Minecraft's player inventory screen: slots 0-4 crafting, 5-8 armour, 9-35 main,
// 36-44 hotbar, 45 offhand.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
	public class_490(class_1657 player) {
		super(menuOf(player.method_31548()), player.method_31548(), class_2561.method_43470("Inventory"));
	}

	private static class_1703 menuOf(class_1661 inv) {
		class_1703 menu = new class_1703(null, 0) {
			@Override
			public boolean method_7597(class_1657 player) {
				return true;
			}

			@Override
			public class_1799 method_7601(class_1657 player, int slot) {
				// Shift-click moves nothing here, whereas Minecraft moves the stack between
				// sections.
				return class_1799.field_8037;
			}
		};
		// No crafting result is computed here, unlike Minecraft.
		class_1277 crafting = new class_1277(5);
		for (int i = 0; i < 5; i++)
			menu.method_7621(new class_1735(crafting, i, i == 0 ? 154 : 98 + (i - 1) % 2 * 18, i == 0 ? 28 : 18 + (i - 1) / 2 * 18));
		// Armour slots take any item here, unlike Minecraft.
		for (int i = 0; i < 4; i++)
			menu.method_7621(new class_1735(inv, 39 - i, 8, 8 + i * 18));
		for (int i = 9; i < 36; i++)
			menu.method_7621(new class_1735(inv, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
		for (int i = 0; i < 9; i++)
			menu.method_7621(new class_1735(inv, i, 8 + i * 18, 142));
		menu.method_7621(new class_1735(inv, class_1661.OFFHAND_SLOT, 77, 62));
		return menu;
	}

	@Override
	protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
