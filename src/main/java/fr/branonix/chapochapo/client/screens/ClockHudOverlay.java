/*
 * Draws a box showing the in-game time, the real clock time and a day count, picked by the
 * config's clockMode, at the configured position. render reads the world's time each frame, builds
 * the lines for the mode, sizes a background to the widest line and draws the text on it. getWidth
 * and getHeight work out the same box from fixed sample lines via getLinesForMode, without reading
 * the world. All three use padding 6 and line height 12, and these must stay equal for the
 * reported size to match the drawn box.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.ClockHudConfigProcedure;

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

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        // Returns before any world read, so the later uses of field_1687 never see null.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        if (!config.enabled) return;

        class_1937 level = mc.field_1687;
        // Time within the current day, 0 to 23999 for non-negative world time. Tick 0 maps to
        // 06:00, so the hour is shifted by 6000 ticks: 18000 gives (24000 / 1000) % 24 = 0, shown
        // as 00:00.
        long dayTime = level.method_8532() % 24000;
        int mcHour = (int) ((dayTime + 6000) / 1000) % 24;
        // Each 1000-tick hour becomes 60 minutes, truncated: dayTime 6500 gives hour 12 and 500 /
        // 1000 * 60 = 30, so 12:30.
        int mcMinute = (int) ((dayTime % 1000) / 1000.0 * 60);
        String mcTime = String.format("%02d:%02d", mcHour, mcMinute);

        String realTime = LocalTime.now().format(TIME_FORMAT);
        // The day counter starts at 1: time 50000 gives 50000 / 24000 + 1 = 3.
        long day = level.method_8532() / 24000 + 1;

        List<String> lines = new ArrayList<>();
        switch (config.clockMode) {
            case 0: lines.add("MC: " + mcTime); break;
            case 1: lines.add("Real: " + realTime); break;
            case 2: lines.add("Day: " + day); break;
            case 3: lines.add("MC: " + mcTime); lines.add("Day: " + day); break;
            case 4: lines.add("Real: " + realTime); lines.add("Day: " + day); break;
            // Any mode outside 0 to 4 shows all three lines.
            default: lines.add("MC: " + mcTime); lines.add("Day: " + day); lines.add("Real: " + realTime); break;
        }

        int padding = 6;
        int lineHeight = 12;
        int x = config.hudX;
        int y = config.hudY;

        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
        }
        // The box is the widest line plus 6 px on each side, and 12 px per line plus 6 px top and
        // bottom, so three lines give a height of 48.
        int width = maxWidth + padding * 2;
        int height = lineHeight * lines.size() + padding * 2;

        guiGraphics.method_25294(x, y, x + width, y + height, config.getBgColor());

        int lineY = y + padding;
        for (String line : lines) {
            guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(line), x + padding, lineY, config.textColor, false);
            lineY += lineHeight;
        }
    }

    /**
     * Measures the sample lines for the current mode rather than the live text, so a wider live
     * line, such as a day above 999, draws wider than this value.
     */
    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        int padding = 6;
        List<String> lines = getLinesForMode(config.clockMode);
        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
        }
        return maxWidth + padding * 2;
    }

    public static int getHeight() {
        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        int padding = 6;
        int lineHeight = 12;
        List<String> lines = getLinesForMode(config.clockMode);
        return lineHeight * lines.size() + padding * 2;
    }

    /**
     * Returns placeholder lines with the same count and order as render's switch for each mode, so
     * the reported size follows the mode.
     */
    private static List<String> getLinesForMode(int mode) {
        List<String> lines = new ArrayList<>();
        switch (mode) {
            case 0: lines.add("MC: 00:00"); break;
            case 1: lines.add("Real: 00:00:00"); break;
            case 2: lines.add("Day: 999"); break;
            case 3: lines.add("MC: 00:00"); lines.add("Day: 999"); break;
            case 4: lines.add("Real: 00:00:00"); lines.add("Day: 999"); break;
            default: lines.add("MC: 00:00"); lines.add("Day: 999"); lines.add("Real: 00:00:00"); break;
        }
        return lines;
    }
}
