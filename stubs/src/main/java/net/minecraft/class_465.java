// Stand-in for Minecraft's screen with a menu: centres its background box, draws background,
// widgets and foreground, and closes on the inventory key.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
	protected final T handler;
	protected final class_1661 inventory;
	protected int field_2792 = 176;
	protected int field_2779 = 166;
	protected int field_2776;
	protected int field_2800;

	protected class_465(T handler, class_1661 inventory, class_2561 title) {
		super(title);
		this.handler = handler;
		this.inventory = inventory;
	}

	public T method_17577() {
		return handler;
	}

	@Override
	protected void method_25426() {
		field_2776 = (field_22789 - field_2792) / 2;
		field_2800 = (field_22790 - field_2779) / 2;
	}

	protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

	protected void method_2388(class_332 context, int mouseX, int mouseY) {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_2389(context, delta, mouseX, mouseY);
		super.method_25394(context, mouseX, mouseY, delta);
		for (class_1735 slot : handler.field_7761) {
			class_1799 stack = slot.method_7677();
			// Filled slots draw a 16x16 texture named after the item, with no count, unlike the
			// game, which renders the item and its count.
			if (!stack.method_7960())
				context.method_25290(class_10799.field_56883, class_2960.method_60654("item/" + stack.method_7954().getString()),
						field_2776 + slot.field_7873, field_2800 + slot.field_7872, 0, 0, 16, 16, 16, 16);
		}
		method_2388(context, mouseX, mouseY);
	}

	/** Draws the name of the stack under the mouse, if any. */
	protected void method_2380(class_332 context, int mouseX, int mouseY) {
		for (class_1735 slot : handler.field_7761) {
			int sx = field_2776 + slot.field_7873, sy = field_2800 + slot.field_7872;
			if (!slot.method_7677().method_7960() && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16)
				context.method_51439(field_22793, slot.method_7677().method_7964(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
		}
	}

	@Override
	public boolean method_25404(class_11908 key) {
		if (super.method_25404(key))
			return true;
		if (field_22787.field_1690.field_1822.method_1417(key)) {
			method_25419();
			return true;
		}
		return false;
	}
}
