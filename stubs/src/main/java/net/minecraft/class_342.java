// Stand-in for Minecraft's text field: edits its text at a cursor, keeps to its max length and
// predicate, and calls its change listener.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
	private String text = "";
	private int cursor;
	private int maxLength = 32;
	private Predicate<String> predicate = s -> true;
	private Consumer<String> listener;
	private boolean drawsBackground = true;
	private class_2561 placeholder;

	public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength)
			set(text.substring(0, maxLength));
	}

	public void method_1858(boolean drawsBackground) {
		this.drawsBackground = drawsBackground;
	}

	public void method_1890(Predicate<String> predicate) {
		this.predicate = predicate;
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public String getText() {
		return text;
	}

	/** Replaces the text when the predicate accepts it, cut to the max length. */
	public void method_1852(String value) {
		if (!predicate.test(value))
			return;
		set(value.length() > maxLength ? value.substring(0, maxLength) : value);
		cursor = text.length();
	}

	/** Active: visible, enabled and focused. */
	public boolean method_20315() {
		return field_22764 && field_22763 && method_25370();
	}

	@Override
	protected void onClick(class_11909 click) {
		method_25365(true);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		if (!method_20315() || Character.isISOControl(chr.comp_4793()))
			return false;
		insert(new String(Character.toChars(chr.comp_4793())));
		return true;
	}

	@Override
	public boolean method_25404(class_11908 key) {
		if (!method_20315())
			return false;
		// Only these editing and cursor keys are handled; the game's field also has text
		// selection, Ctrl shortcuts for clipboard and select-all, and word jumps.
		switch (key.comp_4795()) {
			case 259 -> { // backspace
				if (cursor > 0)
					edit(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
			}
			case 261 -> { // delete
				if (cursor < text.length())
					edit(text.substring(0, cursor) + text.substring(cursor + 1), cursor);
			}
			case 263 -> cursor = Math.max(0, cursor - 1); // left
			case 262 -> cursor = Math.min(text.length(), cursor + 1); // right
			case 268 -> cursor = 0; // home
			case 269 -> cursor = text.length(); // end
			default -> {
				return false;
			}
		}
		return true;
	}

	private void insert(String s) {
		int room = maxLength - text.length();
		if (room <= 0)
			return;
		if (s.length() > room)
			s = s.substring(0, room);
		edit(text.substring(0, cursor) + s + text.substring(cursor), cursor + s.length());
	}

	private void edit(String value, int newCursor) {
		if (!predicate.test(value))
			return;
		set(value);
		cursor = newCursor;
	}

	private void set(String value) {
		text = value;
		if (listener != null)
			listener.accept(value);
	}

	@Override
	protected void drawLabel(class_332 g) {
		if (drawsBackground)
			g.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
		class_327 font = class_310.method_1551().field_1772;
		String shown = text.isEmpty() && placeholder != null ? placeholder.getString() : text;
		// The cursor shows as a steady underscore after the whole text wherever it sits, where the
		// game blinks it at its place.
		g.method_51433(font, shown + (method_25370() ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
	}
}
