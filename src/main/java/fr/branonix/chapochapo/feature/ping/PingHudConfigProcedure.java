/*
 * Holds the ping display settings as one shared instance, stored as pretty-printed JSON in
 * config/chapochapo/ping_hud.json. get() loads it on first use. load writes a default file when
 * none exists and falls back to defaults when reading or parsing fails or the file yields null.
 * Callers edit the public fields directly and call save to persist them.
 */
package fr.branonix.chapochapo.feature.ping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class PingHudConfigProcedure {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "ping_hud.json");

	public static PingHudConfigProcedure INSTANCE;

	public boolean enabled = true;
	public int hudX = 10;
	public int hudY = 240;
	public float hudScale = 1.0f;
	public int textColor = 0xFFFFFFFF;
	// 0 = fully transparent background, 100 = fully opaque
	public int bgOpacity = 80;

	/*
	 * =========================
	 * ENABLE TOGGLE
	 * =========================
	 */

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		save();
	}

	/*
	 * =========================
	 * COLOR HELPER
	 * =========================
	 */

	public int getBgColor() {
		// Maps the 0-100 opacity to an alpha byte over a fixed dark grey: 80 gives 204, i.e.
		// 0xCC101010. Out-of-range values are clamped, so 150 still gives 255.
		int alpha = (int) Math.round((bgOpacity / 100.0) * 255.0);
		alpha = Math.max(0, Math.min(255, alpha));
		return (alpha << 24) | 0x101010;
	}

	/*
	 * =========================
	 * IO
	 * =========================
	 */

	public static void load() {
		try {

			if (!Files.exists(CONFIG_FILE.getParent())) {
				Files.createDirectories(CONFIG_FILE.getParent());
			}

			if (!Files.exists(CONFIG_FILE)) {
				INSTANCE = new PingHudConfigProcedure();
				save();
				return;
			}

			INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), PingHudConfigProcedure.class);
			if (INSTANCE == null)
				INSTANCE = new PingHudConfigProcedure();

		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
			INSTANCE = new PingHudConfigProcedure();
		}
	}

	public static void save() {
		// Saving before any load does nothing, and only load creates the directory.
		if (INSTANCE == null)
			return;
		try {
			Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static PingHudConfigProcedure get() {
		if (INSTANCE == null)
			load();
		return INSTANCE;
	}
}
