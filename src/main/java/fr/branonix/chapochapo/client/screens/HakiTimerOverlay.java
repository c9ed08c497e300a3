/*
 * Shows a 30-second countdown with an icon near the bottom centre of the screen once startTimer
 * has been called. The state lives in two static fields. startTimer sets the end time and the
 * active flag, getRemainingSeconds clears the flag once the end time has passed, and render draws
 * only while seconds remain.
 */
package fr.branonix.chapochapo.client.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class HakiTimerOverlay {

    private static long hakiEndTime = 0L;
    private static boolean active = false;

    /**
     * Calling this while the timer runs restarts the full 30 seconds.
     */
    public static void startTimer() {
        hakiEndTime = System.currentTimeMillis() + 30000L; // 30 secondes
        active = true;
    }

    private static int getRemainingSeconds() {
        if (!active) return 0;
        long remaining = hakiEndTime - System.currentTimeMillis();
        if (remaining <= 0) {
            active = false;
            return 0;
        }
        // Rounds up, so 29001 ms left shows 30 and 1 ms left shows 1. The shown value never
        // reaches 0 while active.
        return (int) Math.ceil(remaining / 1000.0);
    }

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        if (!active) return;

        int remaining = getRemainingSeconds();
        if (remaining <= 0) return;

        int w = guiGraphics.method_51421();
        int h = guiGraphics.method_51443();
        class_310 mc = class_310.method_1551();

        // Icône du Haki
        guiGraphics.method_25290(class_10799.field_56883, class_2960.method_60654("chapochapo:textures/screens/king_haki.png"), w / 2 - 108, h - 93, 0.0F, 0.0F, 16, 16, 16, 16);

        int textX = w / 2 - 91;
        int textY = h - 89;
        int textColor;
        if (remaining <= 5) {
            // In the last 5 seconds the colour switches every 500 ms between red and orange;
            // before that it stays yellow.
            boolean blink = (System.currentTimeMillis() / 500) % 2 == 0;
            textColor = blink ? 0xFFFF0000 : 0xFFFFAA00;
        } else {
            textColor = 0xFFFFFF00;
        }

        String text = "Haki " + remaining + "s";

        // Ombre du texte
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(text), textX + 1, textY + 1, 0xFF000000, false);
        // Texte
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(text), textX, textY, textColor, false);
    }
}
