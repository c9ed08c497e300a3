// Stand-in for Fabric API's server command registration callback.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, context, environment) -> {
		for (CommandRegistrationCallback l : listeners)
			l.register(dispatcher, context, environment);
	});

	void register(CommandDispatcher<class_2168> dispatcher, class_7157 context, class_2170.class_5364 environment);
}
