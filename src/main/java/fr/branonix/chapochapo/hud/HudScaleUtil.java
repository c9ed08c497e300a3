package fr.branonix.chapochapo.hud;

import net.minecraft.class_332;

/**
 * Helpers to support "scroll-to-resize" on any HUD renderer: wrap the draw
 * calls with {@link #begin} / {@link #end} using the persisted scale value,
 * and map scroll input to a new scale with {@link #applyScroll}.
 */
public final class HudScaleUtil {

    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 2.5f;
    public static final float SCALE_STEP = 0.1f;

    private HudScaleUtil() {}

    /**
     * Scales the pose matrix around {@code (anchorX, anchorY)} so that draws
     * expecting the original 1x coordinates are rendered {@code scale}
     * times farther from the anchor. Always pair with {@link #end}.
     */
    public static void begin(class_332 g, int anchorX, int anchorY, float scale) {
        // Scale 1 skips the push, so begin and end must receive the same scale or the matrix stack
        // becomes unbalanced.
        if (scale == 1.0f) return;
        g.method_51448().pushMatrix();
        // Translate, scale, translate back keeps the anchor fixed. With anchor (100, 50) and scale
        // 2, the point (110, 50) is drawn at (120, 50).
        g.method_51448().translate(anchorX, anchorY);
        g.method_51448().scale(scale, scale);
        g.method_51448().translate(-anchorX, -anchorY);
    }

    public static void end(class_332 g, float scale) {
        if (scale == 1.0f) return;
        g.method_51448().popMatrix();
    }

    /**
     * Standard scroll -> scale mapping. Steps by {@link #SCALE_STEP} per notch,
     * clamps to [{@link #MIN_SCALE}, {@link #MAX_SCALE}], and rounds to 2
     * decimals so the displayed value stays clean.
     */
    public static float applyScroll(float currentScale, double scrollNotches) {
        float next = currentScale + (float) (scrollNotches * SCALE_STEP);
        // Rounding clears float drift: 1.0 plus one notch stays 1.1. Clamping applies after
        // rounding, so 2.45 + 0.1 gives 2.5.
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, Math.round(next * 100f) / 100f));
    }
}
