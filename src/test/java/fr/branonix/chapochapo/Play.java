package fr.branonix.chapochapo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;

/**
 * Plays a host-example script, as a player would, and returns what it printed. Each call is a new
 * start of the game with the mod; fresh() also removes the config files a previous start left.
 */
public final class Play {
	public static final Path CONFIG = Path.of("config", "chapochapo");

	/**
	 * Deletes what earlier starts wrote, then plays the script as again does.
	 */
	public static String fresh(String... script) throws Exception {
		if (Files.exists(CONFIG))
			try (Stream<Path> files = Files.walk(CONFIG)) {
				// Reverse order visits children before their folder, so each folder is empty when
				// deleted.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		return again(script);
	}

	public static String again(String... script) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// UTF-8 on both sides, so lines with 桌 or § compare as written in the tests.
		PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		Host.play(new BufferedReader(new StringReader(String.join("\n", script))), out);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	public static String config(String name) throws IOException {
		return Files.readString(CONFIG.resolve(name));
	}
}
