/*
 * Minimal container behind the Impel HUD config screen: the constructor adds no slots, the
 * slot-transfer override returns a fixed stack constant, and the validity check always passes.
 */
package fr.branonix.chapochapo.feature.impel;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

public class ConfigImpelHudMenu extends class_1703 {
    public ConfigImpelHudMenu(int syncId, class_1661 inv) {
        super(null, syncId);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }

    @Override
    public boolean method_7597(class_1657 player) { return true; }
}
