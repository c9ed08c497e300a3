/*
 * Declares two key bindings, initially set to key code -1, in a shared chapochapo:key category.
 * Each overrides method_23481 to react once per press: it sends a payload to the server and runs
 * the same press action on the client. clientLoad registers both bindings and adds a tick hook
 * that calls method_1436 on each of them.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.kits.KeyKitsMessage;
import fr.branonix.chapochapo.modulesmenu.OpenguikeyMessage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ChapochapoModKeyMappings {
	public static final class_304.class_11900 CHAPOCHAPO_CATEGORY =
			class_304.class_11900.method_74698(class_2960.method_60654("chapochapo:key"));
	public static final class_304 OPENGUIKEY = new class_304("key.chapochapo.openguikey", -1,CHAPOCHAPO_CATEGORY) {
		private boolean isDownOld = false;

		@Override
		public void method_23481(boolean isDown) {
			super.method_23481(isDown);
			// Acts only on the change from up to down, so holding the key, which repeats true,
			// fires once.
			if (isDownOld != isDown && isDown) {
				// The payload is handled on the server by the receiver registered in
				// ChapochapoModKeyMappingsServer. pressAction also runs here with the client's
				// field_1724.
				ClientPlayNetworking.send(new OpenguikeyMessage(0, 0));
				OpenguikeyMessage.pressAction(class_310.method_1551().field_1724, 0, 0);
			}
			// Stored after the check, so the next call compares against this state.
			isDownOld = isDown;
		}
	};
	public static final class_304 KEY_KITS = new class_304("key.chapochapo.key_kits", -1, CHAPOCHAPO_CATEGORY) {
		private boolean isDownOld = false;

		@Override
		public void method_23481(boolean isDown) {
			super.method_23481(isDown);
			if (isDownOld != isDown && isDown) {
				ClientPlayNetworking.send(new KeyKitsMessage(0, 0));
				KeyKitsMessage.pressAction(class_310.method_1551().field_1724, 0, 0);
			}
			isDownOld = isDown;
		}
	};

	public static void clientLoad() {
		KeyBindingHelper.registerKeyBinding(OPENGUIKEY);
		KeyBindingHelper.registerKeyBinding(KEY_KITS);
		ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
			// The press action runs in method_23481; this only drains a pending click
			if (client.field_1755 == null) {
				OPENGUIKEY.method_1436();
				KEY_KITS.method_1436();
			}
		});
	}
}
