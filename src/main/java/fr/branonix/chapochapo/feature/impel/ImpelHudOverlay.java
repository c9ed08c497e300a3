/*
 * Draws the Impel HUD box each frame at the configured position from the shared config, the
 * dungeon state in ImpelStateProcedure and the run stats in ImpelStatsProcedure. It returns early
 * when there is no player, when the HUD is disabled, when the state asks to hide it, or when there
 * is no active run, no started timer and no recorded run. A main row is added only for data that
 * exists, and stats rows only after at least one run. The box is sized to the widest row and the
 * row count, the texture is drawn over that box, and the text is drawn on top.
 */
package fr.branonix.chapochapo.feature.impel;

import fr.branonix.chapochapo.rarity.ItemRarity;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ImpelHudOverlay {

    private static final int PADDING_H   = 14;  // padding gauche/droite du texte
    private static final int PADDING_TOP = 8;   // padding au-dessus du premier texte
    private static final int LINE_HEIGHT = 13;
    private static final int MIN_WIDTH   = 130; // largeur minimale du HUD

    private static final int COLOR_COMMON    = 0xFF55FF55;
    private static final int COLOR_RARE      = 0xFF5555FF;
    private static final int COLOR_EPIC      = 0xFFAA00AA;
    private static final int COLOR_LEGENDARY = 0xFFFFFF55;
    private static final int COLOR_BEST      = 0xFFFFD700;

    /**
     * One text row and its ARGB colour; rows are collected first so the box can be measured before
     * anything is drawn.
     */
    private record HudLine(String text, int color) {}

    public static void render(class_332 graphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        ImpelHudConfigProcedure cfg = ImpelHudConfigProcedure.get();
        if (cfg == null || !cfg.hudEnabled) return;

        // Masqué si l'état du donjon le demande
        if (ImpelStateProcedure.shouldHide()) return;
        if (!ImpelStateProcedure.active && ImpelStateProcedure.startTimeMs == 0 && ImpelStatsProcedure.runCount == 0) return;

        // ── Construire les lignes principales ────────────────────────
        List<HudLine> mainLines = new ArrayList<>();
        List<HudLine> statsLines = new ArrayList<>();

        // Titre du donjon
        if (!ImpelStateProcedure.dungeonName.isEmpty()) {
            String dungeonLine = ImpelStateProcedure.dungeonName
                    + " (" + ImpelStateProcedure.difficulty + ")";
            mainLines.add(new HudLine(dungeonLine, 0xFFFFFFFF));
        }

        // Stage
        String stageDisplay = ImpelStateProcedure.getStageDisplay();
        if (!stageDisplay.isEmpty()) {
            mainLines.add(new HudLine(stageDisplay, 0xFFFFAA00));
        }

        // Compteur de mobs
        if (ImpelStateProcedure.active) {
            int mobs = ImpelStateProcedure.remainingMobs;
            // Four colour tiers: 0, 1 to 5, 6 to 15, and above 15. For example, 12 mobs falls in
            // the 6 to 15 tier, and a negative count falls in the 1 to 5 tier.
            int mobColor = mobs == 0 ? 0xFF555555 : mobs <= 5 ? 0xFFFF5555 : mobs <= 15 ? 0xFFFFAA00 : 0xFF55FF55;
            mainLines.add(new HudLine("Mobs: " + mobs, mobColor));
        }

        // Timer
        if (ImpelStateProcedure.startTimeMs > 0) {
            // Switches to the Done label once the run is finished; both labels are padded to 8
            // characters, like Best.
            String timerText = ImpelStateProcedure.finished
                    ? "Done:   " + ImpelStateProcedure.getElapsedFormatted()
                    : "Timer:  " + ImpelStateProcedure.getElapsedFormatted();
            mainLines.add(new HudLine(timerText,
                    ImpelStateProcedure.finished ? 0xFF55FF55 : 0xFFFFFFFF));
        }

        // Meilleur temps
        String best = ImpelStatsProcedure.getBestTimeFormatted(
                ImpelStateProcedure.dungeonName, ImpelStateProcedure.difficulty);
        // The best time is looked up for the current dungeon and difficulty; null means none is
        // stored, so the row is left out.
        if (best != null) {
            mainLines.add(new HudLine("Best:   " + best, COLOR_BEST));
        }

        // Loot
        if (ImpelStateProcedure.lootDisplay != null) {
            // The row colour follows lastRarity through getLootColor.
            mainLines.add(new HudLine("Loot: " + ImpelStateProcedure.lootDisplay,
                    getLootColor(ImpelStateProcedure.lastRarity)));
        }

        // Stats globales
        if (ImpelStatsProcedure.runCount > 0) {
            statsLines.add(new HudLine("Runs: " + ImpelStatsProcedure.runCount, 0xFFAAAAAA));
            statsLines.add(new HudLine("Common:    " + ImpelStatsProcedure.getRarityCount(ItemRarity.COMMON), COLOR_COMMON));
            statsLines.add(new HudLine("Rare:      " + ImpelStatsProcedure.getRarityCount(ItemRarity.RARE), COLOR_RARE));
            statsLines.add(new HudLine("Epic:      " + ImpelStatsProcedure.getRarityCount(ItemRarity.EPIC), COLOR_EPIC));
            statsLines.add(new HudLine("Legendary: " + ImpelStatsProcedure.getRarityCount(ItemRarity.LEGENDARY), COLOR_LEGENDARY));
        }

        // ── Calculer la largeur nécessaire ───────────────────────────
        int maxW = mc.field_1772.method_1727("IMPEL DOWN") + PADDING_H * 2; // minimum = titre
        for (HudLine l : mainLines)  { int w = mc.field_1772.method_1727(l.text()) + PADDING_H * 2; if (w > maxW) maxW = w; }
        for (HudLine l : statsLines) { int w = mc.field_1772.method_1727(l.text()) + PADDING_H * 2; if (w > maxW) maxW = w; }
        // Width is the widest of the title and every row, plus 28 px of padding, never below 130;
        // a row 150 px wide gives 178.
        int hudWidth = Math.max(MIN_WIDTH, maxW);

        // Calculer la hauteur nécessaire
        int lineCount = 1 + mainLines.size() + (statsLines.isEmpty() ? 0 : 1 + statsLines.size());
        // With 4 main rows and no stats there are 5 rows, so 8 + 65 + 8 = 81 px; stats add one
        // separator row plus their own rows.
        int hudHeight = PADDING_TOP + lineCount * LINE_HEIGHT + 8; // 8 = padding bas

        // Used unchanged; only the config screen's drag clamps the position to the window.
        int originX = cfg.hudX;
        int originY = cfg.hudY;

        // ── Texture de fond ──────────────────────────────────────────
        class_2960 bg = class_2960.method_60654(
                "chapochapo:textures/screens/" + cfg.selectedTexture + ".png");
        // Region size equals texture size, so the full image covers the box whatever its computed
        // size.
        graphics.method_25290(class_10799.field_56883, bg, originX, originY,
                0f, 0f, hudWidth, hudHeight, hudWidth, hudHeight);

        // ── Rendu du texte ───────────────────────────────────────────
        int textY = originY + PADDING_TOP;

        // Titre
        graphics.method_51439(mc.field_1772,
                class_2561.method_43470("§6§lIMPEL DOWN"),
                originX + PADDING_H, textY, 0xFFFFFFFF, true);
        // The title row gets 2 extra pixels, matching the preview in the config screen.
        textY += LINE_HEIGHT + 2;

        // Lignes principales
        for (HudLine line : mainLines) {
            graphics.method_51439(mc.field_1772,
                    class_2561.method_43470(line.text()),
                    originX + PADDING_H, textY, line.color(), false);
            textY += LINE_HEIGHT;
        }

        // Séparateur + stats
        if (!statsLines.isEmpty()) {
            graphics.method_25294(originX + PADDING_H, textY + 3,
                    originX + hudWidth - PADDING_H, textY + 4, 0x55FFFFFF);
            textY += LINE_HEIGHT;
            for (HudLine line : statsLines) {
                graphics.method_51439(mc.field_1772,
                        class_2561.method_43470(line.text()),
                        originX + PADDING_H, textY, line.color(), false);
                textY += LINE_HEIGHT;
            }
        }
    }

    /**
     * Maps the four named rarities to this class's colours; any other rarity uses its own color
     * field, and null gets a fixed grey fallback.
     */
    private static int getLootColor(ItemRarity rarity) {
        if (rarity == null) return 0xFF888888;
        return switch (rarity) {
            case COMMON    -> COLOR_COMMON;
            case RARE      -> COLOR_RARE;
            case EPIC      -> COLOR_EPIC;
            case LEGENDARY -> COLOR_LEGENDARY;
            default        -> rarity.color;
        };
    }
}
