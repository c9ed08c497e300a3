// Stand-in for Brigadier's literal node builder; a built tree is these nodes themselves.
package com.mojang.brigadier.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class LiteralArgumentBuilder<S> {
	public final String literal;
	public final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
	public Command<S> command;

	protected LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		LiteralArgumentBuilder<S> existing = children.get(child.literal);
		if (existing == null)
			children.put(child.literal, child);
		else
			existing.merge(child);
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	/** Joins another node of the same literal into this one, as registering twice does. */
	public void merge(LiteralArgumentBuilder<S> other) {
		if (other.command != null)
			command = other.command;
		for (LiteralArgumentBuilder<S> child : other.children.values())
			then(child);
	}
}
