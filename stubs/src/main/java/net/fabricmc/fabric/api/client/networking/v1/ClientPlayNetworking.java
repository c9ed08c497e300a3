// Stand-in for Fabric API's client play networking: a payload is encoded with its registered
// codec and handed to the connection, which keeps what is sent.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void send(T payload) {
		class_8710.class_9154<T> id = (class_8710.class_9154<T>) payload.method_56479();
		class_9139<? super class_9129, T> codec = PayloadTypeRegistry.playC2S().codec(id);
		if (codec == null)
			throw new IllegalArgumentException("Payload type not registered: " + id.id());
		class_9129 buf = new class_9129(Unpooled.buffer());
		codec.encode(buf, payload);
		// Unlike Fabric API, nothing is sent; only the encoded size is logged.
		class_310.method_1551().method_1562().sent.add("payload " + id.id() + " (" + buf.readableBytes() + " bytes)");
	}
}
