// Stand-in for Minecraft's scoreboard: the objective shown in each display slot, and its scores.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
	public final Map<class_8646, class_266> displayed = new EnumMap<>(class_8646.class);
	public final Map<class_266, List<class_9011>> scores = new HashMap<>();

	public class_266 method_1189(class_8646 slot) {
		return displayed.get(slot);
	}

	public Collection<class_9011> method_1184(class_266 objective) {
		return scores.getOrDefault(objective, List.of());
	}
}
