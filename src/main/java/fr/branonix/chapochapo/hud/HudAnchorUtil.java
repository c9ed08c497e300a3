package fr.branonix.chapochapo.hud;

/**
 * Positioning helpers shared by the configurable HUD elements.
 *
 * <ul>
 *   <li>A persistent {@code anchorX/anchorY} point stored in the config.</li>
 *   <li>A corner ordinal (0 = TOP_LEFT, 1 = TOP_RIGHT, 2 = BOTTOM_LEFT,
 *       3 = BOTTOM_RIGHT) that tells which corner of the element hangs on
 *       the anchor point.</li>
 *   <li>{@link #resolveTopLeft(int, int, Corner, int, int)} to turn the
 *       anchor + corner + element size into the top-left corner to draw at.</li>
 *   <li>{@link #detectCorner(int, int, int, int, int, int)} to pick the
 *       corner from the side of the screen midlines the element sits on.</li>
 * </ul>
 *
 * <p>When a widget declares {@code attachedTo}, the position is instead
 * derived from the registered box of the referenced widget (via
 * {@link HudBoxRegistry}) and the configured {@code attachSide}: the widget
 * draws directly above, below, left or right of that source, shifted by
 * {@code attachGap}.</p>
 *
 * <p>This class only takes plain ints and does not read any config itself.</p>
 */
public class HudAnchorUtil {

    /** Which corner of the element hangs on {@code anchorX/anchorY}. */
    public enum Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        public boolean right() { return this == TOP_RIGHT || this == BOTTOM_RIGHT; }
        public boolean bottom() { return this == BOTTOM_LEFT || this == BOTTOM_RIGHT; }

        /** Stable ordinal for config storage. */
        public int toInt() { return ordinal(); }

        public static Corner fromInt(int i) {
            Corner[] corners = values();
            // Out-of-range config values are clamped rather than throwing: -3 gives TOP_LEFT and 9
            // gives BOTTOM_RIGHT.
            return corners[Math.max(0, Math.min(corners.length - 1, i))];
        }
    }

    // Screen size supplied by the caller, so this util needs no Minecraft classes.
    public interface GuiGraphicsBounds {
        int width();
        int height();
    }

    /**
     * Top-left corner where the element should actually be drawn, given the
     * persistent {@code anchor} point and which {@code corner} of the
     * element hangs on it.
     */
    public static int[] resolveTopLeft(int anchorX, int anchorY, Corner corner, int width, int height) {
        // With anchor (300, 10), TOP_RIGHT and width 50, the element is drawn from x = 250.
        int x = corner.right() ? anchorX - width : anchorX;
        int y = corner.bottom() ? anchorY - height : anchorY;
        return new int[]{x, y};
    }

    /**
     * Inverse of {@link #resolveTopLeft}: from a top-left corner and the
     * corner anchored on it, recover the anchor point.
     */
    public static int[] anchorPointFromTopLeft(int topLeftX, int topLeftY, Corner corner, int width, int height) {
        // For the same corner and size, this round-trips with resolveTopLeft and returns the
        // original anchor.
        int ax = corner.right() ? topLeftX + width : topLeftX;
        int ay = corner.bottom() ? topLeftY + height : topLeftY;
        return new int[]{ax, ay};
    }

    /**
     * Given where the element currently sits (top-left corner), determines
     * which corner should be the anchor, based on whether the element center
     * is past the screen midlines.
     */
    public static Corner detectCorner(int topLeftX, int topLeftY, int width, int height, int screenWidth, int screenHeight) {
        int centerX = topLeftX + width / 2;
        int centerY = topLeftY + height / 2;
        // The comparison is strict, so a center exactly on a midline counts as left or top.
        // Integer halves floor: width 101 adds 50.
        boolean right = centerX > screenWidth / 2;
        boolean bottom = centerY > screenHeight / 2;
        if (right && bottom) return Corner.BOTTOM_RIGHT;
        if (right) return Corner.TOP_RIGHT;
        if (bottom) return Corner.BOTTOM_LEFT;
        return Corner.TOP_LEFT;
    }

    /**
     * Where to draw a widget, resolving in order:
     * <ol>
     *   <li>If {@code attachedTo} names a widget registered in
     *       {@link HudBoxRegistry}, sit on the configured {@code attachSide}
     *       of that source box, shifted by {@code attachGap}.</li>
     *   <li>Otherwise, fall back to the persistent
     *       {@code anchor/corner} pair.</li>
     * </ol>
     * The result is clamped to the screen bounds.
     */
    public static int[] resolveOrigin(GuiGraphicsBounds screen, String attachedTo, int attachSide, int attachGap,
                                      int hudX, int hudY, int anchorCornerInt, int width, int height) {
        // A null or unregistered attachedTo falls through to the anchor/corner branch.
        HudBoxRegistry.Box ref = (attachedTo != null) ? HudBoxRegistry.get(attachedTo) : null;
        int x, y;
        if (ref != null) {
            switch (attachSide) {
                case 1: x = ref.x; y = ref.y - height - attachGap; break; // ABOVE
                case 2: x = ref.x - width - attachGap; y = ref.y; break;  // LEFT
                case 3: x = ref.x + ref.width + attachGap; y = ref.y; break; // RIGHT
                // Any attachSide other than 1, 2 or 3 is treated as BELOW.
                case 0: default: x = ref.x; y = ref.y + ref.height + attachGap; break; // BELOW
            }
        } else {
            Corner corner = Corner.fromInt(anchorCornerInt);
            int[] tl = resolveTopLeft(hudX, hudY, corner, width, height);
            x = tl[0];
            y = tl[1];
        }
        // The upper bound is applied first. If the element is wider or taller than the screen, min
        // goes negative and max then pins it to 0.
        x = Math.max(0, Math.min(screen.width() - width, x));
        y = Math.max(0, Math.min(screen.height() - height, y));
        return new int[]{x, y};
    }
}
