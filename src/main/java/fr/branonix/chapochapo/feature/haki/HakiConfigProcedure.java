/*
 * Holds the Haki settings as one shared instance and persists it as pretty-printed JSON in
 * config/chapochapo/haki.json under the working directory. get loads on first use. load creates
 * the directory and writes defaults when the file is missing; otherwise it parses the file,
 * restores a null or blank sound to haki, and falls back to defaults on read or parse errors. save
 * writes the current instance and only prints failures.
 */
package fr.branonix.chapochapo.feature.haki;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class HakiConfigProcedure {
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private static final Path CONFIG_DIR = Path.of("config", "chapochapo");
   private static final Path CONFIG_FILE;
   public static HakiConfigProcedure INSTANCE;
   public boolean enabled = true;
   public String sound = "haki";
   public int hudX = 10;
   public int hudY = 100;
   public float volume = 1.0F;
   public float pitch = 1.0F;
   /** Échelle du chrono Haki (1.0 par défaut). */
   public float hakiTimerScale = 1.0F;

   public static void load() {
      try {
         if (!Files.exists(CONFIG_DIR)) {
            Files.createDirectories(CONFIG_DIR);
         }

         if (!Files.exists(CONFIG_FILE)) {
            INSTANCE = new HakiConfigProcedure();
            save();
         } else {
            // Gson builds the object through the no-argument constructor, so keys missing from the
            // file keep their field defaults.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), HakiConfigProcedure.class);
            // An empty file parses to null, so defaults are used in memory without rewriting the
            // file.
            if (INSTANCE == null) {
               INSTANCE = new HakiConfigProcedure();
            }

            if (INSTANCE.sound == null || INSTANCE.sound.isBlank()) {
               INSTANCE.sound = "haki";
            }
         }
      } catch (IOException | JsonParseException e) {
         e.printStackTrace();
         // On any I/O or JSON failure defaults are used in memory, so get never returns null after load.
         INSTANCE = new HakiConfigProcedure();
      }

   }

   public static void save() {
      if (INSTANCE != null) {
         try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
         } catch (IOException e) {
            e.printStackTrace();
         }

      }
   }

   public static HakiConfigProcedure get() {
      if (INSTANCE == null) {
         load();
      }

      return INSTANCE;
   }

   static {
      CONFIG_FILE = CONFIG_DIR.resolve("haki.json");
   }
}
