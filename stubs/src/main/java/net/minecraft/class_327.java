// Stand-in for Minecraft's text renderer: a fixed 6-pixel advance per visible character.
package net.minecraft;

public class class_327 {
	public static final int ADVANCE = 6;
	public final int field_2000 = 9;

	/** Width of the text, leaving out "§x" formatting codes. */
	public int method_1727(String text) {
		return text.replaceAll("§.", "").length() * ADVANCE;
	}

	/** The longest start of the text that fits in the width. */
	public String method_27523(String text, int width) {
		int end = 0;
		while (end < text.length() && method_1727(text.substring(0, end + 1)) <= width)
			end++;
		return text.substring(0, end);
	}
}
