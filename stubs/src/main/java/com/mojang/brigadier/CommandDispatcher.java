// Stand-in for Brigadier's dispatcher: keeps the literal tree and runs a command line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	/** Runs "a b c" (no leading slash) for the source: each word must name the next literal. */
	public int execute(String input, S source) throws CommandSyntaxException {
		LiteralArgumentBuilder<S> node = root;
		// Only literals match here; Brigadier also parses arguments.
		for (String word : input.trim().split("\\s+")) {
			node = node.children.get(word);
			if (node == null)
				throw new CommandSyntaxException("Unknown command: " + input);
		}
		if (node.command == null)
			throw new CommandSyntaxException("Incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, input));
	}
}
