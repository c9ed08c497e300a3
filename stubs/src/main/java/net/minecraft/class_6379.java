// Stand-in for Minecraft's selectable (narratable) widget marker.
package net.minecraft;

public interface class_6379 {
}
