// Stand-in for Minecraft's scoreboard entry: a score holder's name and score.
package net.minecraft;

public record class_9011(String comp_2127, int comp_2128) {
}
