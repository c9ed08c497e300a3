/*
 * Tracks experience progress by reading a percentage from boss bar text once every 20 client
 * ticks. It keeps a time-stamped history and a session baseline. Readings come through reflection
 * over the boss bar overlay's fields. The static getters derive current percent, session gain,
 * gain per hour over the configured window and an estimated time to level-up. ExpTrackOverlay and
 * the config screen call these; reset() clears all tracked state.
 */
package fr.branonix.chapochapo.feature.exptrack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_337;

public class ExpTrackerProcedure {
   /**
    * Matches a decimal percent in parentheses, such as "(12.34%)". The group captures the number
    * without the symbol.
    */
   private static final Pattern PCT_PATTERN = Pattern.compile("\\((\\d+\\.\\d+)%\\)");
   /**
    * Each entry is {epoch millis, percent × 100 truncated to a long}. For example, 12.345% at time
    * t is stored as {t, 1234}.
    */
   private static final List<long[]> history = new ArrayList<>();
   private static double currentPercent = -1.0D;
   private static double sessionStartPct = -1.0D;
   private static long sessionStart = -1L;
   /**
    * Counts only ticks with a player present. It is never reset, so it keeps running across
    * resets.
    */
   private static int tickCounter = 0;
   private static final int READ_INTERVAL = 20;

   public static void register() {
      ClientTickEvents.END_CLIENT_TICK.register(client -> {
         if(client.field_1724 != null) {
            ++tickCounter;
            // Reads once every 20th counted tick rather than every tick, since each read walks the
            // overlay by reflection.
            if(tickCounter % READ_INTERVAL == 0) {
               double pct = readBossBarPercent(client);
               if(!(pct < 0.0D)) {
                  long now = System.currentTimeMillis();
                  // The first valid reading after startup or reset() fixes the session baseline.
                  if(sessionStart < 0L) {
                     sessionStart = now;
                     sessionStartPct = pct;
                  }

                  // A large drop means a level-up: restart the baseline and history
                  if(currentPercent >= 0.0D && currentPercent - pct > 50.0D) {
                     sessionStartPct = pct;
                     history.clear();
                     history.add(new long[]{now, (long)(pct * 100.0D)});
                  }

                  currentPercent = pct;
                  history.add(new long[]{now, (long)(pct * 100.0D)});
               }
            }
         }
      });
   }

   public static double getCurrentPercent() {
      return currentPercent;
   }

   public static double getSessionGain() {
      // Returns 0 until both a baseline and a current reading exist.
      return sessionStartPct >= 0.0D && currentPercent >= 0.0D ? currentPercent - sessionStartPct : 0.0D;
   }

   public static double getGainPerHour() {
      // Falls back to 0, meaning the whole history, if the config cannot be obtained.
      int windowMin = 0;

      try {
         windowMin = ExpTrackerConfigProcedure.get().windowMinutes;
      } catch (Exception e) {
      }

      return getGainPerHour(windowMin);
   }

   public static double getGainPerHour(int windowMinutes) {
      // A rate needs two points, so zero or one point gives 0.
      if(history.size() < 2) {
         return 0.0D;
      } else {
         long now = System.currentTimeMillis();
         // A window of 0 or less makes from 0, so the first history point is used and the rate
         // covers everything recorded.
         long from = windowMinutes > 0?now - windowMinutes * 60000L:0L;
         long[] first = null;

         for(long[] point : history) {
            // History is appended in time order, so the first point at or after from is the oldest
            // one inside the window.
            if(point[0] >= from) {
               first = point;
               break;
            }
         }

         if(first == null) {
            first = history.get(0);
         }

         long[] last = history.get(history.size() - 1);
         // Compared by reference: when the only in-window point is the latest one, there is no
         // interval to measure.
         if(last == first) {
            return 0.0D;
         } else {
            // Example: 4000 at t and 4150 at t + 1,800,000 ms give 1.5% over 0.5 h, so 3.0% per
            // hour.
            double deltaPct = (last[1] - first[1]) / 100.0D;
            double deltaHour = (last[0] - first[0]) / 3600000.0D;
            return deltaHour <= 0.0D?0.0D:deltaPct / deltaHour;
         }
      }
   }

   public static String getTimeToLevelUp() {
      double gainPerHour = getGainPerHour();
      // Gives "--" when there is no positive gain or no reading yet, avoiding a division by zero
      // or a negative estimate.
      if(!(gainPerHour <= 0.0D) && !(currentPercent < 0.0D)) {
         double remaining = 100.0D - currentPercent;
         double hoursLeft = remaining / gainPerHour;
         if(hoursLeft > 999.0D) {
            return ">999h";
         } else {
            int h = (int)hoursLeft;
            // Example: 75.94% at 2.31%/h leaves 24.06 / 2.31 ≈ 10.416 h, so h = 10 and m = 24
            // (minutes truncated), giving "10h 24m".
            int m = (int)((hoursLeft - h) * 60.0D);
            return h > 0?h + "h " + m + "m":m + "m";
         }
      } else {
         return "--";
      }
   }

   /**
    * Returns state to its pre-reading values, so the next valid read starts a new session
    * baseline.
    */
   public static void reset() {
      history.clear();
      currentPercent = -1.0D;
      sessionStartPct = -1.0D;
      sessionStart = -1L;
   }

   // Scans the boss bar overlay's maps by reflection for an event named like "(12.34%)"
   private static double readBossBarPercent(class_310 mc) {
      try {
         class_337 overlay = mc.field_1705.method_1740();

         // Every field of the overlay and its superclasses is inspected. The first Map-valued
         // field whose value yields a matching name wins.
         for(Field f : getAllFields(overlay.getClass())) {
            f.setAccessible(true);
            Object val = f.get(overlay);
            if(val instanceof Map<?, ?> map) {
               for(Object bossEvent : map.values()) {
                  String name = getBossEventName(bossEvent);
                  if(name == null) {
                     continue;
                  }

                  Matcher m = PCT_PATTERN.matcher(name);
                  // Returns on the first match. Any exception, for example from access checks,
                  // yields -1 like a missing bar.
                  if(m.find()) {
                     return Double.parseDouble(m.group(1));
                  }
               }
            }
         }

         return -1.0D;
      } catch (Exception e) {
         return -1.0D;
      }
   }

   private static String getBossEventName(Object bossEvent) {
      for(Field f : getAllFields(bossEvent.getClass())) {
         f.setAccessible(true);

         try {
            Object val = f.get(bossEvent);
            // Only class_2561 fields count, and only the first whose string contains "%" is
            // returned.
            if(!(val instanceof class_2561 comp)) {
               continue;
            }

            String text = comp.getString();
            if(text == null || !text.contains("%")) {
               continue;
            }

            return text;
         } catch (Exception e) {
         }
      }

      return null;
   }

   private static List<Field> getAllFields(Class<?> clazz) {
      List<Field> fields = new ArrayList<>();
      // Walks up the hierarchy but stops before Object, collecting declared fields of any
      // visibility.
      for(; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
         fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
      }

      return fields;
   }
}
