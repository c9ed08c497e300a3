// Stand-in for Fabric API's server-side play networking: receivers by payload id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1657;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
	/**
	 * Unlike Fabric API's Context, this one lacks responseSender and gives server() only as an
	 * Executor.
	 */
	public interface Context {
		Executor server();

		class_1657 player();
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		if (PayloadTypeRegistry.playC2S().codec(type) == null)
			throw new IllegalArgumentException("Payload type not registered: " + type.id());
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}
}
