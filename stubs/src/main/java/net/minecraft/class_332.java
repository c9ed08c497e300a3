// Stand-in for Minecraft's GUI draw context: it records what it is asked to draw, at positions
// taken through its matrix stack and kept inside the scissor, for the host to print or paint.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
	/** One draw: kind is fill, text or texture; x1..y2 its box on screen. */
	public record Draw(String kind, int x1, int y1, int x2, int y2, int color, String text) {
	}

	public final List<Draw> draws = new ArrayList<>();
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private final int width, height;

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		add("fill", x1, y1, x2, y2, color, null);
	}

	public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
		method_51433(font, text.getString(), x, y, color, shadow);
	}

	public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		add("text", x, y, x + font.method_1727(text), y + font.field_2000, color, text);
	}

	public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h,
			int textureWidth, int textureHeight) {
		// Records only the box, ignoring u, v and texture size.
		add("texture", x, y, x + w, y + h, 0xFFFFFFFF, texture.toString());
	}

	public void method_44379(int x1, int y1, int x2, int y2) {
		// Unlike Minecraft, a nested box is not cut to the one outside it.
		scissors.push(new int[] { x1, y1, x2, y2 });
	}

	public void method_44380() {
		scissors.pop();
	}

	private void add(String kind, int x1, int y1, int x2, int y2, int color, String text) {
		Vector2f a = matrices.transformPosition(new Vector2f(x1, y1));
		Vector2f b = matrices.transformPosition(new Vector2f(x2, y2));
		int[] clip = scissors.peek();
		// Draws wholly outside the scissor box are dropped; partly inside ones are kept whole.
		if (clip != null && (b.x <= clip[0] || a.x >= clip[2] || b.y <= clip[1] || a.y >= clip[3]))
			return;
		draws.add(new Draw(kind, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color, text));
	}
}
