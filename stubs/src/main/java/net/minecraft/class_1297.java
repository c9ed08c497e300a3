// Stand-in for Minecraft's entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private final class_1937 world;
	private final UUID uuid = UUID.randomUUID();
	public double x, y, z;
	/** Facing yaw in degrees: 0 south, 90 west, 180 north, 270 east. */
	public float yaw;

	public class_1297(class_1937 world) {
		this.world = world;
	}

	public class_1937 method_73183() {
		return world;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_2338 method_24515() {
		return class_2338.method_49637(x, y, z);
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2350 method_5735() {
		int quarter = Math.floorMod(Math.round(yaw / 90f), 4);
		return new class_2350[] { class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034 }[quarter];
	}

	/**
	 * Logs id, volume and pitch to the world; the game plays it unless the entity is silent.
	 */
	public void method_5783(class_3414 sound, float volume, float pitch) {
		world.playedSounds.add(sound.id() + " " + volume + " " + pitch);
	}
}
