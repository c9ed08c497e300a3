// Stand-in for Minecraft's data component types: each instance is one component type.
package net.minecraft;

public final class class_9334<T> {
	public static final class_9334<class_9290> field_49632 = new class_9334<>();
}
