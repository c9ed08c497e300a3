/*
 * On a client-side world only, builds a ModulesGridMenuMenu for the local player's inventory,
 * passing a buffer that holds the block position made from x, y, z. It then opens that menu in a
 * ModulesGridMenuScreen. Server-side calls do nothing, and any exception is printed instead of
 * opening the screen.
 */
package fr.branonix.chapochapo.procedures;

import fr.branonix.chapochapo.client.gui.ModulesGridMenuScreen;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;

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
                // The menu is given container id 0, and the position in the buffer is its only
                // extra data.
                ModulesGridMenuMenu menu = new ModulesGridMenuMenu(0, mc.field_1724.method_31548(),
                        new class_2540(Unpooled.buffer()).method_10807(class_2338.method_49637(x, y, z)));
                mc.method_1507(new ModulesGridMenuScreen(menu, mc.field_1724.method_31548(),
                        class_2561.method_43470("ModulesGridMenu")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
