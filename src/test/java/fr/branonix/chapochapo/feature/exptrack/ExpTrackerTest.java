package fr.branonix.chapochapo.feature.exptrack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class ExpTrackerTest {
	/** Job 26: the boss bar's "(75.94%)" is read on the 20th tick. */
	@Test
	void readsBossBarEvery20Ticks() throws Exception {
		// After 19 ticks nothing has been read; one more tick makes the 20th.
		String[] p = Play.fresh("bossbar Niveau 12 (75.94%)", "tick 19", "render", "echo ---", "tick", "render").split("\n---\n");
		assertFalse(p[0].contains("EXP"), p[0]);
		// A first reading has no gain yet: zero rate and session, no level-up estimate.
		assertTrue(p[1].contains("text 16,206 #FFFFFFFF EXP  75.94%\ntext 16,217 #FFFFFFFF /h   +0.00%\n"
				+ "text 16,228 #FFFFFFFF Sess +0.00%\ntext 16,239 #FFFFFFFF LvlUp --\n"), p[1]);
	}

	/**
	 * A bar without a decimal percent is no reading; a gain over time gives the rate, session gain
	 * and time to level; a drop of over 50 points is a level-up that restarts session and rate.
	 * The config is a hand-edited file (its load must not recurse through the constructor).
	 */
	@Test
	void rateSessionAndLevelUp() throws Exception {
		Play.fresh();
		Files.writeString(Play.CONFIG.resolve("exp_tracker.json"), "{\"hudX\": 300}");
		// "(50%)" has no decimal percent, so that bar gives no reading.
		String[] p = Play.again("bossbar Boss (50%)", "tick 20", "render", "echo ---",
				"bossbar Niveau 12 (75.94%)", "tick 20", "bossbar Niveau 12 (76.94%)", "wait 1000", "tick 20", "render", "echo ---",
				"bossbar Niveau 13 (10.50%)", "tick 20", "render").split("\n---\n");
		assertFalse(p[0].contains("EXP"), p[0]);
		Matcher m = Pattern.compile("text 306,217 #FFFFFFFF /h   \\+(\\d+)\\.\\d\\d%\ntext 306,228 #FFFFFFFF Sess \\+1\\.00%\n"
				+ "text 306,239 #FFFFFFFF LvlUp \\d+m\n").matcher(p[1]);
		assertTrue(m.find(), p[1]);
		int rate = Integer.parseInt(m.group(1));
		// One point per hour-fraction: over 1000 means under 3.6 s between readings, at most 3600
		// means at least one second.
		assertTrue(rate > 1000 && rate <= 3600, p[1]);
		// 76.94 to 10.50 drops 66.44 points, over 50, so it counts as a level-up.
		assertTrue(p[2].contains("EXP  10.50%\ntext 306,217 #FFFFFFFF /h   +0.00%\ntext 306,228 #FFFFFFFF Sess +0.00%\n"
				+ "text 306,239 #FFFFFFFF LvlUp --\n"), p[2]);
	}
}
