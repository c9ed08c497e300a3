/*
 * Draws the current frame rate as one padded line in a box at the configured position, and
 * getWidth and getHeight give that box's size from the sample text 999 FPS with the same padding.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.FpsCounterConfigProcedure;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class FpsCounterOverlay {

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();

        if (!config.enabled) return;

        int fps = mc.method_47599(); // FPS actuel
        String text = fps + " FPS";

        int padding = 6;
        int x = config.hudX;
        int y = config.hudY;

        int textWidth = mc.field_1772.method_1727(text);
        int width = textWidth + padding * 2;
        // One 12 px line plus 6 px above and below gives 24, the same value getHeight returns.
        int height = 12 + padding * 2;

        // Dessiner le fond
        guiGraphics.method_25294(x, y, x + width, y + height, config.getBgColor());

        // Dessiner le texte
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(text), x + padding, y + padding, config.textColor, false);
    }

    /**
     * Sized for frame rates of up to three digits, while render sizes to the live text each frame.
     */
    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding = 6;
        return mc.field_1772.method_1727("999 FPS") + padding * 2;
    }

    public static int getHeight() {
        int padding = 6;
        return 12 + padding * 2; // 12 = hauteur d'une ligne
    }
}
