/*
 * Binds, on the client only, each menu type registered by ChapochapoModMenus to the constructor of
 * its settings screen.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.lore.ConfigParcheminScreen;
import fr.branonix.chapochapo.feature.weapon.ConfigWeaponScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3929;

@Environment(EnvType.CLIENT)
public class ChapochapoModScreens {
	public static void clientLoad() {
		// Touching ChapochapoModMenus here registers its menu types first.
		class_3929.method_17542(ChapochapoModMenus.CONFIG_WEAPON, ConfigWeaponScreen::new);
		class_3929.method_17542(ChapochapoModMenus.CONFIG_PARCHEMIN, ConfigParcheminScreen::new);
	}

	/**
	 * No implementation is given here; callers pass an element type number, a name and a state of
	 * any type.
	 */
	public interface FabricScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}
}
