// Stand-in for Minecraft's item: only its id.
package net.minecraft;

public record class_1792(String id) {
}
