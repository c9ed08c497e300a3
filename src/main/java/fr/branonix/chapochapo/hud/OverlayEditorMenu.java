package fr.branonix.chapochapo.hud;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3917;

/**
 * Menu with no slots; x, y, z stay 0 since the editor has no block position.
 */
public class OverlayEditorMenu extends class_1703 {

    public final class_1937 world;
    public final class_1657 entity;
    /**
     * Never set in this class, so they read 0 unless other code assigns them.
     */
    public int x, y, z;

    public OverlayEditorMenu(int id, class_1661 inventory) {
        super(class_3917.field_17333, id);
        this.entity = inventory.field_7546;
        this.world = inventory.field_7546.method_73183();
    }

    /**
     * Always valid, so the editor never closes because of player distance.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Nothing to move, since there are no slots.
        return class_1799.field_8037;
    }
}
