/*
 * Draws the weapon and fruit HUD from lore strings held by ParcheminLoreProcedure, filtered by the
 * config's per-line toggles. render measures the collected lines and resolves the box origin
 * through HudAnchorUtil from the config's attach and corner settings. It then draws the background
 * and rows inside a HudScaleUtil scale block and records the box in HudBoxRegistry under "weapon".
 * getWidth and getHeight repeat the same sizing so the config screen can hit-test the box, with
 * fallbacks when no line is present.
 */
package fr.branonix.chapochapo.feature.weapon;

import fr.branonix.chapochapo.feature.lore.ParcheminLoreProcedure;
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
 * Config-driven “Arme & fruit” HUD:
 *
 * Renders each enabled line as its own colored row: - weapon 2 -> color 1 - weapon 1 -> color 2 - fruit -> color 3
 */
@Environment(EnvType.CLIENT)
public class WeaponOverlay {

	public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
		WeaponConfigProcedure config = WeaponConfigProcedure.get();
		if (config == null || !config.enabled) return;

		List<String> lines = collectLinesForPreview();
		if (lines.isEmpty()) return;

		class_310 mc = class_310.method_1551();

		int lineHeight = mc.field_1772.field_2000 + 5;
		int maxWidth = 0;
		for (String line : lines) maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));

		int bgWidth = maxWidth + 10;
		// If field_2000 is 9, each row is 14 pixels, so three lines make a box 3 * 14 + 4 = 46
		// high.
		int bgHeight = lines.size() * lineHeight + 4;

		int[] origin = resolveOrigin(guiGraphics, config, bgWidth, bgHeight);
		int originX = origin[0];
		int originY = origin[1];

		HudScaleUtil.begin(guiGraphics, originX, originY, config.hudScale);

		guiGraphics.method_25294(originX, originY, originX + bgWidth, originY + bgHeight, config.getBgColor());

		int textX = originX + 5;
		int currentY = originY + 4;

		int[] colors = new int[]{
			0xFFFF9999,
			0xFFFF3333,
			0xFF3366FF
		};

		int idx = 0;
		for (String line : lines) {
			// Colours follow row position, not line kind: with weapon 2 turned off, weapon 1 takes
			// the first colour.
			int color = (idx < colors.length) ? colors[idx] : config.textColor;
			guiGraphics.method_51433(mc.field_1772, line, textX, currentY, color, true);
			currentY += lineHeight;
			idx++;
		}

		HudScaleUtil.end(guiGraphics, config.hudScale);
		// The registered box is the unscaled origin and size, the same values passed to
		// HudScaleUtil.begin.
		HudBoxRegistry.put("weapon", originX, originY, bgWidth, bgHeight);
	}
	private static int[] resolveOrigin(class_332 g, WeaponConfigProcedure config, int width, int height) {
		// The anonymous bounds report the graphics' screen width and height, and the result is
		// read as [x, y].
		return HudAnchorUtil.resolveOrigin(
			new HudAnchorUtil.GuiGraphicsBounds() {
				@Override public int width()  { return g.method_51421();   }
				@Override public int height() { return g.method_51443();  }
			},
			config.attachedTo,
			config.attachSide,
			config.attachGap,
			config.hudX,
			config.hudY,
			config.anchorCorner,
			width,
			height
		);
	}

	/** Collects the enabled, non-empty lore lines. */
	private static List<String> collectLinesForPreview() {
		WeaponConfigProcedure.HudConfig hud = WeaponConfigProcedure.get().hud;

		String fruitLine = hud.niveauFruit ? ParcheminLoreProcedure.LoreFruit : null;
		String epeeLine = hud.niveauArme1 ? ParcheminLoreProcedure.LoreWeapon : null;
		String epeeLine1 = hud.niveauArme2 ? ParcheminLoreProcedure.LoreWeapon1 : null;

		List<String> lines = new ArrayList<>();

		// Order is weapon 2, weapon 1, fruit; a line that is turned off, null or empty is skipped.
		if (epeeLine1 != null && !epeeLine1.isEmpty()) lines.add(epeeLine1);
		if (epeeLine != null && !epeeLine.isEmpty()) lines.add(epeeLine);
		if (fruitLine != null && !fruitLine.isEmpty()) lines.add(fruitLine);

		return lines;
	}

	public static int getWidth() {
		class_310 mc = class_310.method_1551();

		List<String> lines = collectLinesForPreview();
		// With no lines the width falls back to a label's width plus 20; otherwise it matches
		// render's box width.
		if (lines.isEmpty()) return mc.field_1772.method_1727("Arme & fruit") + 20;

		int maxWidth = 0;
		for (String line : lines) maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));

		return maxWidth + 10;
	}

	public static int getHeight() {
		class_310 mc = class_310.method_1551();

		int lineHeight = mc.field_1772.field_2000 + 5;
		List<String> lines = collectLinesForPreview();
		// An empty list still counts as one row, so the hit box never collapses to 4 pixels.
		int count = lines.isEmpty() ? 1 : lines.size();

		return count * lineHeight + 4;
	}


	/** Same lines as the HUD, with a placeholder when nothing is equipped. */
	public static List<String> getPreviewLines() {
		List<String> lines = collectLinesForPreview();
		if (lines.isEmpty()) return List.of("§7(aucune arme/fruit équipé)");
		return lines;
	}
}
