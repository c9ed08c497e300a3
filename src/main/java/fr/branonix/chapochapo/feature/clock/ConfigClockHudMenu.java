/*
 * Holds the player and world for the clock HUD settings screen, with no slots, so it stays valid
 * for every player and has nothing to move.
 */
package fr.branonix.chapochapo.feature.clock;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3917;

public class ConfigClockHudMenu extends class_1703 {

    public final class_1937 world;
    public final class_1657 entity;

    public ConfigClockHudMenu(int id, class_1661 inventory) {
        // Uses the fixed type class_3917.field_17333, not one registered in ChapochapoModMenus,
        // with the caller's id.
        super(class_3917.field_17333, id);
        this.entity = inventory.field_7546;
        this.world = inventory.field_7546.method_73183();
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }
}
