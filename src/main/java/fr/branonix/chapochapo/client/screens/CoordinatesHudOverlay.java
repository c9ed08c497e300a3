/*
 * Draws a box with the player's block coordinates, a facing letter and, optionally, a spawn name
 * read from the tab header, at the configured position. render floors the position, derives axis
 * signs and a compass letter from the facing, and cleans the spawn name through getSpawnName. It
 * then sizes a background to the widest visible line and draws three or four lines. getWidth and
 * getHeight report the box size from sample text and the showSpawn flag, with the same padding 6
 * and line height 12 as render.
 */
package fr.branonix.chapochapo.client.screens;

import fr.branonix.chapochapo.misc.ServerInfoPrecedureProcedure;
import fr.branonix.chapochapo.procedures.CoordinatesHudConfigProcedure;

import net.minecraft.class_1657;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CoordinatesHudOverlay {

    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        class_1657 player = mc.field_1724;
        // Stops before any position is read when there is no player.
        if (player == null) return;

        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        if (!config.enabled) return;

        // Floored to the block position, so -0.5 shows as -1 rather than 0.
        int x = (int) Math.floor(player.method_23317());
        int y = (int) Math.floor(player.method_23318());
        int z = (int) Math.floor(player.method_23321());
        class_2350 facing = player.method_5735();

        // The sign shows which way the facing points along each axis: field_11034 (E) marks X with
        // + and field_11039 (W) with -, while field_11035 (S) marks Z with + and field_11043 (N)
        // with -. The axis the player isn't facing along gets a blank.
        String xSign = facing == class_2350.field_11034 ? "+" : (facing == class_2350.field_11039 ? "-" : " ");
        String zSign = facing == class_2350.field_11035 ? "+" : (facing == class_2350.field_11043 ? "-" : " ");
        // The compass letter is placed on the Y line, which has no sign of its own.
        String directionStr = getDirectionString(facing);

        // Récupérer le spawn depuis ServerInfoPrecedureProcedure
        String spawn = getSpawnName();

        int hudX = config.hudX;
        int hudY = config.hudY;

        String line1 = "X: " + x + " " + xSign;
        String line2 = "Y: " + y + " " + directionStr;
        String line3 = "Z: " + z + " " + zSign;
        String line4 = "Spawn: " + spawn;

        int padding = 6;
        int lineHeight = 12;

        // The spawn line is counted in the width only when showSpawn is set, as in getWidth.
        int maxWidth = Math.max(mc.field_1772.method_1727(line1),
                       Math.max(mc.field_1772.method_1727(line2),
                       Math.max(mc.field_1772.method_1727(line3), config.showSpawn ? mc.field_1772.method_1727(line4) : 0)));

        // Three lines are always shown and a fourth only with showSpawn, so the height is 12 * 3 +
        // 12 = 48 without it and 60 with it.
        int visibleLines = 3;
        if (config.showSpawn) visibleLines++;

        int width = maxWidth + padding * 2;
        int height = lineHeight * visibleLines + padding * 2;

        guiGraphics.method_25294(hudX, hudY, hudX + width, hudY + height, config.getBgColor());

        int lineY = hudY + padding;
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(line1), hudX + padding, lineY, config.textColor, false);
        lineY += lineHeight;
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(line2), hudX + padding, lineY, config.textColor, false);
        lineY += lineHeight;
        guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(line3), hudX + padding, lineY, config.textColor, false);

        // The spawn line goes below Z only with showSpawn, which matches the extra line already
        // counted in the height.
        if (config.showSpawn) {
            lineY += lineHeight;
            guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(line4), hudX + padding, lineY, config.textColor, false);
        }
    }

    /**
     * Only the four values listed get a letter; any other facing value gives ?.
     */
    private static String getDirectionString(class_2350 facing) {
        switch (facing) {
            case field_11043: return "N";
            case field_11035: return "S";
            case field_11034: return "E";
            case field_11039: return "W";
            default: return "?";
        }
    }

    /**
     * Removes every ( and ) and then trims, so " (Hub) " becomes Hub. A null header, or one that
     * leaves nothing such as (), gives Unknown.
     */
    private static String getSpawnName() {
        // Retire les parenthèses autour du nom lu dans l'en-tête du tab
        String spawn = ServerInfoPrecedureProcedure.getTabHeaderParenthesis();
        if (spawn != null) {
            spawn = spawn.replace("(", "").replace(")", "").trim();
        }
        return (spawn == null || spawn.isEmpty()) ? "Unknown" : spawn;
    }

    /**
     * Widths come from three-digit sample coordinates. A live line with longer numbers, such as X:
     * -1234 +, is wider than this value. The spawn sample counts only with showSpawn.
     */
    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();

        String line1 = "X: 000 +";
        String line2 = "Y: 000 N";
        String line3 = "Z: 000 +";
        String line4 = "Spawn: Unknown";

        int padding = 6;
        int maxWidth = Math.max(mc.field_1772.method_1727(line1), Math.max(mc.field_1772.method_1727(line2), mc.field_1772.method_1727(line3)));
        if (config.showSpawn) {
            maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line4));
        }
        return maxWidth + padding * 2;
    }

    /**
     * The height depends only on showSpawn: 48 without it and 60 with it.
     */
    public static int getHeight() {
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        int padding = 6;
        int lineHeight = 12;
        int visibleLines = 3;
        if (config.showSpawn) visibleLines++;
        return lineHeight * visibleLines + padding * 2;
    }
}
