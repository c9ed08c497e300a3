/*
 * Backs the weapon config screen with a menu that adds no item slots. Each of the other
 * constructors chains to the (id, inventory, container) one, which stores the player, its world
 * and the container; they then set x, y, z and access, either from the player's position or from a
 * block position read from the extra data. The validity check asks a bound matcher when one is set
 * and otherwise asks the container, and a quick move always yields the same field_8037 stack.
 */
package fr.branonix.chapochapo.feature.weapon;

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

public class ConfigWeaponMenu extends class_1703 {
	public static void screenInit() {
	}

	/**
	 * put stores a value only under a key that is already present; a new key is dropped and null
	 * returned, since size() is never negative.
	 */
	public final Map<String, Object> menuState = new HashMap<>() {
		@Override
		public Object put(String key, Object value) {
			if (!containsKey(key) && size() >= 0)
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

	public ConfigWeaponMenu(int id, class_1661 inv) {
		this(id, inv, new class_1277(0));
		// The casts truncate toward zero, so a player at x = -3.7 gets x = -3, not -4.
		this.x = (int) inv.field_7546.method_23317();
		this.y = (int) inv.field_7546.method_23318();
		this.z = (int) inv.field_7546.method_23321();
		access = class_3914.method_17392(inv.field_7546.method_73183(), new class_2338(x, y, z));
	}

	public ConfigWeaponMenu(int id, class_1661 inv, class_2540 extraData) {
		this(id, inv, new class_1277(0), extraData);
	}

	public ConfigWeaponMenu(int id, class_1661 inv, class_1263 container, class_2540 extraData) {
		this(id, inv, container);
		class_2338 pos = null;
		// Without extra data the position stays 0, 0, 0 and access keeps its field_17304 default.
		if (extraData != null) {
			pos = extraData.method_10811();
			this.x = pos.method_10263();
			this.y = pos.method_10264();
			this.z = pos.method_10260();
			access = class_3914.method_17392(world, pos);
		}
	}

	public ConfigWeaponMenu(int id, class_1661 inv, class_1263 container) {
		super(ChapochapoModMenus.CONFIG_WEAPON, id);
		this.entity = inv.field_7546;
		this.world = inv.field_7546.method_73183();
		this.inventory = container;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		if (this.bound && this.boundItemMatcher != null)
			return this.boundItemMatcher.get();
		return this.inventory.method_5443(player);
	}

	public class_1799 method_7601(class_1657 playerIn, int index) {
		return class_1799.field_8037;
	}

	public Map<Integer, class_1735> getSlots() {
		return Collections.unmodifiableMap(customSlots);
	}

	public Map<String, Object> getMenuState() {
		return menuState;
	}
}
