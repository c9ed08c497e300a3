/*
 * Draws the JVM heap usage HUD at the configured position and scale. It shows used and maximum
 * heap in gigabytes, the used percentage, and an optional coloured bar. getWidth and getHeight
 * give a fixed box size from sample strings and the full bar layout, so callers such as the config
 * screen get a size without rendering.
 */
package fr.branonix.chapochapo.feature.memory;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class MemoryHudOverlay {

	public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
		class_310 mc = class_310.method_1551();
		MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
		if (!config.enabled) return;

		Runtime runtime   = Runtime.getRuntime();
		long maxMemory    = runtime.maxMemory();
		long totalMemory  = runtime.totalMemory();
		long freeMemory   = runtime.freeMemory();
		long usedMemory   = totalMemory - freeMemory;
		double usedGB     = usedMemory / (1024.0 * 1024 * 1024);
		double maxGB      = maxMemory  / (1024.0 * 1024 * 1024);
		// The percentage is used heap over the maximum heap, not the allocated total, so 2.5 GB
		// used of 4 GB gives 62.
		int percent       = (int)((usedMemory * 100.0) / maxMemory);

		String memText     = String.format("Mem: %.1fGB / %.1fGB", usedGB, maxGB);
		String percentText = String.format("(%d%%)", percent);

		int padding    = 6;
		int lineHeight = 12;
		boolean showBar = config.showBar;

		int x = config.hudX;
		int y = config.hudY;

		// All drawing sits between begin and end, which take the same origin and scale.
		HudScaleUtil.begin(guiGraphics, x, y, config.hudScale);

		int width  = Math.max(mc.field_1772.method_1727(memText), mc.field_1772.method_1727(percentText)) + padding * 2;
		// Height is 2 × 12 + 2 × 6 + 10 = 46 pixels with the bar, the same as getHeight.
		int height = lineHeight * 2 + padding * 2 + (showBar ? 10 : 0);

		guiGraphics.method_25294(x, y, x + width, y + height, config.getBgColor());

		int lineY = y + padding;
		guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(memText),     x + padding, lineY, config.textColor, false);
		lineY += lineHeight;
		guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(percentText), x + padding, lineY, config.textColor, false);

		if (showBar) {
			// The bar starts 2 pixels below the second line's slot, at y + 32, and is 6 pixels
			// tall.
			lineY += lineHeight + 2;
			int barWidth  = width - padding * 2;
			int barHeight = 6;
			// The bar is green below 70%, orange from 70 to 84, and red from 85 up.
			int barColor  = percent < 70 ? 0xFF55FF55 : percent < 85 ? 0xFFFFAA00 : 0xFFFF5555;
			guiGraphics.method_25294(x + padding, lineY, x + padding + barWidth, lineY + barHeight, 0xFF2A2A2A);
			int filledWidth = (int)(barWidth * (percent / 100.0));
			guiGraphics.method_25294(x + padding, lineY, x + padding + filledWidth, lineY + barHeight, barColor);
		}

		HudScaleUtil.end(guiGraphics, config.hudScale);
	}

	public static int getWidth() {
		class_310 mc = class_310.method_1551();
		int padding  = 6;
		// Widths come from fixed sample strings, so the size does not follow the live values.
		int w1 = mc.field_1772.method_1727("Mem: 00.0GB / 00.0GB");
		int w2 = mc.field_1772.method_1727("(100%)");
		return Math.max(w1, w2) + padding * 2;
	}

	public static int getHeight() {
		int padding    = 6;
		int lineHeight = 12;
		// Always counts the bar's 10 pixels, whether showBar is set or not.
		return lineHeight * 2 + padding * 2 + 10;
	}
}
