// Stand-in for Minecraft's server command source: who runs a command.
package net.minecraft;

public record class_2168(class_1657 player) {
}
