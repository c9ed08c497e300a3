// Stand-in for Minecraft's command build context (the mod passes it on without reading it).
package net.minecraft;

public class class_7157 {
}
