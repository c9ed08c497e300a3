package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.CpsCounterConfigProcedure;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Counts left and right clicks made within the last second, kept as timestamps in two deques.
 */
public class CpsCounterOverlay {

    // Stockage des clics (timestamp en ms)
    private static final Deque<Long> leftClicks = new ArrayDeque<>();
    private static final Deque<Long> rightClicks = new ArrayDeque<>();
    /**
     * A click is dropped only once it is more than this many milliseconds old, so one exactly 1000
     * ms old still counts.
     */
    private static final long WINDOW_MS = 1000L; // fenêtre de 1 seconde

    // Méthode à appeler à chaque clic gauche
    public static void onLeftClick() {
        cleanOldClicks(leftClicks, System.currentTimeMillis());
        leftClicks.add(System.currentTimeMillis());
    }

    // Méthode à appeler à chaque clic droit
    public static void onRightClick() {
        cleanOldClicks(rightClicks, System.currentTimeMillis());
        rightClicks.add(System.currentTimeMillis());
    }

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
        if (!config.enabled) {
            return;
        }

        long now = System.currentTimeMillis();

        // Nettoie les clics plus anciens que 1 seconde
        cleanOldClicks(leftClicks, now);
        cleanOldClicks(rightClicks, now);

        // Old clicks are also cleared on each new click, so the deques stay small while the
        // overlay is disabled.
        int leftCps = leftClicks.size();
        int rightCps = rightClicks.size();

        String title = "CPS";
        String left = "L: " + leftCps;
        String right = "R: " + rightCps;

        int padding = 6;
        int lineHeight = mc.field_1772.field_2000; // Hauteur d'une ligne de texte

        // Pour aligner gauche et droite sur la même ligne
        int col1Width = mc.field_1772.method_1727(left);
        int col2Width = mc.field_1772.method_1727(right);

        // Three paddings: the left edge, the gap between columns and the right edge.
        int totalWidth = col1Width + col2Width + padding * 3;
        // One row holds the title and the second the two counts; the height follows the font's
        // line height, not a fixed 12.
        int totalHeight = lineHeight * 2 + padding * 2;  // 2 lignes

        int x = config.hudX;
        int y = config.hudY;

        guiGraphics.method_25294(x, y, x + totalWidth, y + totalHeight, config.getBgColor());

        // Affiche le titre (CPS) centré au-dessus
        guiGraphics.method_51439(mc.field_1772,
                class_2561.method_43470(title),
                x + (totalWidth - mc.field_1772.method_1727(title)) / 2,
                y + padding,
                config.textColor,
                false
        );

        // Affiche L: x à gauche, R: y à droite
        int leftX = x + padding;
        // The right column starts after the left text plus the left padding and the gap padding.
        int rightX = x + col1Width + padding * 2;
        int row2Y = y + padding + lineHeight;

        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(left), leftX, row2Y, config.textColor, false);
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(right), rightX, row2Y, config.textColor, false);
    }

    private static void cleanOldClicks(Deque<Long> clicks, long now) {
        // Timestamps are added in order, so the oldest sits at the head and removing stops at the
        // first recent one.
        while (!clicks.isEmpty() && (now - clicks.peek()) > WINDOW_MS) {
            clicks.poll();
        }
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding = 6;

        // Two-digit sample counts size the box; 100 or more clicks a second would draw wider.
        int col1 = mc.field_1772.method_1727("L: 20");
        int col2 = mc.field_1772.method_1727("R: 20");
        return col1 + col2 + padding * 3;
    }

    public static int getHeight() {
        class_310 mc = class_310.method_1551();
        int padding = 6;
        int lineHeight = mc.field_1772.field_2000;
        return lineHeight * 2 + padding * 2;
    }
}
