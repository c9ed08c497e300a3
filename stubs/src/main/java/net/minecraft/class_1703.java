// Stand-in for Minecraft's menu (screen handler): its slots and the stack held by the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
	public final List<class_1735> field_7761 = new ArrayList<>();
	public final int field_7763;
	public final class_3917<?> type;
	public class_1799 cursorStack = class_1799.field_8037;

	protected class_1703(class_3917<?> type, int syncId) {
		this.type = type;
		this.field_7763 = syncId;
	}

	public class_1735 method_7621(class_1735 slot) {
		// Unlike Minecraft, this sets no slot id.
		field_7761.add(slot);
		return slot;
	}

	public abstract boolean method_7597(class_1657 player);

	public abstract class_1799 method_7601(class_1657 player, int slot);
}
