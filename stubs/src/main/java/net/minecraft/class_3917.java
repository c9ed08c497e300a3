// Stand-in for Minecraft's menu (screen handler) type.
package net.minecraft;

public class class_3917<T extends class_1703> {
	/** The type of menus that hold no registered type (the generic 9x1 one in the game). */
	public static final class_3917<class_1703> field_17333 = new class_3917<>(null);

	public interface class_3918<T extends class_1703> {
		T create(int syncId, class_1661 inventory);
	}

	public final class_3918<T> factory;

	public class_3917(class_3918<T> factory) {
		this.factory = factory;
	}
}
