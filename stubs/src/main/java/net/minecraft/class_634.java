// Stand-in for Minecraft's client connection to a server: keeps what the client sends and the
// server's player list.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
	/** Everything sent to the server, in order: "/command" lines and payload descriptions. */
	public final List<String> sent = new ArrayList<>();
	public final Map<UUID, class_640> playerList = new HashMap<>();

	public void method_45730(String command) {
		// Only recorded; nothing is sent.
		sent.add("/" + command);
	}

	public class_640 method_2871(UUID id) {
		return playerList.get(id);
	}
}
