/*
 * Draws a box with the horizontal speed in m/s, worked out from how far x and z moved since the
 * previous render call, at the position and colors given by SpeedometerConfigProcedure. The static
 * fields carry the last position and the shown speed from one call to the next. They are reset
 * whenever field_1724 is null, so a fresh sample starts from zero. getWidth and getHeight give the
 * box size for a fixed sample text, using the same padding and height as render.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class SpeedometerOverlay {
    /**
     * Position from the previous call; only x and z are kept, so vertical movement never counts
     * toward the speed.
     */
    private static double lastX = 0;
    private static double lastZ = 0;
    private static boolean initialized = false;
    private static double currentSpeed = 0.0;
    private static long lastMoveMs = 0;

    public static void render(class_332 graphics, class_9779 deltaTracker) {
        SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
        
        if (!config.enabled) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            currentSpeed = 0;
            initialized = false;
            return;
        }

        double x = mc.field_1724.method_23317();
        double z = mc.field_1724.method_23321();

        // On the first sample the last position is set to the current one, so dx and dz are 0
        // instead of the distance from 0,0.
        if (!initialized) {
            lastX = x;
            lastZ = z;
            initialized = true;
        }

        double dx = x - lastX;
        double dz = z - lastZ;

        // Stored before the threshold test so each call measures only the movement since the call
        // before it.
        lastX = x;
        lastZ = z;

        // Vitesse en blocs/seconde
        double rawSpeed = Math.sqrt(dx * dx + dz * dz) * 20.0;
        
        // Readings of 0.02 or below leave the shown value unchanged for 100 ms (two ticks, as the
        // position moves once a tick), then it drops to 0. For example, 0.25 blocks moved gives
        // 0.25 × 20 = 5.0.
        if (rawSpeed > 0.02) {
            currentSpeed = rawSpeed;
            lastMoveMs = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastMoveMs > 100) {
            currentSpeed = 0;
        }

        // String.format uses the default locale, so a locale with a decimal comma prints 5,0 m/s.
        String speedText = String.format("%.1f m/s", currentSpeed);
        int textWidth = mc.field_1772.method_1727(speedText);

        // Adds 10 pixels of padding on each side, since the text is drawn at hudX + 10.
        int boxWidth = textWidth + 20;
        int boxHeight = 25;

        // Background
        graphics.method_25294(config.hudX, config.hudY, config.hudX + boxWidth,
                config.hudY + boxHeight, config.getBgColor());

        // ✅ Texte de vitesse avec couleur personnalisée
        graphics.method_51433(mc.field_1772, speedText, config.hudX + 10, config.hudY + 8, config.textColor, false);
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        // Sized for a four-digit sample, so a speed of 100.0 or more renders wider than this.
        return mc.field_1772.method_1727("00.0 m/s") + 20;
    }

    public static int getHeight() {
        return 25;
    }
}
