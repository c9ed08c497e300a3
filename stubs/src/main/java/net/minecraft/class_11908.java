// Stand-in for Minecraft's key event: key code, scan code and modifiers.
package net.minecraft;

public record class_11908(int comp_4795, int scancode, int modifiers) {
}
