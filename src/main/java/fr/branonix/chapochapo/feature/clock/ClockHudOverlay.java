/*
 * Draws the clock HUD: a background box with one line per shown clock, sized to the widest line
 * and placed and scaled from the shared clock config. The text comes from getLines, which reads
 * the world time and the wall clock on each call, and linesFor, which picks the lines for a clock
 * mode. getWidth and getHeight recompute the same box size so the config screen can hit-test its
 * preview.
 */
package fr.branonix.chapochapo.feature.clock;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ClockHudOverlay {

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static void render(class_332 g, class_9779 tracker) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without both a player and a world.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        if (!config.enabled) return;

        List<String> lines = getLines();

        int padding    = 6;
        int lineHeight = 12;

        int x = config.hudX;
        int y = config.hudY;

        // All drawing sits between begin and end, called with the same scale, and uses the
        // unscaled position.
        HudScaleUtil.begin(g, x, y, config.hudScale);

        int maxWidth = 0;
        for (String line : lines) {
            int w = mc.field_1772.method_1727(line);
            if (w > maxWidth) maxWidth = w;
        }

        // The box is the widest line plus 6 px on each side, and 12 px per line plus padding in
        // height, so three lines give 12 + 36 = 48 px.
        int width  = maxWidth + padding * 2;
        int height = padding * 2 + lines.size() * lineHeight;

        // Background
        g.method_25294(x, y, x + width, y + height, config.getBgColor());

        int lineY = y + padding;
        for (String line : lines) {
            g.method_51439(mc.field_1772, class_2561.method_43470(line), x + padding, lineY, config.textColor, false);
            lineY += lineHeight;
        }

        HudScaleUtil.end(g, config.hudScale);
    }

    // ── Dimensions externes ───────────────────────────────────────────────────

    public static int getWidth() {
        // Measures with the same padding and font as render but ignores hudScale.
        class_310 mc = class_310.method_1551();
        int padding = 6;
        List<String> lines = getLines();
        int maxWidth = 0;
        for (String line : lines) {
            int w = mc.field_1772.method_1727(line);
            if (w > maxWidth) maxWidth = w;
        }

        return  maxWidth + padding * 2;
    }

    public static int getHeight() {
        int padding = 6;
        int lineHeight = 12;
        List<String> lines = getLines();
        return padding * 2 + lines.size() * lineHeight;
    }

    /**
     * Rebuilt on each call from the world's time and the real time; config.clockMode picks the
     * lines: 0 MC, 1 Real, 2 Day, 3 MC+Day, 4 Real+Day, any other value all three.
     */
    public static List<String> getLines() {
        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        class_1937 level = class_310.method_1551().field_1687;
        // Without a world, game time and day count from tick 0.
        long time = level != null ? level.method_8532() : 0;

        // Minecraft time
        long dayTime    = time % 24000;
        // 0 tick = 6:00 AM in Minecraft
        int  mcHour     = (int)((dayTime + 6000) / 1000) % 24;
        // Each hour spans 1000 ticks, and the minute is the fraction of that hour times 60. For
        // example, dayTime 1500 gives 07:30, and 18000 wraps to 00:00.
        int  mcMinute   = (int)(((dayTime % 1000) / 1000.0) * 60);
        String mcTime   = String.format("%02d:%02d", mcHour, mcMinute);

        // Real time
        String realTime = LocalTime.now().format(TIME_FORMAT);

        // Day number
        long day = (time / 24000) + 1;

        // Day numbering starts at 1, so time 30000 gives day 2; the mode then picks which of the
        // three strings are returned.
        return linesFor(config.clockMode, mcTime, day, realTime);
    }

    /**
     * The lines a mode shows, in order; the config screen's preview passes sample values.
     */
    public static List<String> linesFor(int mode, String mcTime, long day, String realTime) {
        // Unknown modes, negative ones included, fall to the default branch and show three lines.
        // In modes 3 and default, the day line follows the MC line.
        List<String> lines = new ArrayList<>();
        switch (mode) {
            case 0: lines.add("MC: " + mcTime); break;
            case 1: lines.add("Real: " + realTime); break;
            case 2: lines.add("Day: " + day); break;
            case 3: lines.add("MC: " + mcTime); lines.add("Day: " + day); break;
            case 4: lines.add("Real: " + realTime); lines.add("Day: " + day); break;
            default: lines.add("MC: " + mcTime); lines.add("Day: " + day); lines.add("Real: " + realTime); break;
        }
        return lines;
    }
}
