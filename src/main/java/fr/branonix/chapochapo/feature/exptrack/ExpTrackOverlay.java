/*
 * Draws the client-side experience HUD from the tracker's latest readings and the shared config.
 * It shows four lines: current percent, gain per hour, session gain and time to level-up. These
 * sit inside a background box sized to the widest line. The config screen uses getWidth and
 * getHeight to size its preview and drag target.
 */
package fr.branonix.chapochapo.feature.exptrack;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ExpTrackOverlay {
   /**
    * The box height of 56 used below and in getHeight is four LINE_H lines plus PADDING above and
    * below; change them together.
    */
   private static final int PADDING = 6;
   private static final int LINE_H = 11;

   /**
    * Draws nothing when no player is present, when the overlay is disabled, or when the percent is
    * negative, which is the tracker's value before any reading.
    */
   public static void render(class_332 g, class_9779 deltaTracker) {
      class_310 mc = class_310.method_1551();
      if (mc.field_1724 != null) {
         ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
         if (cfg.enabled) {
            double pct = ExpTrackerProcedure.getCurrentPercent();
            double gainPerHour = ExpTrackerProcedure.getGainPerHour();
            double sessionGain = ExpTrackerProcedure.getSessionGain();
            String timeToUp = ExpTrackerProcedure.getTimeToLevelUp();
            if (!(pct < 0.0D)) {
               int color = cfg.textColor;
               String line1 = String.format("EXP  %.2f%%", pct);
               // %+.2f forces a sign, so a gain of 2.3 shows as "+2.30%" and a loss as "-…". The
               // %% prints a literal percent sign.
               String line2 = String.format("/h   %+.2f%%", gainPerHour);
               String line3 = String.format("Sess %+.2f%%", sessionGain);
               String line4 = "LvlUp " + timeToUp;
               int contentWidth = Math.max(Math.max(mc.field_1772.method_1727(line1), mc.field_1772.method_1727(line2)), Math.max(mc.field_1772.method_1727(line3), mc.field_1772.method_1727(line4)));
               // The box width follows the live text, so it can differ from getWidth, which
               // measures fixed sample lines.
               int boxW = contentWidth + PADDING * 2;
               int boxH = 56;
               int originX = cfg.hudX;
               int originY = cfg.hudY;
               // begin and end bracket all drawing with cfg.hudScale. They must stay paired, so
               // the end call stays after the last line.
               HudScaleUtil.begin(g, originX, originY, cfg.hudScale);
               g.method_25294(originX, originY, originX + boxW, originY + boxH, cfg.getBgColor());
               int tx = originX + PADDING;
               int ty = originY + PADDING;
               g.method_51439(mc.field_1772, class_2561.method_43470(line1), tx, ty, color, false);
               g.method_51439(mc.field_1772, class_2561.method_43470(line2), tx, ty + LINE_H, color, false);
               g.method_51439(mc.field_1772, class_2561.method_43470(line3), tx, ty + 2 * LINE_H, color, false);
               g.method_51439(mc.field_1772, class_2561.method_43470(line4), tx, ty + 3 * LINE_H, color, false);
               HudScaleUtil.end(g, cfg.hudScale);
            }
         }
      }
   }

   /**
    * Measures the same sample strings the config screen previews. This keeps the preview box and
    * its drag bounds consistent regardless of live values.
    */
   public static int getWidth() {
      class_310 mc = class_310.method_1551();
      // Width of the widest sample line plus padding on both sides
      int contentWidth = Math.max(Math.max(mc.field_1772.method_1727("EXP  75.94%"), mc.field_1772.method_1727("/h   +2.31%")), Math.max(mc.field_1772.method_1727("Sess +1.45%"), mc.field_1772.method_1727("LvlUp 10h 23m")));
      return contentWidth + PADDING * 2;
   }

   public static int getHeight() {
      return 56;
   }
}
