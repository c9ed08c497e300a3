package fr.branonix.chapochapo.hud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.hud.HudAnchorUtil.Corner;

class HudLayoutRulesTest {
	private static final HudAnchorUtil.GuiGraphicsBounds SCREEN = new HudAnchorUtil.GuiGraphicsBounds() {
		@Override public int width() { return 400; }
		@Override public int height() { return 300; }
	};

	/** An attached box sits above, left of, right of or (any other side) below its source's last box, gap apart. */
	@Test
	void attachSidesPlaceTheBoxAroundItsSource() {
		HudBoxRegistry.put("rules-source", 100, 100, 50, 20);
		// Source 100,100 50x20, box 30x10, gap 2: above y = 100-10-2 = 88, left x = 100-30-2 = 68,
		// right x = 100+50+2 = 152, side 7 below y = 100+20+2 = 122.
		assertArrayEquals(new int[]{100, 88}, HudAnchorUtil.resolveOrigin(SCREEN, "rules-source", 1, 2, 0, 0, 0, 30, 10));
		assertArrayEquals(new int[]{68, 100}, HudAnchorUtil.resolveOrigin(SCREEN, "rules-source", 2, 2, 0, 0, 0, 30, 10));
		assertArrayEquals(new int[]{152, 100}, HudAnchorUtil.resolveOrigin(SCREEN, "rules-source", 3, 2, 0, 0, 0, 30, 10));
		assertArrayEquals(new int[]{100, 122}, HudAnchorUtil.resolveOrigin(SCREEN, "rules-source", 7, 2, 0, 0, 0, 30, 10));
	}

	/** Without a registered source the anchor and corner place the box; the result stays on screen. */
	@Test
	void unattachedBoxHangsOnItsCornerAndIsClamped() {
		// This id is never put in the registry, so the anchor decides: corner 3 hangs the 50x20
		// box off 300,200, giving 250,180.
		assertArrayEquals(new int[]{250, 180}, HudAnchorUtil.resolveOrigin(SCREEN, "rules-never-drawn", 0, 4, 300, 200, 3, 50, 20));
		// Anchor 900,-40 is clamped to 400-50 = 350 and 0.
		assertArrayEquals(new int[]{350, 0}, HudAnchorUtil.resolveOrigin(SCREEN, null, 0, 4, 900, -40, 0, 50, 20));
		// A box wider than the screen keeps x at 0.
		assertArrayEquals(new int[]{0, 10}, HudAnchorUtil.resolveOrigin(SCREEN, null, 0, 4, 10, 10, 0, 500, 20));
		// Stored corners out of range are clamped, not refused.
		assertEquals(Corner.BOTTOM_RIGHT, Corner.fromInt(9));
		assertEquals(Corner.TOP_LEFT, Corner.fromInt(-3));
	}

	/** The corner follows the side of the midlines the centre is on (a centre on a midline is left/top). */
	@Test
	void cornerDetectionAndAnchorPoint() {
		// The centre 175+25, 140+10 = 200,150 sits on both midlines; one pixel on, 201,151, is
		// bottom-right.
		assertEquals(Corner.TOP_LEFT, HudAnchorUtil.detectCorner(175, 140, 50, 20, 400, 300));
		assertEquals(Corner.BOTTOM_RIGHT, HudAnchorUtil.detectCorner(176, 141, 50, 20, 400, 300));
		assertEquals(Corner.TOP_RIGHT, HudAnchorUtil.detectCorner(300, 10, 50, 20, 400, 300));
		assertEquals(Corner.BOTTOM_LEFT, HudAnchorUtil.detectCorner(10, 250, 50, 20, 400, 300));
		int[] anchor = HudAnchorUtil.anchorPointFromTopLeft(300, 250, Corner.BOTTOM_RIGHT, 50, 20);
		assertArrayEquals(new int[]{350, 270}, anchor);
		assertArrayEquals(new int[]{300, 250}, HudAnchorUtil.resolveTopLeft(anchor[0], anchor[1], Corner.BOTTOM_RIGHT, 50, 20));
	}

	/** One wheel notch is 0.1, rounded to two decimals, kept within 0.5..2.5. */
	@Test
	void scrollStepsScaleWithinBounds() {
		assertEquals(1.3f, HudScaleUtil.applyScroll(1.2f, 1));
		assertEquals(0.7f, HudScaleUtil.applyScroll(1.0f, -3));
		// 2.45 + 0.1 = 2.55 is clamped to 2.5.
		assertEquals(2.5f, HudScaleUtil.applyScroll(2.45f, 1));
		assertEquals(0.5f, HudScaleUtil.applyScroll(0.5f, -1));
	}
}
