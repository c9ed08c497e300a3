// Stand-in for Fabric API's HUD layer registry: elements in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
	private record Layer(class_2960 id, HudElement element) {
	}

	/**
	 * Only misc_overlays exists; attaching after other vanilla layers throws, unlike Fabric API.
	 */
	private static final List<Layer> LAYERS = new ArrayList<>(List.of(new Layer(VanillaHudElements.MISC_OVERLAYS, (c, t) -> { })));

	/** Adds the element right after the last one attached after the same layer. */
	public static void attachElementAfter(class_2960 after, class_2960 id, HudElement element) {
		int at = -1;
		for (int i = 0; i < LAYERS.size(); i++) {
			if (LAYERS.get(i).id().equals(id))
				throw new IllegalArgumentException("Duplicate HUD element " + id);
			if (LAYERS.get(i).id().equals(after))
				at = i;
		}
		if (at < 0)
			throw new IllegalArgumentException("No HUD layer " + after);
		while (at + 1 < LAYERS.size() && LAYERS.get(at + 1).id().namespace().equals(id.namespace()))
			at++;
		LAYERS.add(at + 1, new Layer(id, element));
	}

	/** Draws every layer in order, as the game's HUD does each frame. */
	public static void renderAll(class_332 context, class_9779 tickCounter) {
		for (Layer layer : LAYERS)
			layer.element().render(context, tickCounter);
	}
}
