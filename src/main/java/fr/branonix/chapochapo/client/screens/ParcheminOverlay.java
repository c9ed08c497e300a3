/*
 * Draws lore lines taken from ParcheminLoreProcedure's static fields in a translucent box anchored
 * to the bottom right of the screen. Each frame, render checks which of the fruit line, the two
 * weapon lines and the parchemin list are non-null and non-empty. It sizes the box to the widest
 * of them and stacks them upward so the last one sits on a fixed bottom line. Nothing is drawn
 * when all four are empty.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.procedures.ParcheminLoreProcedure;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ParcheminOverlay {

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        int w = guiGraphics.method_51421();
        int h = guiGraphics.method_51443();

        // Référence au monde et à la position du joueur (non utilisées)
        class_1937 world = null;
        double x = 0, y = 0, z = 0;
        class_310 mc = class_310.method_1551();
        class_1657 entity = mc.field_1724;
        if (entity != null) {
            world = entity.method_73183();
            x = entity.method_23317();
            y = entity.method_23318();
            z = entity.method_23321();
        }

        // Lignes de lore globales
        String fruitLine = ParcheminLoreProcedure.LoreFruit;
        String epeeLine = ParcheminLoreProcedure.LoreWeapon;
        String epeeLine1 = ParcheminLoreProcedure.LoreWeapon1;
        List<String> parcheminLines = ParcheminLoreProcedure.LoreParchemins;

        // A line counts only when it is non-null and non-empty. The same test gates the width, the
        // line count and the drawing below, so these must be changed together.
        boolean hasContent = (fruitLine != null && !fruitLine.isEmpty()) ||
                (epeeLine != null && !epeeLine.isEmpty()) ||
                (epeeLine1 != null && !epeeLine1.isEmpty()) ||
                (parcheminLines != null && !parcheminLines.isEmpty());

        if (hasContent) {
            int margin = 10;
            // Line spacing is the font's field_2000 plus 5 px.
            int lineHeight = mc.field_1772.field_2000 + 5;

            int maxWidth = 0;
            if (parcheminLines != null && !parcheminLines.isEmpty()) {
                for (String line : parcheminLines) {
                    maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
                }
            }
            if (epeeLine != null && !epeeLine.isEmpty()) maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(epeeLine));
            if (epeeLine1 != null && !epeeLine1.isEmpty()) maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(epeeLine1));
            if (fruitLine != null && !fruitLine.isEmpty()) maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(fruitLine));

            // Lines are placed by the widest one: its end lands 10 px from the right edge, and
            // every line starts at the same rightX.
            int rightX = w - maxWidth - margin;
            // The last line is drawn at a y of 20 px above the bottom edge.
            int bottomY = h - 20;

            int totalLines = 0;
            if (parcheminLines != null && !parcheminLines.isEmpty()) totalLines += parcheminLines.size();
            if (epeeLine != null && !epeeLine.isEmpty()) totalLines += 1;
            if (epeeLine1 != null && !epeeLine1.isEmpty()) totalLines += 1;
            if (fruitLine != null && !fruitLine.isEmpty()) totalLines += 1;

            if (totalLines == 0) return;

            // With n lines and spacing L, the box top is bottomY - (n-1)L - 4, which is 4 px above
            // the first line, and its bottom is bottomY + L. The box also reaches 5 px past the
            // text on each side.
            int totalHeight = totalLines * lineHeight + 4;
            int bgX = rightX - 5;
            int bgY = bottomY - (totalHeight - lineHeight);
            int bgWidth = maxWidth + 10;
            int bgHeight = totalHeight;
            guiGraphics.method_25294(bgX, bgY, bgX + bgWidth, bgY + bgHeight, 0x80000000);

            // The first line starts (n-1) spacings above bottomY, so the last line lands on
            // bottomY.
            int currentY = bottomY - (totalLines - 1) * lineHeight;
            // From top to bottom the order is the parchemin lines in list order, then LoreWeapon1,
            // then LoreWeapon, with LoreFruit last.
            if (parcheminLines != null && !parcheminLines.isEmpty()) {
                for (String parcheminLine : parcheminLines) {
                    guiGraphics.method_51433(mc.field_1772, parcheminLine, rightX, currentY, 0xFFCC6600, true);
                    currentY += lineHeight;
                }
            }
            if (epeeLine1 != null && !epeeLine1.isEmpty()) {
                guiGraphics.method_51433(mc.field_1772, epeeLine1, rightX, currentY, 0xFFFF9999, true);
                currentY += lineHeight;
            }
            if (epeeLine != null && !epeeLine.isEmpty()) {
                guiGraphics.method_51433(mc.field_1772, epeeLine, rightX, currentY, 0xFFFF3333, true);
                currentY += lineHeight;
            }
            if (fruitLine != null && !fruitLine.isEmpty()) {
                guiGraphics.method_51433(mc.field_1772, fruitLine, rightX, currentY, 0xFF3366FF, true);
            }
        }
    }
}
