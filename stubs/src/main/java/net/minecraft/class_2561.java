// Stand-in for Minecraft's text component (written from the mod's calls, not the game's code).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2561 {
	/** Translations, filled from the mods' lang files by whoever loads them. */
	public static final Map<String, String> LANGUAGE = new HashMap<>();

	private final String literal;
	private final String key;
	private final List<class_2561> siblings = new ArrayList<>();

	private class_2561(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text, null);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(null, key);
	}

	public static class_2561 method_43473() {
		return new class_2561("", null);
	}

	public class_2561 method_27661() {
		class_2561 copy = new class_2561(literal, key);
		copy.siblings.addAll(siblings);
		return copy;
	}

	public class_2561 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	public String getString() {
		StringBuilder sb = new StringBuilder(key != null ? LANGUAGE.getOrDefault(key, key) : literal);
		for (class_2561 s : siblings)
			sb.append(s.getString());
		return sb.toString();
	}

	@Override
	public String toString() {
		// Gives the plain text here, unlike the game, whose text toString prints a debug form of
		// its content and siblings.
		return getString();
	}
}
