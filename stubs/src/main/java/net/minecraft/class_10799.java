// Stand-in for Minecraft's render pipelines: the one the mod draws textures with.
package net.minecraft;

public final class class_10799 {
	public static final class_10799 field_56883 = new class_10799();
}
