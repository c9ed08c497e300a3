// Stand-in for Minecraft's command manager: literal nodes for server commands.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
	public enum class_5364 {
		ALL, DEDICATED, INTEGRATED
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return LiteralArgumentBuilder.literal(name);
	}
}
