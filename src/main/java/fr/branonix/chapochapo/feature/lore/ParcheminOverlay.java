package fr.branonix.chapochapo.feature.lore;

import fr.branonix.chapochapo.hud.HudAnchorUtil;
import fr.branonix.chapochapo.hud.HudBoxRegistry;
import fr.branonix.chapochapo.hud.HudScaleUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Standalone overlay for the lore parchemins list.
 * Position reads from ParcheminHudConfigProcedure.
 */
@Environment(EnvType.CLIENT)
public class ParcheminOverlay {

	public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
		ParcheminHudConfigProcedure config = ParcheminHudConfigProcedure.get();
		if (config == null || !config.enabled) return;

		// Lines are shown only while hud.scroll is set; a null or empty list draws nothing and
		// does not register a box.
		List<String> parcheminLines = ParcheminHudConfigProcedure.get().hud.scroll ? ParcheminLoreProcedure.LoreParchemins : null;
		if (parcheminLines == null || parcheminLines.isEmpty()) return;

		class_310 mc = class_310.method_1551();
		// Font line height (9) plus spacing
		int lineHeight = 9 + 5;

		// Calculate width from content
		int maxWidth = 0;
		for (String line : parcheminLines)
			maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));

		// 5 pixels of padding on each side of the widest line, matching textX below.
		int bgWidth  = maxWidth + 10;
		// Box height is lines × 14 plus 4 of padding, e.g. 3 lines give 3 × 14 + 4 = 46 pixels;
		// getHeight uses the same formula.
		int bgHeight = parcheminLines.size() * lineHeight + 4;

		// Resolve position — attached, explicit or default bottom-right
		int[] origin = resolveOrigin(guiGraphics, config, bgWidth, bgHeight);
		int originX = origin[0];
		int originY = origin[1];

		// Scaling is pivoted on the origin, so begin and end must wrap every draw call; the
		// registry entry below keeps the unscaled size.
		HudScaleUtil.begin(guiGraphics, originX, originY, config.hudScale);

		// Background
		guiGraphics.method_25294(originX, originY, originX + bgWidth, originY + bgHeight, config.getBgColor());

		// Lines — orange text, left-aligned
		int textX = originX + 5;
		int currentY = originY + 4;
		for (String line : parcheminLines) {
			guiGraphics.method_51433(mc.field_1772, line, textX, currentY, 0xFFCC6600, true);
			currentY += lineHeight;
		}

		HudScaleUtil.end(guiGraphics, config.hudScale);

		// Register with HUD box registry
		HudBoxRegistry.put("parchemin", originX, originY, bgWidth, bgHeight);
	}

	/**
	 * Resolves where to draw the parchemin HUD.
	 * Priority: attached > explicit hudX/hudY > default bottom-right.
	 */
	private static int[] resolveOrigin(class_332 guiGraphics, ParcheminHudConfigProcedure config, int width, int height) {
		// Anchor mode and absolute mode both delegated to HudAnchorUtil
		if (config.attachedTo != null || (config.hudX > -1 && config.hudY > -1)) {
			// Used when either an attachment target exists or both hudX and hudY are at least 0; a
			// single negative coordinate falls through to the default.
			return fr.branonix.chapochapo.hud.HudAnchorUtil.resolveOrigin(
					new fr.branonix.chapochapo.hud.HudAnchorUtil.GuiGraphicsBounds() {
						// Screen size is read lazily through the bounds adapter each time
						// HudAnchorUtil asks for it.
						@Override public int width() { return guiGraphics.method_51421(); }
						@Override public int height() { return guiGraphics.method_51443(); }
					},
					config.attachedTo, config.attachSide, config.attachGap,
					config.hudX, config.hudY,
					config.anchorCorner, width, height);
		}

		// Default: bottom-right, above hotbar
		int w = guiGraphics.method_51421();
		int h = guiGraphics.method_51443();
		int bgWidth  = width;
		int bgHeight = height;
		int margin   = 10;
		// Right edge sits 10 pixels from the screen edge and the bottom 20 pixels above it, then
		// both are clamped to 0 so a box larger than the screen stays on it.
		int x = w - bgWidth - margin;
		int y = h - 20 - bgHeight;
		return new int[]{Math.max(0, x), Math.max(0, y)};
	}

	/** Computes the origin from line metrics instead of a pre-computed size. */
	private static int[] resolveOrigin(class_332 guiGraphics, ParcheminHudConfigProcedure config, int maxWidth, int lineCount, int lineHeight) {
		// Unlike the size-based overload, this result is not clamped to 0 and ignores attachedTo.
		if (config.hudX > -1 && config.hudY > -1) return new int[]{config.hudX, config.hudY};
		int w = guiGraphics.method_51421();
		int h = guiGraphics.method_51443();
		int bgWidth  = maxWidth + 10;
		int bgHeight = lineCount * lineHeight + 4;
		int margin   = 10;
		return new int[]{w - bgWidth - margin, h - 20 - bgHeight};
	}

	/** Returns the pixel width of the parchemin overlay box. */
	public static int getWidth() {
		class_310 mc = class_310.method_1551();
		List<String> lines = ParcheminHudConfigProcedure.get().hud.scroll ? ParcheminLoreProcedure.LoreParchemins : null;
		if (lines == null || lines.isEmpty())
			return mc.field_1772.method_1727("Parchemin") + 20;
		int maxWidth = 0;
		for (String line : lines)
			maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
		return maxWidth + 10;
	}

	/** Returns the pixel height of the parchemin overlay box. */
	public static int getHeight() {
		List<String> lines = ParcheminHudConfigProcedure.get().hud.scroll ? ParcheminLoreProcedure.LoreParchemins : null;
		int lineHeight = 9 + 5;
		// Empty or hidden content still counts as one line, giving 1 × 14 + 4 = 18 pixels.
		int count = (lines == null || lines.isEmpty()) ? 1 : lines.size();
		return count * lineHeight + 4;
	}

	/** Returns real parchemin data if available, for use as fake preview. */
	public static List<String> getPreviewLines() {
		List<String> lines = ParcheminHudConfigProcedure.get().hud.scroll ? ParcheminLoreProcedure.LoreParchemins : null;
		// A copy is returned so preview code cannot alter the live lore list.
		if (lines != null && !lines.isEmpty()) return new ArrayList<>(lines);
		return List.of("\u00A77(aucun parchemin)");
	}
}
