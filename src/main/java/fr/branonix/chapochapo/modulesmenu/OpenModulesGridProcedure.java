/*
 * Opens the modules grid menu for the local player when world.method_8608() is true, and does
 * nothing for a null entity or when that check is false. It builds a ModulesGridMenuMenu over the
 * player's inventory, with a fresh buffer holding the given coordinates as a block position, and
 * shows it in a ModulesGridMenuScreen titled "ModulesGridMenu".
 */
package fr.branonix.chapochapo.modulesmenu;

import io.netty.buffer.Unpooled;

import net.minecraft.class_1297;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class OpenModulesGridProcedure {
	public static boolean eventResult = true;

	public static void execute(class_1936 world, double x, double y, double z, class_1297 entity) {
		if (entity == null)
			return;
		if (world.method_8608()) {
			try {
				class_310 mc = class_310.method_1551();
				// The coordinates are rounded into a block position and written to the buffer, so
				// the menu reads them back from that buffer; the menu id is fixed at 0.
				ModulesGridMenuMenu cm = new ModulesGridMenuMenu(0, mc.field_1724.method_31548(), new class_2540(Unpooled.buffer()).method_10807(class_2338.method_49637(x, y, z)));
				mc.method_1507(new ModulesGridMenuScreen(cm, mc.field_1724.method_31548(), class_2561.method_43470("ModulesGridMenu")));
			} catch (Exception e) {
				// A failure while building the menu or the screen is printed and swallowed, so the
				// caller carries on.
				e.printStackTrace();
			}
		}
	}
}
