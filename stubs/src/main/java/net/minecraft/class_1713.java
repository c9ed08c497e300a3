// Stand-in for Minecraft's slot click kinds.
package net.minecraft;

public enum class_1713 {
	field_7790 // pick up / put down
}
