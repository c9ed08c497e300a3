/*
 * Finds the first text in parentheses in the client's tab list header or footer and shows it in
 * the player's chat. getTabHeaderParenthesis reads the "header" and "footer" fields of class_355
 * by reflection. Only if both give nothing does it fall back to every declared field of that
 * class. Each value goes through valueToString, the pieces are joined with newlines, formatting
 * codes are stripped, and a regular expression picks the match. It returns null when there is no
 * player, when method_1496 reports true, when there is no tab list, or when nothing matches.
 */
package fr.branonix.chapochapo.misc;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_746;

public class ServerInfoPrecedureProcedure {

	// Récupère le contenu entre parenthèses dans le header/footer de la tablist du serveur
	public static String getTabHeaderParenthesis() {

		class_310 mc = class_310.method_1551();
		if (mc == null) return null;
		class_746 player = mc.field_1724;
		if (player == null || mc.method_1496()) return null;

		class_355 tabList;
		try {
			tabList = mc.field_1705.method_1750();
		} catch (Throwable t) {
			return null;
		}
		if (tabList == null) return null;

		StringBuilder combined = new StringBuilder();

		try {
			Field headerField = class_355.class.getDeclaredField("header");
			headerField.setAccessible(true);
			Object v = headerField.get(tabList);
			String s = valueToString(v);
			if (s != null && !s.isEmpty()) combined.append(s).append("\n");
		} catch (NoSuchFieldException e) {
			// header existe probablement sous un autre nom sur certaines versions/mappings
		} catch (Throwable e) {
			// on continue ; tous les champs sont parcourus plus bas si rien n'a été trouvé
		}

		try {
			Field footerField = class_355.class.getDeclaredField("footer");
			footerField.setAccessible(true);
			Object v = footerField.get(tabList);
			String s = valueToString(v);
			if (s != null && !s.isEmpty()) combined.append(s).append("\n");
		} catch (NoSuchFieldException e) {
			// footer existe probablement sous un autre nom sur certaines versions/mappings
		} catch (Throwable e) {
			// on continue ; tous les champs sont parcourus plus bas si rien n'a été trouvé
		}

		// The fallback reads only fields declared on class_355 itself, not on its superclasses.
		// Any non-null field that is not a String, Component, Optional, Iterable or array adds its
		// toString().
		if (combined.length() == 0) {
			for (Field f : class_355.class.getDeclaredFields()) {
				try {
					f.setAccessible(true);
					Object v = f.get(tabList);
					String s = valueToString(v);
					if (s != null && !s.trim().isEmpty()) combined.append(s).append("\n");
				} catch (Throwable e) {
					// ignore per-field failures and continue
				}
			}
		}

		String raw = combined.toString();
		if (raw.isEmpty()) return null;

		// Strips two-character codes that start with § or &, so "§6Spawn (12, 64)" becomes "Spawn
		// (12, 64)".
		String cleaned = raw.replaceAll("§[0-9a-fk-or]", "").replaceAll("&[0-9a-fk-or]", "");
		// Turns a literal backslash followed by n into a real line break.
		cleaned = cleaned.replace("\\n", "\n");
		// At least one character other than ")" must sit between the brackets, so "()" never
		// matches. Only the first match counts, so "Lobby (A) (B)" gives "(A)".
		Matcher m = Pattern.compile("\\(([^)]+)\\)").matcher(cleaned);
		if (m.find()) return "(" + m.group(1) + ")";
		return null;
	}

	private static String valueToString(Object v) {
		// Works recursively: Optional, Iterable and array values are unwrapped element by element,
		// skipping nulls, and give null when nothing is left.
		if (v == null) return null;
		// Minecraft Component
		if (v instanceof class_2561) {
			try {
				return ((class_2561) v).getString();
			} catch (Throwable ignored) {
			}
		}
		if (v instanceof String) return (String) v;
		if (v instanceof Optional) {
			Optional<?> opt = (Optional<?>) v;
			return opt.isPresent() ? valueToString(opt.get()) : null;
		}
		if (v instanceof Iterable) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Iterable<?>) v) {
				String s = valueToString(o);
				if (s != null) sb.append(s).append("\n");
			}
			return sb.length() > 0 ? sb.toString() : null;
		}
		if (v.getClass().isArray()) {
			StringBuilder sb = new StringBuilder();
			int len = Array.getLength(v);
			for (int i = 0; i < len; i++) {
				Object o = Array.get(v, i);
				String s = valueToString(o);
				if (s != null) sb.append(s).append("\n");
			}
			return sb.length() > 0 ? sb.toString() : null;
		}
		try {
			return v.toString();
		} catch (Throwable e) {
			return null;
		}
	}

	public static void displayServerInfo() {
		class_310 mc = class_310.method_1551();
		class_746 player = mc.field_1724;
		if (player == null) return;
		// The heading is always printed; the next line shows either the found value or a not-found
		// message.
		String res = getTabHeaderParenthesis();
		player.method_7353(class_2561.method_43470("§6=== Informations Serveur ==="), false);
		if (res != null) {
			player.method_7353(class_2561.method_43470("§7Spawn: §f" + res), false);
		} else {
			player.method_7353(class_2561.method_43470("§cAucune valeur trouvée entre ()"), false);
		}
	}
}
