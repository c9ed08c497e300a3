// Stand-in for Fabric API's client command registration callback.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_7157;

public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, context) -> {
		for (ClientCommandRegistrationCallback l : listeners)
			l.register(dispatcher, context);
	});

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 context);
}
