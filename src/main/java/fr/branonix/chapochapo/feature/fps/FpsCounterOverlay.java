/*
 * Draws the FPS counter as a padded box with text at the configured position, scaled through
 * HudScaleUtil, and reports a fixed box size that the config screen uses as the preview's drag hit
 * box.
 */
package fr.branonix.chapochapo.feature.fps;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Renders the FPS counter as a freely positionable/scalable HUD overlay.
 */
public class FpsCounterOverlay {

    public static void render(class_332 g, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
        if (!config.enabled) return;

        int fps    = mc.method_47599();
        String text = fps + " FPS";
        int padding = 6;

        int x = config.hudX;
        int y = config.hudY;

        // begin and end must be paired around the drawing so the scale applies only to this box.
        HudScaleUtil.begin(g, x, y, config.hudScale);

        int textWidth = mc.field_1772.method_1727(text);
        int width     = textWidth + padding * 2;
        // Twelve pixels of text height plus 6 pixels of padding on each side gives 24.
        int height    = 12 + padding * 2;

        g.method_25294(x, y, x + width, y + height, config.getBgColor());
        g.method_51439(mc.field_1772, class_2561.method_43470(text),
                x + padding, y + padding, config.textColor, false);

        HudScaleUtil.end(g, config.hudScale);
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding = 6;
        // Measured from a fixed sample string, so the reported width does not follow the live FPS
        // value.
        return mc.field_1772.method_1727("999 FPS") + padding * 2;
    }

    public static int getHeight() {
        int padding = 6;
        return 12 + padding * 2;
    }
}
