// Stand-in for Minecraft's boss bar HUD: the bars the server shows, by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
	public static class Bar {
		private final class_2561 name;

		Bar(class_2561 name) {
			this.name = name;
		}
	}

	private final Map<UUID, Bar> bossBars = new LinkedHashMap<>();

	/** Shows a bar, or renames the one of that id. */
	public void show(UUID id, class_2561 name) {
		bossBars.put(id, new Bar(name));
	}
}
