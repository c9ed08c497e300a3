// Stand-in for Minecraft's data component types: each instance is one component type.
package net.minecraft;

public final class class_9334<T> {
	/** The custom name; a stack here keeps it in its customName field. */
	public static final class_9334<class_2561> field_49631 = new class_9334<>();
	public static final class_9334<class_9290> field_49632 = new class_9334<>();
}
