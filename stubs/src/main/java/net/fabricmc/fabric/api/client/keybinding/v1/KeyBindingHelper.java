// Stand-in for Fabric API's key binding registration.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	public static final List<class_304> REGISTERED = new ArrayList<>();

	public static class_304 registerKeyBinding(class_304 key) {
		for (class_304 k : REGISTERED)
			if (k.name.equals(key.name))
				throw new IllegalArgumentException("Duplicate key binding " + key.name);
		REGISTERED.add(key);
		return key;
	}
}
