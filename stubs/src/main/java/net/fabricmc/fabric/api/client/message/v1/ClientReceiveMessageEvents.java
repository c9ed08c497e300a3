// Stand-in for Fabric API's received-message events: GAME is a server message, overlay true
// when it goes to the action bar.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/**
 * Only GAME here, unlike Fabric API.
 */
public final class ClientReceiveMessageEvents {
	public interface Game {
		void onReceiveGameMessage(class_2561 message, boolean overlay);
	}

	public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
		for (Game l : listeners)
			l.onReceiveGameMessage(message, overlay);
	});
}
