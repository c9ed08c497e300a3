// Stand-in for Minecraft's key binding: its key code, pressed state and pending presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	/** Every key binding made, in order. */
	public static final List<class_304> ALL = new ArrayList<>();

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}

	public final String name;
	public final int code;
	public final class_11900 category;
	private boolean pressed;
	/** Presses not yet taken by method_1436. */
	public int timesPressed;

	public class_304(String name, int code, class_11900 category) {
		this.name = name;
		this.code = code;
		this.category = category;
		ALL.add(this);
	}

	public void method_23481(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean method_1436() {
		if (timesPressed == 0)
			return false;
		timesPressed--;
		return true;
	}

	/** An unbound key (-1) matches nothing. */
	public boolean method_1417(class_11908 key) {
		return code != -1 && key.comp_4795() == code;
	}
}
