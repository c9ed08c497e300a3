// Stand-in for Minecraft's client interaction manager: slot clicks on the open menu.
package net.minecraft;

public class class_636 {
	private final class_310 client;

	public class_636(class_310 client) {
		this.client = client;
	}

	/**
	 * A pick-up click: the cursor takes the slot's stack, puts its own down, or swaps the two; a stack
	 * alike the slot's is added to it, up to 64, and what does not fit stays on the cursor.
	 */
	public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
		client.method_1562().sent.add("click " + syncId + " " + slot + " " + button + " " + action);
		// Button and action are only logged; Minecraft handles each action type.
		if (!(client.field_1755 instanceof class_465<?> screen) || screen.method_17577().field_7763 != syncId)
			return;
		class_1703 menu = screen.method_17577();
		class_1735 target = menu.field_7761.get(slot);
		class_1799 inSlot = target.method_7677();
		if (!inSlot.method_7960() && !menu.cursorStack.method_7960() && class_1799.method_31577(inSlot, menu.cursorStack)) {
			int moved = Math.min(menu.cursorStack.method_7947(), 64 - inSlot.method_7947());
			inSlot.method_7939(inSlot.method_7947() + moved);
			menu.cursorStack.method_7939(menu.cursorStack.method_7947() - moved);
			return;
		}
		target.method_7673(menu.cursorStack);
		menu.cursorStack = inSlot;
	}
}
