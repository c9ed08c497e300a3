// Stand-in for Minecraft's world, as a client sees it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 implements class_1936 {
	private final boolean client;
	/** Game time in ticks; the host advances it. */
	public long timeOfDay;
	public final class_269 scoreboard = new class_269();
	/** Sounds played in this world, in order: "id volume pitch". */
	public final List<String> playedSounds = new ArrayList<>();

	public class_1937(boolean client) {
		this.client = client;
	}

	@Override
	public boolean method_8608() {
		return client;
	}

	/** Every chunk of this small world counts as loaded. */
	public boolean method_22340(class_2338 pos) {
		return true;
	}

	public long method_8532() {
		return timeOfDay;
	}

	public class_269 method_8428() {
		return scoreboard;
	}
}
