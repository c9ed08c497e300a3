// Stand-in for Minecraft's checkbox: a click flips it and calls its callback.
package net.minecraft;

public class class_4286 extends class_339 {
	public interface class_8931 {
		void onValueChange(class_4286 checkbox, boolean checked);
	}

	public static class class_8930 {
		private final class_2561 message;
		private final class_327 font;
		private int x, y;
		private boolean checked;
		private class_8931 callback = (cb, value) -> { };

		class_8930(class_2561 message, class_327 font) {
			this.message = message;
			this.font = font;
		}

		public class_8930 method_54789(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public class_8930 method_54794(boolean checked) {
			this.checked = checked;
			return this;
		}

		public class_8930 method_54791(class_8931 callback) {
			this.callback = callback;
			return this;
		}

		public class_4286 method_54788() {
			return new class_4286(x, y, 17 + 4 + font.method_1727(message.getString()), message, checked, callback);
		}
	}

	private boolean checked;
	private final class_8931 callback;

	class_4286(int x, int y, int width, class_2561 message, boolean checked, class_8931 callback) {
		super(x, y, width, 17, message);
		this.checked = checked;
		this.callback = callback;
	}

	public static class_8930 method_54787(class_2561 message, class_327 font) {
		return new class_8930(message, font);
	}

	public boolean method_20372() {
		return checked;
	}

	@Override
	protected void onClick(class_11909 click) {
		checked = !checked;
		callback.onValueChange(this, checked);
	}

	@Override
	protected void drawLabel(class_332 g) {
		// A bracketed mark before the label replaces the game's checkbox sprite.
		g.method_51433(class_310.method_1551().field_1772, (checked ? "[x] " : "[ ] ") + message.getString(),
				x + 2, y + 4, 0xFFFFFFFF, true);
	}
}
