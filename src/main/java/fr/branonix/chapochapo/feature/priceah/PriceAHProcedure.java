package fr.branonix.chapochapo.feature.priceah;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * Adds the price per item to Auction House preview tooltips.
 *
 * The preview shows the sell price of the whole stack
 * but does not provide price-per-unit information.
 * This feature parses the displayed price and reports
 * how much each item costs.
 *
 * Example:
 *   "Prix de vente: 1.2M" with 64 items
 *   => "Prix de vente: 1.2M (18.75K/u)"
 */
public class PriceAHProcedure {
	public static boolean eventResult = true;

	/**
	 * Known localizations of the sell price line.
	 */
	private static final String[] PRICE_KEYS = {
			"prix de vente:",
			"selling price:",
			"verkaufspreis:"
	};

	/**
	 * Registers the tooltip rendering hook.
	 */
	public PriceAHProcedure() {
		ItemTooltipCallback.EVENT.register((stack, context, type, lines) ->
				onTooltip(stack, lines)
		);
	}

	/**
	 * Appends the unit price to the first detected price line.
	 */
	private void onTooltip(class_1799 stack, List<class_2561> lines) {
		if (stack == null || lines == null || lines.isEmpty())
			return;

		int itemCount = stack.method_7947();
		if (itemCount <= 0)
			return;

		for (int i = 0; i < lines.size(); i++) {
			class_2561 original = lines.get(i);
			// Color codes are removed before matching, so a key split by formatting codes still
			// matches the plain localized text.
			String raw = strip(original.getString());
			String rawLower = raw.toLowerCase();

			boolean isPriceLine = false;
			for (String key : PRICE_KEYS) {
				if (rawLower.contains(key)) {
					isPriceLine = true;
					break;
				}
			}

			if (!isPriceLine)
				continue;

			// Avoid duplicate insertion in case the tooltip is re-run.
			if (rawLower.contains("/u"))
				continue;

			// Only the text after the first colon is parsed; any colon inside the price itself
			// would cut it off.
			String[] parts = raw.split(":");
			if (parts.length < 2)
				continue;

			Double price = extractPrice(parts[1]);
			if (price == null || price <= 0)
				continue;

			double pricePerUnit = price / itemCount;
			String suffix = " §7(" + formatPrice(pricePerUnit) + "/u)";

			// The line is copied before the suffix is appended, so the original component keeps
			// its own styles and is not mutated.
			lines.set(i, original.method_27661().method_10852(
					class_2561.method_43470(suffix)
			));

			// Only the first price line gets a unit price, even if several lines match a key.
			return;
		}
	}

	/**
	 * Strips Minecraft color codes from the given text.
	 */
	private String strip(String s) {
		return s.replaceAll("§.", "").trim();
	}

	/**
	 * Extracts a numeric price value from a string token.
	 * Supports abbreviated values such as '1.2M' or '5.5K'.
	 */
	private Double extractPrice(String text) {
		if (text == null || text.isBlank())
			return null;

		// Commas become dots, so "1,5k" reads as 1500; a thousands separator such as "1,234" would
		// read as 1.234.
		String normalized = text
				.toLowerCase()
				.replace("–", "-")
				.replace("§", "")
				.replace(",", ".")
				.trim();

		// The first number in the text wins, with an optional k/m/b suffix; "1.2m" gives 1200000
		// and "64" gives 64.
		Pattern pattern = Pattern.compile(
				"([0-9]+\\.?[0-9]*)\\s*([kmb])?"
		);

		Matcher matcher = pattern.matcher(normalized);
		if (!matcher.find())
			return null;

		double base = Double.parseDouble(matcher.group(1));
		String mult = matcher.group(2);

		if (mult != null) {
			switch (mult) {
				case "k":
					return base * 1_000D;
				case "m":
					return base * 1_000_000D;
				case "b":
					return base * 1_000_000_000D;
			}
		}

		return base;
	}

	/**
	 * Formats an unit price using short suffixes
	 * (K / M / B) with two decimal places.
	 */
	private String formatPrice(double price) {
		// The checks run from largest to smallest so each value takes the biggest fitting suffix,
		// e.g. 18750 gives "18.75K".
		if (price >= 1_000_000_000)
			return String.format("%.2fB", price / 1_000_000_000).replace(",", ".");

		if (price >= 1_000_000)
			return String.format("%.2fM", price / 1_000_000).replace(",", ".");

		if (price >= 1_000)
			return String.format("%.2fK", price / 1_000).replace(",", ".");

		return String.format("%.2f", price).replace(",", ".");
	}
}
