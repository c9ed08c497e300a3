/*
 * Sends the four esskit command strings, one per kit name and in the listed order, through
 * class_310.method_1551().field_1724.field_3944 when given a player entity whose world returns
 * true from method_8608.
 */
package fr.branonix.chapochapo.feature.kits;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public class GetKitsProcedure {
    public static boolean eventResult = true;

    public static void execute(class_1297 entity) {
        if (entity == null)
            return;

        // Non-player entities, and players whose world returns false from method_8608, fall
        // through as no-ops, so nothing is sent.
        if (entity instanceof class_1657 player && player.method_73183().method_8608()) {
            class_310.method_1551().field_1724.field_3944.method_45730("esskit monkey");
            class_310.method_1551().field_1724.field_3944.method_45730("esskit portgas");
            class_310.method_1551().field_1724.field_3944.method_45730("esskit trafalgar");
            class_310.method_1551().field_1724.field_3944.method_45730("esskit warlord");
        }
    }
}
