/*
 * Carries two ints, eventType and pressedms, as a payload registered under
 * chapochapo:key_key_kits. STREAM_CODEC writes and reads both in field order. handleData schedules
 * pressAction on the server, which drops the press when the player's chunk is not loaded and
 * otherwise passes type 0 to GetKitsProcedure.execute.
 */
package fr.branonix.chapochapo.feature.kits;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record KeyKitsMessage(int eventType, int pressedms) implements class_8710 {

    public static final class_8710.class_9154<KeyKitsMessage> TYPE = new class_8710.class_9154<>(class_2960.method_60655("chapochapo", "key_key_kits"));
    public static final class_9139<class_9129, KeyKitsMessage> STREAM_CODEC = class_9139.method_56437(
            (class_9129 buffer, KeyKitsMessage message) -> {
                // eventType must be written before pressedms, because the decoder's two readInt
                // calls are evaluated left to right and fill the constructor in that order.
                buffer.method_53002(message.eventType);
                buffer.method_53002(message.pressedms);
            },
            (class_9129 buffer) -> new KeyKitsMessage(buffer.readInt(), buffer.readInt())
    );

    @Override
    public class_8710.class_9154<KeyKitsMessage> method_56479() {
        return TYPE;
    }

    public static void handleData(final KeyKitsMessage message, final ServerPlayNetworking.Context context) {
        // The handler only queues the work on context.server(); the player and its world are read
        // inside the queued task.
        context.server().execute(() -> {
            pressAction(context.player(), message.eventType, message.pressedms);
        });
    }

    public static void pressAction(class_1657 entity, int type, int pressedms) {
        class_1937 world = entity.method_73183();
        double x = entity.method_23317();
        double y = entity.method_23318();
        double z = entity.method_23321();

        // Ignore presses while the player's chunk is not loaded
        if (!world.method_22340(entity.method_24515()))
            return;

        // Only type 0 is handled; pressedms is carried but not consulted.
        if (type == 0) {
            GetKitsProcedure.execute(entity);
        }
    }
}
