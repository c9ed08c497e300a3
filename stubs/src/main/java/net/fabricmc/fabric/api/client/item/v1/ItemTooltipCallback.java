// Stand-in for Fabric API's tooltip callback: listeners may change a stack's tooltip lines.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ItemTooltipCallback {
	Event<ItemTooltipCallback> EVENT = new Event<>(listeners -> (stack, context, type, lines) -> {
		for (ItemTooltipCallback l : listeners)
			l.getTooltip(stack, context, type, lines);
	});

	/** context and type are the game's tooltip context and kind; the mod reads neither. */
	void getTooltip(class_1799 stack, Object context, Object type, List<class_2561> lines);
}
