/*
 * Adds a per-unit price through a tooltip callback. It looks for the first line carrying a
 * sale-price label in French, English or German, reads the amount after the colon (k, m or b
 * suffixes allowed), and divides it by the stack size. The result is appended in grey as "(…/u)".
 * Only the first usable price line is changed, and lines that already hold "/u" are skipped so the
 * suffix is not added twice.
 */
package fr.branonix.chapochapo.procedures;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public class PriceAHProcedure {

    public static boolean eventResult = true;

    /**
     * Compared against lowercased text with § codes removed, so each key is lowercase and ends
     * with its colon.
     */
    private static final String[] PRICE_KEYS = {
            "prix de vente:",
            "selling price:",
            "verkaufspreis:"
    };

    public PriceAHProcedure() {
        ItemTooltipCallback.EVENT.register(
                (stack, ctx, flag, lines) ->
                        onTooltip(stack, lines));
    }

    private void onTooltip(class_1799 stack, List<class_2561> lines) {
        if (stack == null || lines == null || lines.isEmpty())
            return;

        int itemCount = stack.method_7947();
        // A count of zero or less is rejected before it can be used as a divisor.
        if (itemCount <= 0)
            return;

        for (int i = 0; i < lines.size(); i++) {
            class_2561 original = lines.get(i);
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

            if (rawLower.contains("/u"))
                continue; // Déjà traité

            // Only the text between the first and second colon is parsed.
            String[] parts = raw.split(":");
            if (parts.length < 2)
                continue;

            Double price = extractPrice(parts[1]);
            if (price == null || price <= 0)
                continue;

            // "Selling price: 1.5k" on a stack of 64 gives 1500 / 64 = 23.4375, shown as
            // "23.44/u".
            double pricePerUnit = price / itemCount;

            String formattedPricePerUnit = formatPrice(pricePerUnit);

            String suffix = " §7(" + formattedPricePerUnit + "/u)";

            lines.set(i, original.method_27661().method_10852(class_2561.method_43470(suffix)));
            return;
        }
    }

    private String strip(String s) {
        return s.replaceAll("§.", "").trim();
    }

    private Double extractPrice(String text) {
        if (text == null || text.isBlank())
            return null;

        // Commas become decimal points, so "1,5k" reads as 1.5k = 1500 and "1,500" reads as 1.5.
        String normalized = text.toLowerCase()
                .replace("–", "-")
                .replace("§", "")
                .replace(",", ".")
                .trim();

        // Only the first number is used; an optional space and one k, m or b letter may follow it.
        Pattern pattern = Pattern.compile("([0-9]+\\.?[0-9]*)\\s*([kmb])?");
        Matcher matcher = pattern.matcher(normalized);

        if (!matcher.find())
            return null;

        double baseValue = Double.parseDouble(matcher.group(1));
        String multiplier = matcher.group(2);

        if (multiplier != null) {
            // The pattern captures only k, m or b, so no other case can arrive here.
            switch (multiplier) {
                case "k" -> baseValue *= 1_000;
                case "m" -> baseValue *= 1_000_000;
                case "b" -> baseValue *= 1_000_000_000;
            }
        }

        return baseValue;
    }

    private String formatPrice(double price) {

        // String.format uses the default locale, hence the comma-to-dot replacement; 2,500,000
        // gives "2.50M" and 950 gives "950.00".
        if (price >= 1_000_000_000) {
            return String.format("%.2fB", price / 1_000_000_000.0).replace(",", ".");
        } else if (price >= 1_000_000) {
            return String.format("%.2fM", price / 1_000_000.0).replace(",", ".");
        } else if (price >= 1_000) {
            return String.format("%.2fK", price / 1_000.0).replace(",", ".");
        } else {
            return String.format("%.2f", price).replace(",", ".");
        }
    }
}
