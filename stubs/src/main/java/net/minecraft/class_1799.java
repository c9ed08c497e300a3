// Stand-in for Minecraft's item stack: item, count, custom name and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);

	private final class_1792 item;
	private int count;
	/** The custom name, or null for the item's own name. */
	public class_2561 customName;
	private final Map<class_9334<?>, Object> components = new HashMap<>();

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public boolean method_31574(class_1792 other) {
		return item == other;
	}

	public int method_7947() {
		return count;
	}

	public void method_7939(int count) {
		this.count = count;
	}

	/** Whether two stacks hold the same item, name and components, whatever their counts. */
	public static boolean method_31577(class_1799 a, class_1799 b) {
		return a.item == b.item && a.method_7964().getString().equals(b.method_7964().getString()) && a.components.equals(b.components);
	}

	public class_2561 method_7964() {
		return customName != null ? customName : method_7954();
	}

	public class_2561 method_7954() {
		return class_2561.method_43470(item == null ? "Air" : item.id());
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9334<T> type) {
		// Gives only components set on this stack, whereas Minecraft also gives the item's
		// defaults.
		return (T) components.get(type);
	}

	public boolean method_57826(class_9334<?> type) {
		return type == class_9334.field_49631 ? customName != null : components.containsKey(type);
	}

	public <T> void set(class_9334<T> type, T value) {
		components.put(type, value);
	}

	public class_1799 method_7972() {
		class_1799 copy = new class_1799(item, count);
		copy.customName = customName;
		copy.components.putAll(components);
		return copy;
	}
}
