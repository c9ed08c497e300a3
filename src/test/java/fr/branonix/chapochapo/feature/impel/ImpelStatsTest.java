/*
 * Plays the same dungeon run in two sessions and checks that the saved stats file counts both
 * runs.
 */
package fr.branonix.chapochapo.feature.impel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class ImpelStatsTest {
	/** Job 28: a run recorded after a restart adds to the stats saved before it. */
	@Test
	void statsSurviveARestartAndANewRun() throws Exception {
		String[] run = { "tabheader Welcome (dungeon)", "chat Stage 1/3 started in dungeon Scarlet Hell (Hard)", "wait 20",
				"chat You have cleared the dungeon", "item 0 field_8891 1 Gem | Legendary", "chat You have won a reward", "wait 1000" };
		Play.fresh(run);
		// again keeps the files written by the first session, so this run has to add to stats
		// loaded back from disk.
		Play.again(run);
		String stats = Play.config("impel_stats.json");
		// The key joins dungeon and difficulty in lower case, as in scarlet_hell|hard.
		assertTrue(stats.contains("\"runCount\": 2") && stats.contains("\"legendary\": 2") && stats.contains("scarlet_hell|hard"), stats);
	}
}
