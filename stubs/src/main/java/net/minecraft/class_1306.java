// Stand-in for Minecraft's arm: which side a player's main hand is on.
package net.minecraft;

public enum class_1306 {
	field_6182, // left
	field_6183 // right
}
