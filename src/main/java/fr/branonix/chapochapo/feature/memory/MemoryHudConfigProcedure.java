/*
 * Holds the memory HUD settings as one lazily created instance, stored as pretty-printed JSON with
 * Gson. get loads it on first use, and load falls back to defaults when the file is missing, empty
 * or unreadable.
 */
package fr.branonix.chapochapo.feature.memory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class MemoryHudConfigProcedure {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "memory_hud.json");
	public static MemoryHudConfigProcedure INSTANCE;

	public boolean enabled   = true;
	public int     hudX      = 10;
	public int     hudY      = 290;
	public float   hudScale  = 1.0f;
	public int     textColor = 0xFFFFFFFF;
	public int     bgOpacity = 80;
	public boolean showBar   = true;

	public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

	public int getBgColor() {
		// Maps opacity 0–100 to an alpha byte over a fixed dark grey, clamped for out-of-range
		// values. For example, 80 gives round(204), which is 0xCC, so the colour is 0xCC101010.
		int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
		alpha = Math.max(0, Math.min(255, alpha));
		return (alpha << 24) | 0x101010;
	}

	public static void load() {
		try {
			if (!Files.exists(CONFIG_FILE.getParent())) Files.createDirectories(CONFIG_FILE.getParent());
			// A missing file is created with defaults. An empty file makes Gson return null, which
			// also falls back to defaults.
			if (!Files.exists(CONFIG_FILE)) { INSTANCE = new MemoryHudConfigProcedure(); save(); return; }
			INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), MemoryHudConfigProcedure.class);
			if (INSTANCE == null) INSTANCE = new MemoryHudConfigProcedure();
		} catch (IOException | JsonParseException e) { e.printStackTrace(); INSTANCE = new MemoryHudConfigProcedure(); }
	}

	public static void save() {
		// Does nothing before an instance exists, and relies on load having created the folder.
		if (INSTANCE == null) return;
		try { Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE)); } catch (IOException e) { e.printStackTrace(); }
	}

	public static MemoryHudConfigProcedure get() { if (INSTANCE == null) load(); return INSTANCE; }
}
