package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.lore.ConfigParcheminMenu;
import fr.branonix.chapochapo.feature.weapon.ConfigWeaponMenu;

import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

public class ChapochapoModMenus {
	/**
	 * Registered when the class is first used, so the types already exist when
	 * ChapochapoModScreens.clientLoad binds them.
	 */
	public static final class_3917<ConfigWeaponMenu> CONFIG_WEAPON = register("config_weapon", new class_3917<>(ConfigWeaponMenu::new));
	/**
	 * Registered right after CONFIG_WEAPON, in field order.
	 */
	public static final class_3917<ConfigParcheminMenu> CONFIG_PARCHEMIN = register("config_parchemin", new class_3917<>(ConfigParcheminMenu::new));

	private static <T extends class_1703> class_3917<T> register(String registryname, class_3917<T> element) {
		// Ids go in the "chapochapo" namespace, for example chapochapo:config_weapon, so each name
		// must be unique there.
		return class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("chapochapo", registryname), element);
	}

	/**
	 * Calling this still loads the class, which runs the static registrations above.
	 */
	public static void clientLoad() {
		// Empty hook: the menu types are registered by the static fields above.
	}
}
