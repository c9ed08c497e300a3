// Stand-in for Minecraft's direction (the four horizontal ones the mod reads).
package net.minecraft;

public enum class_2350 {
	field_11043, // north
	field_11035, // south
	field_11039, // west
	field_11034  // east
}
