package fr.branonix.chapochapo.rarity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Draws a small 8×8 rarity icon in the top-left corner of every hotbar slot.
 * Renders when the hotbar is visible (F1 hides it).
 */
@Environment(EnvType.CLIENT)
public class RarityHotbarOverlay {

    private static final int ICON_SIZE = 8;
    private static final int SLOT_SIZE = 20;
    private static final int HOTBAR_SLOTS = 9;

    private static final String TEXTURE_BASE = "chapochapo:textures/rarity/";

    public static void render(class_332 g, class_9779 dt) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // This option hides the HUD, so no icons are drawn then.
        if (mc.field_1690.field_1842) return;

        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();

        // Hotbar is centered at screenW/2, y = screenH - 22
        int hotbarX = screenW / 2 - 91;
        int hotbarY = screenH - 22;

        for (int i = 0; i < HOTBAR_SLOTS; i++) {
            class_1799 stack = mc.field_1724.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            ItemRarity rarity = RarityDetector.detect(stack);
            if (rarity == null) continue;

            // Each slot is 20 pixels wide with a 2-pixel inset; slot 3 with hotbarX 100 draws at x
            // = 162.
            int slotX = hotbarX + i * SLOT_SIZE + 2;
            int slotY = hotbarY + 2;

            renderIcon(g, rarity, slotX, slotY);
        }

        // Also draw for offhand slot if it exists
        class_1799 offhand = mc.field_1724.method_31548().method_5438(40);
        if (!offhand.method_7960()) {
            ItemRarity rarity = RarityDetector.detect(offhand);
            if (rarity != null) {
                // The offhand icon goes 29 pixels left of the hotbar plus the 2-pixel inset, e.g.
                // hotbarX 100 gives x = 73. With the main hand on the left the slot is on the right,
                // past the 182-pixel hotbar, and the icon 9 pixels into it (x = 291).
                int offhandX = hotbarX - 29 + 2; // offhand slot is at hotbarX - 29
                if (mc.field_1724.method_6068() == class_1306.field_6182) offhandX = hotbarX + 182 + 9;
                renderIcon(g, rarity, offhandX, hotbarY + 2);
            }
        }
    }

    private static void renderIcon(class_332 g, ItemRarity rarity, int x, int y) {
        // The texture path is built from rarity.key, so every key needs a matching png under
        // textures/rarity.
        class_2960 texture = class_2960.method_60654(TEXTURE_BASE + rarity.key + ".png");
        g.method_25290(class_10799.field_56883, texture, x, y, 0.0F, 0.0F,
                ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
    }
}
