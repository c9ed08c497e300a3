// Stand-in for Minecraft's clickable widget: bounds, label, active and visible flags, focus.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
	public int x, y;
	public final int width, height;
	public class_2561 message;
	public boolean field_22763 = true; // active
	public boolean field_22764 = true; // visible
	private boolean focused;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	@Override
	public boolean method_25405(double mx, double my) {
		return field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		if (!field_22763 || !method_25405(click.comp_4798(), click.comp_4799()) || click.method_74245() != 0)
			return false;
		// No click sound plays here, unlike the game's widget, which plays its press sound before
		// onClick.
		onClick(click);
		return true;
	}

	protected abstract void onClick(class_11909 click);

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	@Override
	public boolean method_25370() {
		return focused;
	}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
		if (!field_22764)
			return;
		// A flat grey fill replaces the game's textured widget sprite.
		g.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF555555 : 0xFF333333);
		drawLabel(g);
	}

	protected void drawLabel(class_332 g) {
		class_327 font = class_310.method_1551().field_1772;
		String s = message.getString();
		g.method_51433(font, s, x + (width - font.method_1727(s)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
	}
}
