/*
 * Draws the coordinates HUD each time render is called, reading the shared config for position,
 * scale, colors and whether to show the spawn line. The player's floored block position and facing
 * become three text lines, with a spawn line taken from the tab header when enabled. The box is
 * sized to the widest line and drawn between the HUD scale begin and end calls. getWidth and
 * getHeight size a box from fixed sample text, so the config screen can draw its preview and drag
 * area without a player.
 */
package fr.branonix.chapochapo.feature.coordinates;

import fr.branonix.chapochapo.hud.HudScaleUtil;
import fr.branonix.chapochapo.misc.ServerInfoPrecedureProcedure;

import net.minecraft.class_1657;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Renders the custom coordinates HUD.
 */
public class CoordinatesHudOverlay {

    public static void render(class_332 g, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        class_1657 player = mc.field_1724;
        // Nothing is drawn without a player or while the HUD is disabled.
        if (player == null) return;

        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        if (!config.enabled) return;

        // Coordinates
        int x = (int) Math.floor(player.method_23317());
        // Floored to the block position, so -0.5 shows as -1 rather than 0.
        int y = (int) Math.floor(player.method_23318());
        int z = (int) Math.floor(player.method_23321());

        // Direction and facing
        class_2350 facing = player.method_5735();
        // X gets + when facing the direction shown as E and - for W; Z gets + for S and - for N;
        // any other facing gets a space.
        String xSign = facing == class_2350.field_11034 ? "+" : facing == class_2350.field_11039 ? "-" : " ";
        String zSign = facing == class_2350.field_11035 ? "+" : facing == class_2350.field_11043 ? "-" : " ";
        String directionStr = getDirectionString(facing);

        // Spawn name from tab header
        String spawn = getSpawnName();

        int hudX = config.hudX;
        int hudY = config.hudY;

        // Every draw below sits between begin and end with the same scale, so the two calls must
        // stay paired.
        HudScaleUtil.begin(g, hudX, hudY, config.hudScale);

        // Format lines
        String line1 = "X: " + x + " " + xSign;
        String line2 = "Y: " + y + " " + directionStr;
        String line3 = "Z: " + z + " " + zSign;
        String line4 = "Spawn: " + spawn;

        // Determine box size
        int padding = 6;
        int lineHeight = 12;
        // Width includes the spawn line only when it is shown, as getWidth does.
        int maxWidth = Math.max(
                mc.field_1772.method_1727(line1),
                Math.max(mc.field_1772.method_1727(line2),
                        Math.max(mc.field_1772.method_1727(line3), config.showSpawn ? mc.field_1772.method_1727(line4) : 0))
        );
        int visibleLines = 3; // X, Y, Z always
        if (config.showSpawn) visibleLines++;

        // Example: a widest line of 50 px with the spawn line shown gives a box 62 wide and 60
        // high (12 * 4 + 12).
        int width = maxWidth + padding * 2;
        int height = lineHeight * visibleLines + padding * 2;

        // Draw background box
        g.method_25294(hudX, hudY, hudX + width, hudY + height, config.getBgColor());

        // Draw text lines
        int lineY = hudY + padding;
        g.method_51439(mc.field_1772, class_2561.method_43470(line1), hudX + padding, lineY, config.textColor, false); lineY += lineHeight;
        g.method_51439(mc.field_1772, class_2561.method_43470(line2), hudX + padding, lineY, config.textColor, false); lineY += lineHeight;
        g.method_51439(mc.field_1772, class_2561.method_43470(line3), hudX + padding, lineY, config.textColor, false); lineY += lineHeight;
        if (config.showSpawn)
            g.method_51439(mc.field_1772, class_2561.method_43470(line4), hudX + padding, lineY, config.textColor, false);

        HudScaleUtil.end(g, config.hudScale);
    }

    private static String getDirectionString(class_2350 facing) {
        return switch (facing) {
            case field_11043 -> "N"; case field_11035 -> "S";
            case field_11034 -> "E"; case field_11039 -> "W";
            // Any other facing value shows ?.
            default -> "?";
        };
    }

    private static String getSpawnName() {
        String spawn = ServerInfoPrecedureProcedure.getTabHeaderParenthesis();
        if (spawn != null) {
            // Parentheses are stripped and the rest is trimmed, so "(Lobby 2)" becomes "Lobby 2";
            // a null or blank result shows Unknown.
            spawn = spawn.replace("(", "").replace(")", "").trim();
        }
        return (spawn == null || spawn.isEmpty()) ? "Unknown" : spawn;
    }

    public static int getWidth() {
        class_310 mc = class_310.method_1551();
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        // The sample strings use three-digit values, so this width can differ from the live box
        // when real coordinates or the spawn name are longer or shorter.
        String line1 = "X: 000 +";
        String line2 = "Y: 000 N";
        String line3 = "Z: 000 +";
        String line4 = "Spawn: Unknown";
        int padding = 6;
        int maxWidth = Math.max(
                mc.field_1772.method_1727(line1),
                Math.max(mc.field_1772.method_1727(line2), mc.field_1772.method_1727(line3))
        );
        if (config.showSpawn)
            maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line4));
        return maxWidth + padding * 2;
    }

    public static int getHeight() {
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        int padding = 6;
        int lineHeight = 12;
        int visibleLines = 3;
        if (config.showSpawn) visibleLines++;
        // Three lines give 48 px and four give 60 px, matching the live box height.
        return lineHeight * visibleLines + padding * 2;
    }
}
