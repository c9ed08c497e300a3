/*
 * Keeps the picked colour as hue, saturation and value floats in the 0..1 range, converting to and
 * from packed RGB with java.awt.Color. render draws a 32×32 grid of saturation/value cells cached
 * per hue, a vertical hue bar, a full-width preview strip and both cursors. A left click inside
 * the square or the bar starts a drag, and mouseDragged keeps updating that area until
 * mouseReleased. While a drag is active, setColor leaves the current hue untouched.
 */
package fr.branonix.chapochapo.hud;

import java.awt.Color;

import net.minecraft.class_332;

/**
 * Widget palette de couleur inline.
 * Rendu à partir d'un point d'angle (x, y) = coin haut-gauche du carré SV.
 *
 * Layout :
 *   [SV square 96×96] [gap] [hue bar 12×96]
 *   [preview bar (96+6+12) × 14px]
 */
public class ColorPickerWidget {

    // ── Dimensions ────────────────────────────────────────────────────────────
    private static final int SV_SIZE  = 96;   // grand carré SV en pixels
    /**
     * SV_SIZE / STRIP gives 96 / 3 = 32 cells per side, so the square is drawn as 1024 rectangles.
     */
    private static final int STRIP    = 3;    // pixels par cellule de grille SV
    private static final int HUE_W    = 12;   // largeur barre hue
    private static final int GAP      = 6;    // espace entre SV et hue bar
    private static final int PREVIEW_H = 14;

    // ── Position angle haut-gauche (ancrée) ───────────────────────────────────
    public final int x, y;

    // ── HSV interne ───────────────────────────────────────────────────────────
    private float hue = 0f, saturation = 1f, value = 1f;
    private boolean draggingSV     = false;
    private boolean draggingHue    = false;
    private boolean lockHueFromRgb = false;
    /**
     * Starts at -1, outside the 0..1 hue range, so the first drawSVSquare always rebuilds the
     * cache.
     */
    private float   lastHue        = -1f;
    /**
     * Indexed [column][row]: the column is saturation, left to right, and the row is value, top to
     * bottom.
     */
    private int[][] svColors       = null;

    public ColorPickerWidget(int x, int y, int initialColor) {
        this.x = x;
        this.y = y;
        setColor(initialColor);
    }

    // ── API ───────────────────────────────────────────────────────────────────

    public int getColor() {
        // Alpha is always forced to 0xFF, so any alpha passed to setColor is lost.
        return 0xFF000000 | (hsvToArgb(hue, saturation, value) & 0x00FFFFFF);
    }

    public void setColor(int argb) {
        // Only the RGB bytes are read; RGBtoHSB returns hue, saturation and brightness, each in
        // 0..1.
        float[] hsv = Color.RGBtoHSB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, null);
        // During a drag the hue is kept, so an outside setColor on a grey or black colour, which
        // RGBtoHSB reports with hue 0, does not make the hue bar jump.
        if (!lockHueFromRgb) hue = hsv[0];
        saturation = hsv[1];
        value      = hsv[2];
    }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    public void render(class_332 g, int mouseX, int mouseY) {
        drawSVSquare(g);
        drawHueBar(g);
        // Preview bande
        int previewY = y + SV_SIZE + GAP;
        // The preview spans 96 + 6 + 12 = 114 px and sits 6 px below the square, from y+102 to
        // y+116.
        g.method_25294(x, previewY, x + SV_SIZE + GAP + HUE_W, previewY + PREVIEW_H, getColor());
        // Grey 1 px lines above and below the preview, each 1 px wider on both sides.
        g.method_25294(x - 1, previewY - 1, x + SV_SIZE + GAP + HUE_W + 1, previewY,      0xFF666666);
        g.method_25294(x - 1, previewY + PREVIEW_H, x + SV_SIZE + GAP + HUE_W + 1, previewY + PREVIEW_H + 1, 0xFF666666);
        // Curseur SV
        int cx = x + Math.min(SV_SIZE - 1, (int)(saturation * SV_SIZE));
        // Value is inverted, so value 1 is the top row.
        int cy = y + Math.min(SV_SIZE - 1, (int)((1f - value) * SV_SIZE));
        // A white 7 px horizontal bar and a vertical bar form a cross with a 3×3 black centre.
        g.method_25294(cx - 3, cy - 1, cx + 4, cy + 2, 0xFFFFFFFF);
        g.method_25294(cx - 1, cy - 3, cx + 2, cy + 4, 0xFFFFFFFF);
        g.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF000000);
        // Curseur hue
        int hx = x + SV_SIZE + GAP;
        // Hue 1.0 would map to 96, so it is capped to 95 to keep the marker on the bar.
        int hy = y + Math.min(SV_SIZE - 1, (int)(hue * SV_SIZE));
        g.method_25294(hx - 2, hy - 1, hx + HUE_W + 2, hy + 2, 0xFFFFFFFF);
    }

    private void drawSVSquare(class_332 g) {
        // Rebuilds only when the hue moved by more than 0.002, or after dispose cleared the cache.
        if (Math.abs(hue - lastHue) > 0.002f || svColors == null) {
            rebuildSVCache();
            lastHue = hue;
        }
        int cols = SV_SIZE / STRIP, rows = SV_SIZE / STRIP;
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                int px = x + col * STRIP;
                int py = y + row * STRIP;
                g.method_25294(px, py, px + STRIP, py + STRIP, svColors[col][row]);
            }
        }
    }

    private void rebuildSVCache() {
        int cols = SV_SIZE / STRIP, rows = SV_SIZE / STRIP;
        svColors = new int[cols][rows];
        for (int col = 0; col < cols; col++) {
            // Dividing by cols - 1 (31) lets column 0 reach saturation 0 and column 31 reach
            // exactly 1.
            float s = (float) col / (cols - 1);
            for (int row = 0; row < rows; row++) {
                // Row 0 has value 1 and row 31 has value 0.
                float v = 1f - (float) row / (rows - 1);
                svColors[col][row] = 0xFF000000 | (hsvToArgb(hue, s, v) & 0x00FFFFFF);
            }
        }
    }

    private void drawHueBar(class_332 g) {
        int hx = x + SV_SIZE + GAP;
        // 48 bands, each 2 px high; h = py / 95, so the last band starts at 94/95 ≈ 0.989.
        for (int py = 0; py < SV_SIZE; py += 2) {
            float h   = (float) py / (SV_SIZE - 1);
            int color = 0xFF000000 | (hsvToArgb(h, 1f, 1f) & 0x00FFFFFF);
            g.method_25294(hx, y + py, hx + HUE_W, y + py + 2, color);
        }
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0) return false;
        // Bounds are inclusive, so x+96 still counts; applySV clamps it to saturation 1.
        if (mx >= x && mx <= x + SV_SIZE && my >= y && my <= y + SV_SIZE) {
            draggingSV = true; lockHueFromRgb = true; applySV(mx, my); return true;
        }
        int hx = x + SV_SIZE + GAP;
        // The hue bar spans x+102 to x+114, to the right of the 6 px gap.
        if (mx >= hx && mx <= hx + HUE_W && my >= y && my <= y + SV_SIZE) {
            draggingHue = true; lockHueFromRgb = true; applyHue(my); return true;
        }
        return false;
    }

    public boolean mouseDragged(double mx, double my, int button) {
        // Only the flags are checked, so a drag keeps working outside the widget; applySV and
        // applyHue clamp to 0..1.
        if (draggingSV)  { applySV(mx, my);  return true; }
        if (draggingHue) { applyHue(my);      return true; }
        return false;
    }

    public void mouseReleased() {
        // Ends both drags and unlocks the hue for setColor.
        draggingSV = draggingHue = lockHueFromRgb = false;
    }

    private void applySV(double mx, double my) {
        // For example, mx = x+48 gives saturation 0.5, and my = y+24 gives value 1 - 0.25 = 0.75.
        saturation = (float) Math.max(0, Math.min(1, (mx - x) / SV_SIZE));
        value      = 1f - (float) Math.max(0, Math.min(1, (my - y) / SV_SIZE));
    }

    private void applyHue(double my) {
        hue = (float) Math.max(0, Math.min(1, (my - y) / SV_SIZE));
    }

    // ── Cache ─────────────────────────────────────────────────────────────────

    public void dispose() { svColors = null; }

    // ── Utilitaire ────────────────────────────────────────────────────────────
    public static int hsvToArgb(float h, float s, float v) {
        // HSBtoRGB sets alpha to 0xFF; it is masked off here, and callers OR it back in.
        return Color.HSBtoRGB(h, s, v) & 0x00FFFFFF;
    }
}
