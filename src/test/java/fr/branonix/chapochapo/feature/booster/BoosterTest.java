package fr.branonix.chapochapo.feature.booster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class BoosterTest {
	/** Job 27: a booster line starts a timer; the same line again adds its time. */
	@Test
	void chatStartsAndStacksTimer() throws Exception {
		String line = "chat Vous bénéficiez de 30% d'expérience en plus sur votre profil pendant 20 minutes";
		// "echo ---" prints a separator line, so the split gives one part per render: p[0] after
		// the first line, p[1] after its repeat.
		String[] p = Play.fresh(line, "render", "echo ---", line, "render").split("\n---\n");
		// The expected text is a regex, hence "\\+"; "(19:5|20:00)" takes the full 20:00 or a read
		// up to ten seconds later.
		assertTrue(shows(p[0], "text 16,206 #FFFFFFFF §6§lBoosters\ntext 16,220 #FFFFFFFF §aProfile Exp\n"
				+ "text 96,220 #FFFFFFFF §e\\+30%\ntext 128,220 #FF55FF55 (19:5|20:00)"), p[0]);
		// The repeat adds 20 minutes to the time left, in the same row.
		assertTrue(shows(p[1], "text 128,220 #FF55FF55 (39:5|40:00)"), p[1]);
	}

	/**
	 * The other French and English lines, hours as well as minutes; a repeat of a type in the other
	 * language stacks its time and keeps the higher percent; unrelated lines start nothing.
	 */
	@Test
	void everyLineAndUnit() throws Exception {
		String[] p = Play.fresh("chat Vous bénéficiez de 50% d'expérience en plus sur tous vos métiers pendant 1 heure",
				"chat Vous bénéficiez de 20% d’argent en plus sur tous vos métiers pendant 2 heures",
				"chat Vous bénéficiez de 30% de chance en plus pendant 5 minutes", "render", "echo ---",
				"chat You are receiving 10% bonus experience on your profile for 4 minutes",
				"chat You earn 80% more money from all your jobs for 2 hours",
				"chat You gain 25% more experience from all your jobs for 30 minutes", "render").split("\n---\n");
		assertFalse(p[0].contains("Profile Exp"), p[0]);
		// Rows follow type, not arrival: Profile Exp, Jobs Exp, Jobs Money, 12 pixels apart;
		// without Profile Exp the columns start at 90 and 122.
		assertTrue(shows(p[0], "§bJobs Exp\ntext 90,220 #FFFFFFFF §e\\+50%\ntext 122,220 #FF55FF55 (59:5|60:00)"), p[0]);
		assertTrue(shows(p[0], "§6Jobs Money\ntext 90,232 #FFFFFFFF §e\\+20%\ntext 122,232 #FF55FF55 (119:5|120:00)"), p[0]);
		assertTrue(shows(p[1], "§aProfile Exp\ntext 96,220 #FFFFFFFF §e\\+10%\ntext 128,220 #FFFFAA00 (3:5|4:00)"), p[1]);
		// 60 + 30 minutes gives 90:00, and the English 25% does not lower the French 50%.
		assertTrue(shows(p[1], "§bJobs Exp\ntext 96,232 #FFFFFFFF §e\\+50%\ntext 128,232 #FF55FF55 (89:5|90:00)"), p[1]);
		assertTrue(shows(p[1], "§6Jobs Money\ntext 96,244 #FFFFFFFF §e\\+80%\ntext 128,244 #FF55FF55 (239:5|240:00)"), p[1]);
	}

	/** Timers show whole seconds left, so one read in the millisecond it was set shows its full time. */
	private static boolean shows(String part, String regex) {
		return Pattern.compile(regex).matcher(part).find();
	}
}
