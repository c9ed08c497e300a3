// Stand-in for Minecraft's scoreboard objective.
package net.minecraft;

public record class_266(class_2561 displayName) {
	public class_2561 method_1114() {
		return displayName;
	}
}
