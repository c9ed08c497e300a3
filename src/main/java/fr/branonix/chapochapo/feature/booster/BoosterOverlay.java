/*
 * Draws the booster panel at the configured position and scale: a header followed by one row per
 * active booster, in the fixed order profile exp, jobs exp, jobs money. Rows come from
 * BoosterTimerProcedure. Asking for the remaining time also clears expired timers there, so a
 * booster disappears from the panel on the first frame after it ends. Nothing is drawn when the
 * feature is off, no player exists, field_1842 is set, or no booster is active.
 */
package fr.branonix.chapochapo.feature.booster;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Booster HUD overlay.
 *
 * Apparaît uniquement quand le booster est activé et au moins un
 * bonus est actif.
 */
@Environment(EnvType.CLIENT)
public class BoosterOverlay {

    private static final int PADDING  = 6;
    private static final int LINE_H   = 12;
    private static final int HEADER_H = 14;

    // Types à afficher dans l'ordre
    private static final String[] TYPES = {
        BoosterTimerProcedure.EXP_PROFILE,
        BoosterTimerProcedure.EXP_METIERS,
        BoosterTimerProcedure.ARGENT_METIERS,
    };

    public static void render(class_332 g, class_9779 dt) {
        BoosterConfigProcedure config = BoosterConfigProcedure.get();
        if (!config.enabled) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (mc.field_1690.field_1842) return;

        // Construire la liste des bonus actifs (label, pourcentage, temps, type)
        List<String[]> lines = new ArrayList<>();
        for (String type : TYPES) {
            String time = BoosterTimerProcedure.formatRemaining(type);
            if (time == null) continue;

            int pct   = BoosterTimerProcedure.getPercent(type);
            String label = BoosterTimerProcedure.getDisplayName(type);
            lines.add(new String[]{ label, "+" + pct + "%", time, type });
        }

        // All early returns happen before HudScaleUtil.begin, so every begin is matched by the end
        // call below.
        if (lines.isEmpty()) return;

        // Calcul dimensions
        int maxLabelW = 0;
        // The percent and time columns reserve the width of "+100%" and "99:59" rather than
        // measuring each row, so their positions stay steady while the countdown changes.
        int maxPctW   = mc.field_1772.method_1727("+100%");
        int maxTimeW  = mc.field_1772.method_1727("99:59");

        for (String[] row : lines) {
            int w = mc.field_1772.method_1727(row[0]);
            if (w > maxLabelW) maxLabelW = w;
        }

        int colGap = 8;
        // Uses three columns with 8-pixel gaps. For example, a label width of 60, percent width of
        // 25 and time width of 25 give 6+60+8+25+8+25+6 = 138 pixels. The height for two rows is
        // 6+14+24+6 = 50.
        int boxW = PADDING + maxLabelW + colGap + maxPctW + colGap + maxTimeW + PADDING;
        int boxH = PADDING + HEADER_H + lines.size() * LINE_H + PADDING;

        int x = config.hudX;
        int y = config.hudY;

        HudScaleUtil.begin(g, x, y, config.hudScale);

        // Background
        g.method_25294(x, y, x + boxW, y + boxH, config.getBgColor());

        // Header
        g.method_51439(mc.field_1772,
                class_2561.method_43470("§6§lBoosters"),
                x + PADDING, y + PADDING, 0xFFFFFFFF, false);

        // Lignes
        int pctColX  = x + PADDING + maxLabelW + colGap;
        int timeColX = pctColX + maxPctW + colGap;

        for (int i = 0; i < lines.size(); i++) {
            String[] row = lines.get(i);
            int lineY = y + PADDING + HEADER_H + i * LINE_H;

            // Label
            g.method_51439(mc.field_1772, class_2561.method_43470(row[0]),
                    x + PADDING, lineY, config.textColor, false);

            // Pourcentage (aligné à droite)
            int pctW = mc.field_1772.method_1727(row[1]);
            // Right-aligns the percentage by shifting it by the difference between its own width
            // and the reserved "+100%" width, measured on the unprefixed text.
            g.method_51439(mc.field_1772, class_2561.method_43470("§e" + row[1]),
                    pctColX + (maxPctW - pctW), lineY, 0xFFFFFFFF, false);

            // Temps restant
            Long rem = BoosterTimerProcedure.getRemaining(row[3]);
            // The time is re-read here rather than reused from the row, so a booster that expired
            // between the two calls shows grey. Otherwise, under 60 s is red, under 5 minutes is
            // orange and anything longer is green; for example, 4:30 left (270 000 ms) is orange.
            int timeColor = rem == null ? 0xFF888888
                    : rem < 60_000L   ? 0xFFFF5555
                    : rem < 300_000L  ? 0xFFFFAA00
                    : 0xFF55FF55;

            g.method_51439(mc.field_1772, class_2561.method_43470(row[2]),
                    timeColX, lineY, timeColor, false);
        }

        HudScaleUtil.end(g, config.hudScale);
    }

    /**
     * Gives a fixed size for a full panel with all three rows and "Jobs Money" as the measured
     * label, whichever boosters are active. With PADDING 6, HEADER_H 14 and LINE_H 12, the height
     * is 14 + 36 + 12 = 62.
     */
    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int maxLabel = mc.field_1772.method_1727("Jobs Money");
        return PADDING + maxLabel + 8 + mc.field_1772.method_1727("+100%") + 8 + mc.field_1772.method_1727("99:59") + PADDING;
    }

    public static int getHeight() {
        return HEADER_H + 3 * LINE_H + PADDING * 2;
    }
}
