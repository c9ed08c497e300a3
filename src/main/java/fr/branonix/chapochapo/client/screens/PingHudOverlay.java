/*
 * Draws the player's latency in milliseconds as one line in a box at the configured position.
 * render requires a player, and getPing then looks up that player's entry through the connection.
 * getWidth and getHeight give the box size for the sample text Ping: 999ms, using the same padding
 * and 12 px line.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.PingHudConfigProcedure;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_9779;

public class PingHudOverlay {

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        // getPing reads field_1724 without its own check, so this return must stay ahead of that
        // call.
        if (mc.field_1724 == null) return;
        PingHudConfigProcedure config = PingHudConfigProcedure.get();
        if (!config.enabled) return;

        int ping = getPing(mc);
        String pingText = "Ping: " + ping + "ms";

        int padding = 6;
        int lineHeight = 12;
        int x = config.hudX;
        int y = config.hudY;
        int width = mc.field_1772.method_1727(pingText) + padding * 2;
        int height = lineHeight + padding * 2;

        guiGraphics.method_25294(x, y, x + width, y + height, config.getBgColor());
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(pingText), x + padding, y + padding, config.textColor, false);
    }

    private static int getPing(class_310 mc) {
        // Without a connection the ping is 0.
        if (mc.method_1562() == null) return 0;
        class_634 connection = mc.method_1562();
        // Looks up the entry by the player's method_5667 value. A missing entry also gives 0, so a
        // shown 0 can mean no connection, no entry or a real 0 ms.
        class_640 info = connection.method_2871(mc.field_1724.method_5667());
        return info != null ? info.method_2959() : 0;
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding = 6;
        return mc.field_1772.method_1727("Ping: 999ms") + padding * 2;
    }

    /**
     * One 12 px line plus 6 px above and below gives 24, the same height render draws.
     */
    public static int getHeight() {
        int padding = 6;
        int lineHeight = 12;
        return lineHeight + padding * 2;
    }
}
