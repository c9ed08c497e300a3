/*
 * Holds the exp tracker settings as one shared instance, backed by a pretty-printed JSON file
 * under config/chapochapo. get() lazily creates it through the public constructor, whose load()
 * fills INSTANCE from disk or with defaults. The LOADING flag stops the constructor from starting
 * another load when Gson builds an object during parsing. Callers mutate the public fields
 * directly and call save() to persist them.
 */
package fr.branonix.chapochapo.feature.exptrack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ExpTrackerConfigProcedure {
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private static final Path CONFIG_DIR = Path.of("config", "chapochapo");
   private static final Path CONFIG_FILE;
   /**
    * True only while load() runs. The public constructor checks it, because Gson calls that
    * constructor while deserializing.
    */
   private static boolean LOADING;
   public int hudX;
   public int hudY;
   public float hudScale;
   public boolean enabled;
   public int textColor;
   public int windowMinutes;
   public int bgOpacity;
   /**
    * The shared instance that get() returns and save() writes. It is static, so Gson leaves it out
    * of the JSON.
    */
   public static ExpTrackerConfigProcedure INSTANCE;

   public ExpTrackerConfigProcedure() {
      this.hudX = 10;
      this.hudY = 200;
      this.hudScale = 1.0F;
      this.enabled = true;
      this.textColor = 0xFFFFFFFF;
      this.windowMinutes = 0;
      this.bgOpacity = 73;
      // The new object is not assigned anywhere; load() sets INSTANCE itself, and get() then
      // returns that.
      if(INSTANCE == null && !LOADING) {
         load();
      }

   }

   // Builds a default instance without triggering a load
   private ExpTrackerConfigProcedure(boolean dummy) {
      this.hudX = 10;
      this.hudY = 200;
      this.hudScale = 1.0F;
      this.enabled = true;
      this.textColor = 0xFFFFFFFF;
      this.windowMinutes = 0;
      this.bgOpacity = 73;
   }

   private static ExpTrackerConfigProcedure createDefault() {
      return new ExpTrackerConfigProcedure(false);
   }

   public int getBgColor() {
      // Maps a 0–100 percentage to an alpha byte. At 73: 0.73 × 255 = 186.15, rounded to 186,
      // giving 0xBA101010.
      int alpha = (int)Math.round(this.bgOpacity / 100.0D * 255.0D);
      alpha = Math.max(0, Math.min(255, alpha));
      // Alpha is clamped before the shift, so an out-of-range bgOpacity cannot spill into the
      // colour bits.
      return alpha << 24 | 0x101010;
   }

   public static void load() {
      if(!LOADING) {
         LOADING = true;

         // The labelled block lets the missing-file case skip parsing while still reaching the
         // LOADING reset below.
         loadFile: {
            try {
               if(!Files.exists(CONFIG_DIR)) {
                  Files.createDirectories(CONFIG_DIR);
               }

               if(!Files.exists(CONFIG_FILE)) {
                  INSTANCE = createDefault();
                  save();
                  break loadFile;
               }

               // Gson builds the object with the no-argument constructor, so any field absent from
               // the file keeps its constructor default.
               INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ExpTrackerConfigProcedure.class);
               // An empty file parses to null. Defaults are used but are not written back to disk.
               if(INSTANCE == null) {
                  INSTANCE = createDefault();
               }
            } catch (IOException | JsonParseException exception) {
               // On a read or parse error, defaults are used in memory and the file is left as is.
               INSTANCE = createDefault();
            }
         }

         LOADING = false;
      }
   }

   public static void save() {
      // With no instance loaded there is nothing to write. Write errors are only printed, not
      // rethrown.
      if(INSTANCE != null) {
         try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
         } catch (IOException exception) {
            System.err.println("[chapochapo] ExpTracker config save error: " + exception.getMessage());
         }

      }
   }

   public static ExpTrackerConfigProcedure get() {
      if(INSTANCE == null) {
         new ExpTrackerConfigProcedure();
      }

      return INSTANCE;
   }

   static {
      CONFIG_FILE = CONFIG_DIR.resolve("exp_tracker.json");
      LOADING = false;
   }
}
