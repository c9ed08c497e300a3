/*
 * Backs ConfigParcheminScreen as a menu with no slots. Every constructor ends in the
 * three-argument one, which records the opening player, its world and the given container, an
 * empty zero-size one in every shown path. The outer constructors then set x, y, z and access,
 * either from the player's position or from a block position read out of extraData. method_7597
 * asks boundItemMatcher when bound and otherwise the wrapped container, and method_7601 returns
 * field_8037 for any index.
 */
package fr.branonix.chapochapo.feature.lore;

import fr.branonix.chapochapo.init.ChapochapoModMenus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3914;

public class ConfigParcheminMenu extends class_1703 {
    /**
     * put stores a value only under a key that is already present; for a new key the size() >= 0
     * test always holds, so put returns null and the map stays unchanged.
     */
    public final Map<String, Object> menuState = new HashMap<>() {
        @Override
        public Object put(String key, Object value) {
            if (!super.containsKey(key) && super.size() >= 0)
                return null;

            return super.put(key, value);
        }
    };

    public final class_1937 world;
    public final class_1657 entity;

    public int x, y, z;

    private class_3914 access = class_3914.field_17304;

    private final class_1263 inventory;
    private final Map<Integer, class_1735> customSlots = new HashMap<>();
    private boolean bound = false;
    private Supplier<Boolean> boundItemMatcher = null;
    private class_1799 boundItem = null;

    public ConfigParcheminMenu(int id, class_1661 inv) {
        // The position comes from the player, cast to int, which truncates toward zero: x = -3.7
        // becomes -3 and 12.9 becomes 12.
        this(id, inv, new class_1277(0));
        this.x = (int) inv.field_7546.method_23317();
        this.y = (int) inv.field_7546.method_23318();
        this.z = (int) inv.field_7546.method_23321();
        this.access = class_3914.method_17392(inv.field_7546.method_73183(), new class_2338(this.x, this.y, this.z));
    }

    public ConfigParcheminMenu(int id, class_1661 inv, class_2540 extraData) {
        this(id, inv, new class_1277(0), extraData);
    }

    public ConfigParcheminMenu(int id, class_1661 inv, class_1263 container, class_2540 extraData) {
        this(id, inv, container);
        // The chained constructor has already set world, so access can be built from it here; with
        // null extraData, x, y and z stay 0 and access keeps field_17304.
        if (extraData != null) {
            class_2338 pos = extraData.method_10811();
            this.x = pos.method_10263();
            this.y = pos.method_10264();
            this.z = pos.method_10260();
            this.access = class_3914.method_17392(world, pos);
        }
    }

    public ConfigParcheminMenu(int id, class_1661 inv, class_1263 container) {
        super(ChapochapoModMenus.CONFIG_PARCHEMIN, id);
        this.entity = inv.field_7546;
        this.world = inv.field_7546.method_73183();
        this.inventory = container;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // A bound matcher replaces the container's own check for the given player.
        if (this.bound && this.boundItemMatcher != null) {
            return this.boundItemMatcher.get();
        }
        return this.inventory.method_5443(player);
    }

    public class_1799 method_7601(class_1657 playerIn, int index) {
        return class_1799.field_8037;
    }

    public Map<Integer, class_1735> getSlots() {
        // Read-only view of customSlots, which nothing here fills, so callers get an empty map.
        return Collections.unmodifiableMap(customSlots);
    }

    public Map<String, Object> getMenuState() {
        return menuState;
    }

    public static void screenInit() {
    }
}
