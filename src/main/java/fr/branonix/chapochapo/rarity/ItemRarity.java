package fr.branonix.chapochapo.rarity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Distinct rarity tiers for ChapoChapo items, ordered by increasing power.
 * Each entry carries a texture key (maps to assets/chapochapo/textures/rarity/{key}.png),
 * a display label, a color, a sort rank (higher = more rare) and a lore glyph.
 */
@Environment(EnvType.CLIENT)
public enum ItemRarity {

    //           key                label                color/tint    rank  glyph
    COMMON    ("common",      "Common",       0xFFAAAAAA, 1, "\u5b54\u5b9c"),
    /**
     * The rank column must stay unique and rising down the list, because sorting and highest()
     * compare ranks alone.
     */
    RARE      ("rare",        "Rare",         0xFF55FF55, 2, "\u6865\u6de1"),
    EPIC      ("epic",        "Epic",         0xFFFF55FF,  3, "\u6068\u7e41"),
    LEGENDARY ("legendary",   "Legendary",    0xFFFFAA00,  4, "\u4f34\u53f9"),
    MYTHIC    ("mythic",      "Mythic",       0xFFFF5555,  5, "\u6108\u6f6e"),
    LUNAR     ("lunar",       "Lunar",        0xFF55FFFF, 6, "\u7070\u6355"),
    VALENTINE ("valentine",   "Valentine",    0xFFFF6699,  7, "\u6311\u888b"),
    /**
     * The key "night" differs from the name, so the texture file is night.png.
     */
    NIGHTMARE ("night",       "Nightmare",    0xFF220022, 8, "\u4f34\u7f62"),
    EASTER    ("easter",      "Easter",       0xFFFFAAFF,  9, "\u5f90\u73cd"),
    /**
     * AWAKENED reuses the "legendary" texture key, so both tiers draw the same icon.
     */
    AWAKENED  ("legendary",   "Awakened",     0xFFFFFF55, 10, "\u4f34\u805a"),
    PRIMORDIAL("primordiale", "Primordiale",  0xFFFF2200, 11, "\u6108\u5f84");

    /**
     * Texture key : file is assets/chapochapo/textures/rarity/{key}.png
     */
    public final String key;

    /** Display label shown in the filter panel */
    public final String label;

    /** Color as 0xAARRGGBB. */
    public final int color;

    /** Sort rank : higher value = more rare. Used for Descending/Ascending sort. */
    public final int rank;

    /**
     * Glyph string that identifies this rarity in item lore.
     * Matched by RarityGlyphs.fromCodepoint().
     */
    public final String glyph;

    ItemRarity(String key, String label, int color, int rank, String glyph) {
        this.key   = key;
        this.label = label;
        this.color = color;
        this.rank  = rank;
        this.glyph = glyph;
    }

    /**
     * Strict comparison: equal ranks are not higher, and a null argument throws.
     */
    public boolean isHigherThan(ItemRarity other) {
        return this.rank > other.rank;
    }

    /** Returns the higher of two rarities (returns the other one if either is null). */
    public static ItemRarity highest(ItemRarity a, ItemRarity b) {
        if (a == null) return b;
        if (b == null) return a;
        // On equal rank the first argument wins.
        return a.rank >= b.rank ? a : b;
    }
}
