package fr.branonix.chapochapo.client.gui;

import java.awt.Color;

import net.minecraft.class_332;

/**
 * MS Paint-style color picker widget.
 * Renders a saturation/value square + hue bar + preview on the current GUI.
 *
 * Usage:
 *   In init():  picker = new ColorPickerWidget(x, y, currentColorArgb);
 *   In render(): picker.render(g, mx, my);
 *   In mouseClicked/Dragged/Released: picker.mouseClicked(...), picker.mouseDragged(...), picker.mouseReleased()
 *
 * Retrieve chosen color via picker.getColor() — returns 0xFFRRGGBB.
 */
public class ColorPickerWidget {

	// ---- layout constants (pixels) ----
	private static final int SV_SIZE   = 96;   // saturation/value square
	private static final int STRIP     = 3;    // each square cell = 3×3 px so exact size is SV_SIZE = 32*STRIP
	private static final int HUE_W     = 12;   // hue bar width
	private static final int GAP       = 6;
	private static final int PREVIEW_H = 14;   // color preview bar height

	// ---- state ----
	/** x of top-left corner */
	public final int x;
	/** y of top-left corner */
	public final int y;

	private float hue = 0f;        // 0–1
	private float saturation = 1f; // 0–1
	private float value = 1f;      // 0–1

	private boolean draggingSV  = false;
	private boolean draggingHue = false;

	// Cache of the rendered SV square — rebuilt only when hue changes
	private float  lastHue = -1f;
	private int[][] svColors = null; // [col][row] pre-computed color

	public ColorPickerWidget(int x, int y, int initialColor) {
		this.x = x;
		this.y = y;
		setColor(initialColor);
	}

	/** Returns the current selected color as 0xFFRRGGBB. */
	public int getColor() {
		// Alpha is always forced to 0xFF, whatever alpha setColor received.
		return 0xFF000000 | (hsvToArgb(hue, saturation, value) & 0x00FFFFFF);
	}

	/** Sets the picker to display/select the given 0xFFRRGGBB color. */
	public void setColor(int argb) {
		// Alpha bits are ignored. For greys RGBtoHSB reports hue 0, so the hue cursor moves to the
		// top.
		float[] hsv = Color.RGBtoHSB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, null);
		hue = hsv[0];
		saturation = hsv[1];
		value = hsv[2];
	}

	// ---- rendering ----

	public void render(class_332 g, int mouseX, int mouseY) {
		drawSVSquare(g);
		drawHueBar(g);

		int previewY = y + SV_SIZE + GAP;
		int totalW   = SV_SIZE + GAP + HUE_W;
		g.method_25294(x, previewY, x + totalW, previewY + PREVIEW_H, getColor());
		// border
		g.method_25294(x - 1, previewY - 1, x + totalW + 1, previewY, 0xFF666666);
		g.method_25294(x - 1, previewY + PREVIEW_H, x + totalW + 1, previewY + PREVIEW_H + 1, 0xFF666666);

		// SV cursor: small circle-ish cross
		int cx = x + Math.min(SV_SIZE - 1, (int)(saturation * SV_SIZE));
		int cy = y + Math.min(SV_SIZE - 1, (int)((1f - value) * SV_SIZE));
		g.method_25294(cx - 3, cy - 1, cx + 4, cy + 2, 0xFFFFFFFF);
		g.method_25294(cx - 1, cy - 3, cx + 2, cy + 4, 0xFFFFFFFF);
		g.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF000000);

		// Hue cursor: horizontal line on hue bar
		int hx = x + SV_SIZE + GAP;
		int hy = y + Math.min(SV_SIZE - 1, (int)(hue * SV_SIZE));
		g.method_25294(hx - 2, hy - 1, hx + HUE_W + 2, hy + 2, 0xFFFFFFFF);
	}

	private void drawSVSquare(class_332 g) {
		// Rebuild cache only when hue changes
		if (Math.abs(hue - lastHue) > 0.002f || svColors == null) {
			rebuildSVCache();
			lastHue = hue;
		}
		// 96 / 3 = 32 cells per side; SV_SIZE must stay a multiple of STRIP or the drawn cells
		// fall short of the click area, which uses the full SV_SIZE.
		int cols = SV_SIZE / STRIP;
		int rows = SV_SIZE / STRIP;
		for (int c = 0; c < cols; c++) {
			for (int r = 0; r < rows; r++) {
				int px = x + c * STRIP;
				int py = y + r * STRIP;
				g.method_25294(px, py, px + STRIP, py + STRIP, svColors[c][r]);
			}
		}
	}

	private void rebuildSVCache() {
		int cols = SV_SIZE / STRIP;
		int rows = SV_SIZE / STRIP;
		svColors = new int[cols][rows];
		for (int c = 0; c < cols; c++) {
			// Divides by cols - 1 so the last column reaches exactly s = 1 (31/31); row 0 is v = 1
			// at the top and row 31 is v = 0.
			float s = (float) c / (cols - 1);
			for (int r = 0; r < rows; r++) {
				float v = 1f - (float) r / (rows - 1);
				svColors[c][r] = 0xFF000000 | (hsvToArgb(hue, s, v) & 0x00FFFFFF);
			}
		}
	}

	private void drawHueBar(class_332 g) {
		int hx = x + SV_SIZE + GAP;
		// Drawn in 2 px bands, 48 for 96 px; h runs from 0 at the top to 94/95 ≈ 0.99 at the
		// bottom.
		for (int py = 0; py < SV_SIZE; py += 2) {
			float h = (float) py / (SV_SIZE - 1);
			int col = 0xFF000000 | (hsvToArgb(h, 1f, 1f) & 0x00FFFFFF);
			g.method_25294(hx, y + py, hx + HUE_W, y + py + 2, col);
		}
	}

	// ---- input ----

	/**
	 * @return true if the event was consumed by the picker.
	 */
	public boolean mouseClicked(double mx, double my, int button) {
		// Only button 0 starts a drag; mouseDragged ignores its button and relies on the flags set
		// here.
		if (button != 0) return false;
		// Edges are inclusive, so mx = x + SV_SIZE still hits and applySV clamps it to saturation
		// 1.
		if (mx >= x && mx <= x + SV_SIZE && my >= y && my <= y + SV_SIZE) {
			draggingSV = true;
			applySV(mx, my);
			return true;
		}
		int hx = x + SV_SIZE + GAP;
		if (mx >= hx && mx <= hx + HUE_W && my >= y && my <= y + SV_SIZE) {
			draggingHue = true;
			applyHue(my);
			return true;
		}
		return false;
	}

	public boolean mouseDragged(double mx, double my, int button) {
		if (draggingSV) { applySV(mx, my); return true; }
		if (draggingHue) { applyHue(my); return true; }
		return false;
	}

	/**
	 * Clears both flags whatever the button or position, so releasing anywhere ends a drag.
	 */
	public void mouseReleased() {
		draggingSV  = false;
		draggingHue = false;
	}

	private void applySV(double mx, double my) {
		// Clamping lets a drag continue outside the square without leaving the 0–1 range.
		saturation = (float) Math.max(0, Math.min(1, (mx - x) / SV_SIZE));
		value      = 1f - (float) Math.max(0, Math.min(1, (my - y) / SV_SIZE));
	}

	private void applyHue(double my) {
		hue = (float) Math.max(0, Math.min(1, (my - y) / SV_SIZE));
	}

	/** Releases the cached SV square colors. */
	public void dispose() {
		svColors = null;
	}

	// ---- color math ----

	public static int hsvToArgb(float h, float s, float v) {
		// Returns RGB only; callers OR in 0xFF000000 themselves.
		return Color.HSBtoRGB(h, s, v) & 0x00FFFFFF;
	}
}
