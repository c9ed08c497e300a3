/*
 * Sends a key event, made of an event type and a press duration in ms, to the server, and on
 * receipt opens the modules grid for type 0. The codec writes and reads the two ints in the same
 * order, eventType then pressedms, so changing one side needs the other changed to match.
 */
package fr.branonix.chapochapo.network;

import fr.branonix.chapochapo.procedures.OpenModulesGridProcedure;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenguikeyMessage(int eventType, int pressedms) implements class_8710 {

	public static final class_8710.class_9154<OpenguikeyMessage> TYPE = new class_8710.class_9154<>(class_2960.method_60655("chapochapo", "key_openguikey"));

	public static final class_9139<class_9129, OpenguikeyMessage> STREAM_CODEC = class_9139.method_56437((class_9129 buffer, OpenguikeyMessage message) -> {
		buffer.method_53002(message.eventType);
		buffer.method_53002(message.pressedms);
	}, (class_9129 buffer) -> new OpenguikeyMessage(buffer.readInt(), buffer.readInt()));

	@Override
	public class_8710.class_9154<OpenguikeyMessage> method_56479() {
		return TYPE;
	}

	public static void handleData(final OpenguikeyMessage message, final ServerPlayNetworking.Context context) {
		// execute moves the work onto the server thread, where world and player state are handled.
		context.server().execute(() -> pressAction(context.player(), message.eventType, message.pressedms));
	}

	public static void pressAction(class_1657 entity, int type, int pressedms) {
		class_1937 world = entity.method_73183();
		double x = entity.method_23317();
		double y = entity.method_23318();
		double z = entity.method_23321();
		// Returns without action when method_22340 is false for the player's block position.
		if (!world.method_22340(entity.method_24515()))
			return;
		if (type == 0) {

			OpenModulesGridProcedure.execute(world, x, y, z, entity);
		}
	}

}
