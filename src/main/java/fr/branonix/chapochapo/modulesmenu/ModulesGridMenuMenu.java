package fr.branonix.chapochapo.modulesmenu;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3917;

/**
 * Menu with no slots; it only carries the player, the world and the block position read from the
 * extra data.
 */
public class ModulesGridMenuMenu extends class_1703 {
	public final class_1937 world;
	public final class_1657 entity;
	public int x, y, z;

	/**
	 * extraData may be null. When it is present, the position is read from it once, here.
	 */
	public ModulesGridMenuMenu(int id, class_1661 inv, class_2540 extraData) {
		super(class_3917.field_17333, id);
		this.entity = inv.field_7546;
		this.world = inv.field_7546.method_73183();
		// Without extra data, x, y, z stay 0.
		if (extraData != null) {
			// Consumes data from extraData, so it must match what the sender wrote.
			class_2338 pos = extraData.method_10811();
			this.x = pos.method_10263();
			this.y = pos.method_10264();
			this.z = pos.method_10260();
		}
	}

	/**
	 * Always valid, so the menu never closes because of player distance.
	 */
	@Override
	public boolean method_7597(class_1657 player) {
		return true;
	}

	/**
	 * Shift-click transfer always moves nothing.
	 */
	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		return class_1799.field_8037;
	}
}
