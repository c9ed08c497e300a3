/*
 * Registers two sound events under chapochapo:haki and chapochapo:haki2 in the registry
 * class_7923.field_41172 and keeps the returned values in static fields. Those fields stay null
 * until load runs.
 */
package fr.branonix.chapochapo.init;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ChapochapoModSounds {
	public static class_3414 HAKI;
	public static class_3414 HAKI2;

	public static void load() {
		HAKI = register("haki", class_3414.method_47908(class_2960.method_60655("chapochapo", "haki")));
		HAKI2 = register("haki2", class_3414.method_47908(class_2960.method_60655("chapochapo", "haki2")));
	}

	private static class_3414 register(String registryname, class_3414 element){
		return class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("chapochapo", registryname), element);
	}
}
