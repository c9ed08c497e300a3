package fr.branonix.chapochapo.feature.haki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class HakiTest {
	/** Job 29: the activation line starts the 30 s timer and plays the chosen sound. */
	@Test
	void activationShowsTimerAndPlaysSound() throws Exception {
		// The tag is followed by a glyph; a line without it starts nothing.
		String out = Play.fresh("chat [Haki] 桌 Vous avez activé le haki", "render", "sounds");
		// The label is drawn twice, black one pixel right and down, then yellow on top.
		assertTrue(out.contains("texture 10,100 16x16 chapochapo:textures/screens/king_haki.png\ntext 28,105 #FF000000 Haki 30s\n"
				+ "text 27,104 #FFFFFF00 Haki 30s\n"), out);
		// Without a config the default sound plays at volume 1.0.
		assertTrue(out.contains("> sounds\nsound chapochapo:haki 1.0 1.0\n"), out);
	}

	/**
	 * English and German lines behind several tags, with the sound, volume chosen in the file; a line
	 * without the glyph does nothing; disabled in the file, nothing is shown or played.
	 */
	@Test
	void languagesSoundChoiceAndConfig() throws Exception {
		Play.fresh();
		Path file = Play.CONFIG.resolve("haki.json");
		Files.writeString(file, "{\"sound\": \"haki2\", \"volume\": 0.5}");
		String out = Play.again("chat [Haki] [VIP] 桌 You have activated haki.", "chat 桌 Du hast das Haki aktiviert.",
				"chat [Haki] Vous avez activé le haki", "sounds");
		// Only the two lines with the glyph play, each once, with the file's sound and volume.
		assertTrue(out.endsWith("> sounds\nsound chapochapo:haki2 0.5 1.0\nsound chapochapo:haki2 0.5 1.0\n"), out);
		Files.writeString(file, "{\"enabled\": false}");
		String off = Play.again("chat 桌 Vous avez activé le haki", "render", "sounds");
		assertEquals(-1, off.indexOf("Haki 30s"), off);
		assertTrue(off.endsWith("> sounds\n"), off);
	}
}
