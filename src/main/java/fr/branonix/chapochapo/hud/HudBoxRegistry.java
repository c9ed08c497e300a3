package fr.branonix.chapochapo.hud;

import java.util.HashMap;
import java.util.Map;

/**
 * Last drawn bounds of each HUD widget, by id, so other widgets can attach to them.
 */
public class HudBoxRegistry {
    /**
     * Not synchronized, so put and get must run on the same thread. One box per id; entries are
     * never removed.
     */
    private static final Map<String, Box> BOXES = new HashMap<>();

    /** Replaces any box already stored under this id. */
    public static void put(String id, int x, int y, int width, int height) {
        BOXES.put(id, new Box(x, y, width, height));
    }

    /** Null when nothing has been drawn under this id yet. */
    public static Box get(String id) {
        return BOXES.get(id);
    }

    public static final class Box {
        /**
         * Fixed once built; a new put replaces the whole Box.
         */
        public final int x, y, width, height;

        public Box(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
