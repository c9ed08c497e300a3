/*
 * Registers two client-to-server payload types with their stream codecs. Each one's global
 * receiver hands incoming payloads to its handleData.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.kits.KeyKitsMessage;
import fr.branonix.chapochapo.modulesmenu.OpenguikeyMessage;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class ChapochapoModKeyMappingsServer {
	public static void serverLoad() {
		// The payload type and codec are registered before the receiver for the same TYPE.
		PayloadTypeRegistry.playC2S().register(KeyKitsMessage.TYPE, KeyKitsMessage.STREAM_CODEC);
		ServerPlayNetworking.registerGlobalReceiver(KeyKitsMessage.TYPE, (payload, context) -> {
			KeyKitsMessage.handleData(payload, context);
		});
		PayloadTypeRegistry.playC2S().register(OpenguikeyMessage.TYPE, OpenguikeyMessage.STREAM_CODEC);
		ServerPlayNetworking.registerGlobalReceiver(OpenguikeyMessage.TYPE, (payload, context) -> {
			OpenguikeyMessage.handleData(payload, context);
		});
	}

}
