/*
 * Tracks a 30 second Haki countdown in static fields and draws it on the HUD. startTimer sets a
 * wall-clock deadline. getRemainingSeconds turns what is left into whole seconds and clears the
 * active flag once the deadline passes; render, isActive and getPreviewLines all go through it.
 * render places a 16 px icon and a label at the configured hudX, hudY and hakiTimerScale, between
 * HudScaleUtil begin and end.
 */
package fr.branonix.chapochapo.feature.haki;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class HakiTimerOverlay {
   private static long hakiEndTime = 0L;
   private static boolean active = false;

   public static void startTimer() {
      // Calling this again while the countdown runs restarts the full 30 seconds.
      hakiEndTime = System.currentTimeMillis() + 30000L;
      active = true;
   }

   private static int getRemainingSeconds() {
      if (!active) {
         return 0;
      } else {
         long remaining = hakiEndTime - System.currentTimeMillis();
         if (remaining <= 0L) {
            active = false;
            return 0;
         } else {
            // Rounding up keeps the label from showing 0s early: 4200 ms left shows 5s, and 29001
            // ms shows 30s.
            return (int)Math.ceil(remaining / 1000.0);
         }
      }
   }

   public static boolean isActive() {
      // Calling getRemainingSeconds here also clears the flag once time is up.
      return active && getRemainingSeconds() > 0;
   }

   public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
      if (active) {
         int remaining = getRemainingSeconds();
         if (remaining > 0) {
            HakiConfigProcedure config = HakiConfigProcedure.get();
            int iconX = config.hudX;
            int iconY = config.hudY;
            float scale = config.hakiTimerScale;

            class_310 mc = class_310.method_1551();
            // Every draw below sits between begin and end, and both calls are given the same
            // scale.
            HudScaleUtil.begin(guiGraphics, iconX, iconY, scale);

            guiGraphics.method_25290(class_10799.field_56883, class_2960.method_60654("chapochapo:textures/screens/king_haki.png"), iconX, iconY, 0.0F, 0.0F, 16, 16, 16, 16);
            int textX = iconX + 17;
            int textY = iconY + 4;
            int textColor;
            if (remaining <= 5) {
               // In the last 5 seconds the colour alternates every 500 ms between two values,
               // based on the wall clock.
               boolean blink = System.currentTimeMillis() / 500L % 2L == 0L;
               textColor = blink ? 0xFFFF0000 : 0xFFFFAA00;
            } else {
               textColor = 0xFFFFFF00;
            }

            String text = "Haki " + remaining + "s";
            // The label is drawn twice: first in black, offset by 1 px as a shadow, then in colour
            // on top.
            guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(text), textX + 1, textY + 1, 0xFF000000, false);
            guiGraphics.method_51439(mc.field_1772, class_2561.method_43470(text), textX, textY, textColor, false);

            HudScaleUtil.end(guiGraphics, scale);
         }
      }
   }

   /** Largeur approximative du widget. */
   public static int getWidth() {
      class_310 mc = class_310.method_1551();
      // Measures the widest label the countdown can show, since it starts at 30s, plus the 17 px
      // icon offset.
      return 17 + mc.field_1772.method_1727("Haki 30s");
   }

   /** Hauteur approximative du widget. */
   public static int getHeight() { return 16; }

   public static List<String> getPreviewLines() {
      List<String> lines = new ArrayList<>();
      if (isActive()) {
         lines.add("§eHaki " + getRemainingSeconds() + "s");
      } else {
         lines.add("§7Haki inactif");
      }
      return lines;
   }
}
