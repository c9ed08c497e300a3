package fr.branonix.chapochapo.feature.cps;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Overlay HUD du compteur CPS (clics par seconde).
 * <p>
 * Mesure les clics gauche et droite dans une fenêtre glissante d'1 seconde.
 * La position et l'apparence sont pilotées par {@link CpsCounterConfigProcedure}.
 */
public class CpsCounterOverlay {

    /**
     * Timestamps are only appended in time order and removed from the head, so the size of each
     * deque is the click count for the last second.
     */
    private static final Deque<Long> leftClicks  = new ArrayDeque<>();
    private static final Deque<Long> rightClicks = new ArrayDeque<>();
    private static final long WINDOW_MS = 1000L;

    /** Enregistre un clic gauche. */
    public static void onLeftClick() {
        cleanOldClicks(leftClicks, System.currentTimeMillis());
        leftClicks.add(System.currentTimeMillis());
    }

    /** Enregistre un clic droit. */
    public static void onRightClick() {
        cleanOldClicks(rightClicks, System.currentTimeMillis());
        rightClicks.add(System.currentTimeMillis());
    }

    /**
     * Dessine le compteur CPS sur le HUD.
     * N'est rendu que si le compteur est activé.
     * Nettoie les clics périmés avant de calculer le CPS.
     *
     * @param g            contexte de rendu
     * @param deltaTracker non utilisé
     */
    public static void render(class_332 g, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();

        // When disabled, old timestamps are removed only as new clicks come in.
        if (!config.enabled) return;

        long now = System.currentTimeMillis();

        // Nettoyage des timestamps hors fenêtre
        cleanOldClicks(leftClicks, now);
        cleanOldClicks(rightClicks, now);

        int leftCps  = leftClicks.size();
        int rightCps = rightClicks.size();

        // Format : affiche L et R sur deux colonnes séparées
        String title = "CPS";
        String left  = "L: " + leftCps;
        String right = "R: " + rightCps;

        int padding    = 6;
        int lineHeight = mc.field_1772.field_2000;

        int col1Width   = mc.field_1772.method_1727(left);
        int col2Width   = mc.field_1772.method_1727(right);
        // The three paddings are the left margin, the gap between columns and the right margin;
        // for example 30 + 30 + 18.
        int totalWidth  = col1Width + col2Width + padding * 3;
        int totalHeight = lineHeight * 2 + padding * 2;

        int x = config.hudX;
        int y = config.hudY;

        // Drawing happens between begin and end; every begin needs the matching end with the same
        // scale.
        HudScaleUtil.begin(g, x, y, config.hudScale);

        g.method_25294(x, y, x + totalWidth, y + totalHeight, config.getBgColor());

        g.method_51439(mc.field_1772,
                class_2561.method_43470(title),
                x + (totalWidth - mc.field_1772.method_1727(title)) / 2,
                y + padding,
                config.textColor, false);

        // Colonne L à gauche, colonne R à droite avec espace entre
        g.method_51439(mc.field_1772, class_2561.method_43470(left),
                x + padding,
                y + padding + lineHeight,
                config.textColor, false);

        g.method_51439(mc.field_1772, class_2561.method_43470(right),
                x + col1Width + padding * 2,
                y + padding + lineHeight,
                config.textColor, false);

        HudScaleUtil.end(g, config.hudScale);

    }

    /**
     * Supprime les timestamps de la deque dont l'ancienneté dépasse {@link #WINDOW_MS}.
     * La deque étant ordonnée chronologiquement, arrêt dès le premier timestamp valide.
     *
     * @param clicks deque des timestamps de clics (left ou right)
     * @param now    timestamp de référence en ms
     */
    private static void cleanOldClicks(Deque<Long> clicks, long now) {
        // Strictly greater than, so a click exactly 1000 ms old is still counted.
        while (!clicks.isEmpty() && now - clicks.peek() > WINDOW_MS)
            clicks.poll();
    }

    /**
     * Retourne la largeur approximative du HUD en pixels, calculée avec la police par défaut.
     * Utilisée par {@link ConfigCpsCounterScreen} pour la preview de positionnement.
     *
     * @return largeur en pixels
     */
    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        int padding  = 6;
        // The sample "20" estimates the width; counts with more digits make the real HUD wider
        // than this drag area.
        int col1 = mc.field_1772.method_1727("L: 20");
        int col2 = mc.field_1772.method_1727("R: 20");
        return col1 + col2 + padding * 3;
    }

    /**
     * Retourne la hauteur approximative du HUD en pixels.
     * Utilisée par {@link ConfigCpsCounterScreen} pour la zone de drag.
     *
     * @return hauteur en pixels
     */
    public static int getHeight() {
        class_310 mc = class_310.method_1551();
        int padding    = 6;
        int lineHeight = mc.field_1772.field_2000;
        return lineHeight * 2 + padding * 2;
    }
}
