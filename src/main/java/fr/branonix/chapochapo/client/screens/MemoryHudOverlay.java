/*
 * Draws JVM heap usage as a text line, a percentage and an optional coloured bar in a box at the
 * configured position. render reads the Runtime values each frame, sizes the box to the two text
 * lines and adds room for the bar when showBar is set. getWidth and getHeight report a box built
 * from sample text, and that height always includes the bar.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.MemoryHudConfigProcedure;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class MemoryHudOverlay {

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
        if (!config.enabled) return;

        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        // Used heap is the allocated total minus its free part, while the percent below is taken
        // against maxMemory rather than totalMemory.
        long usedMemory = totalMemory - freeMemory;

        // Converts bytes to GiB: 2,147,483,648 bytes gives 2.0.
        double usedGB = usedMemory / 1_073_741_824.0;
        double maxGB = maxMemory / 1_073_741_824.0;
        // Percent of the maximum heap, truncated: 1.5 GiB used of 4 GiB gives 37.
        int percent = (int) ((usedMemory * 100.0) / maxMemory);

        String memText = String.format("Mem: %.1fGB / %.1fGB", usedGB, maxGB);
        String percentText = String.format("(%d%%)", percent);

        int padding = 6;
        int lineHeight = 12;
        boolean showBar = config.showBar;

        int x = config.hudX;
        int y = config.hudY;

        int width = Math.max(mc.field_1772.method_1727(memText), mc.field_1772.method_1727(percentText)) + padding * 2;
        int height = lineHeight * 2 + padding * 2;
        // The bar adds 10 px: a 2 px gap after the percent line and a 6 px bar, which leaves 8 px
        // below the bar instead of the usual 6.
        if (showBar) height += 10;

        // Fond
        guiGraphics.method_25294(x, y, x + width, y + height, config.getBgColor());

        int lineY = y + padding;
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(memText), x + padding, lineY, config.textColor, false);
        lineY += lineHeight;
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(percentText), x + padding, lineY, config.textColor, false);

        // Barre graphique
        if (showBar) {
            lineY += lineHeight + 2;
            int barWidth = width - padding * 2;
            int barHeight = 6;
            // Green below 70 percent, orange from 70 to 84, and red from 85.
            int barColor = percent < 70 ? 0xFF55FF55 : (percent < 85 ? 0xFFFFAA00 : 0xFFFF5555);
            // A dark track spans the full inner width and the filled part is drawn over it, so an
            // inner width of 100 at 42 percent fills 42 px.
            guiGraphics.method_25294(x + padding, lineY, x + padding + barWidth, lineY + barHeight, 0xFF2A2A2A);
            int filledWidth = (int) (barWidth * (percent / 100.0));
            guiGraphics.method_25294(x + padding, lineY, x + padding + filledWidth, lineY + barHeight, barColor);
        }
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding = 6;
        // On simule une valeur d'exemple
        int w1 = mc.field_1772.method_1727("Mem: 00.0GB / 00.0GB");
        int w2 = mc.field_1772.method_1727("(100%)");
        return Math.max(w1, w2) + padding * 2;
    }

    /**
     * Always counts the bar's 10 px, whatever showBar is set to.
     */
    public static int getHeight() {
        int padding = 6;
        int lineHeight = 12;
        return lineHeight * 2 + padding * 2 + 10; // 2 lignes de texte + barre
    }
}
