package fr.branonix.chapochapo.feature.speedometer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stores and manages speedometer configuration.
 * Saved as config/chapochapo/speedometer.json.
 *
 * enabled  → toggles the speedometer overlay on/off.
 * hudX/hudY → position of the HUD plate on screen.
 * hudScale  → scale factor for the HUD element.
 * textColor → ARGB color of the speed text.
 * bgOpacity → background plate opacity in %.
 */
public class SpeedometerConfigProcedure {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "speedometer.json");

	public static SpeedometerConfigProcedure INSTANCE;

	public boolean enabled = true;
	public int hudX = 10;
	public int hudY = 420;
	public float hudScale = 1.0f;
	public int textColor = 0xFFFFFFFF; // ARGB
	public int bgOpacity = 80;       // % opacity of background plate

	/**
	 * Toggles speedometer overlay.
	 *
	 * @param enabled New enabled state.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		save();
	}

	/**
	 * Returns background plate color based on bgOpacity.
	 * Always dark (#101010) with alpha derived from bgOpacity%.
	 *
	 * @return Packed ARGB with alpha channel.
	 */
	public int getBgColor() {
		// Percent maps to an alpha byte: 80 gives round(204.0) = 204, and out-of-range percentages
		// are clamped to 0..255.
		int alpha = (int) Math.round((bgOpacity / 100.0) * 255.0);
		alpha = Math.max(0, Math.min(255, alpha));
		// RGB is always 0x101010; only alpha varies with opacity.
		return (alpha << 24) | 0x101010;
	}

	public static void load() {
		try {
			if (!Files.exists(CONFIG_FILE.getParent())) {
				Files.createDirectories(CONFIG_FILE.getParent());
			}
			if (!Files.exists(CONFIG_FILE)) {
				INSTANCE = new SpeedometerConfigProcedure();
				save();
				return;
			}
			// Fields missing from the JSON keep their declared defaults; an empty file yields
			// null, which falls back to a fresh instance.
			INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), SpeedometerConfigProcedure.class);
			if (INSTANCE == null) INSTANCE = new SpeedometerConfigProcedure();
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
			INSTANCE = new SpeedometerConfigProcedure();
		}
	}

	public static void save() {
		// Saving before any load is a no-op; the directory is assumed to exist from an earlier
		// load.
		if (INSTANCE == null) return;
		try {
			Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SpeedometerConfigProcedure get() {
		// The config is loaded lazily, so the first caller triggers file reads and may create the
		// default file.
		if (INSTANCE == null) load();
		return INSTANCE;
	}
}
