/*
 * A settings screen for the experience tracker HUD. Its widgets write straight into the shared
 * ExpTrackerConfigProcedure instance. Colour and window buttons save at once and rebuild the
 * screen. Save copies only the checkbox state before writing. Rendering draws a live preview box
 * at the configured HUD position. The mouse handlers let the user drag that box and a
 * background-opacity slider. Both drags save once, when the button is released.
 */
package fr.branonix.chapochapo.feature.exptrack;

import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen;

import io.netty.buffer.Unpooled;

import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_465;

public class ConfigExpTrackScreen extends class_465<ConfigExpTrackMenu>
                                  implements ChapochapoModScreens.FabricScreenAccessor {
   /**
    * Set only when a click lands on the preview box. While set, drag events move cfg.hudX/hudY
    * instead of the slider.
    */
   private boolean draggingHud = false;
   /**
    * Distance from the box's top-left corner to the grab point. Keeping it makes the box follow
    * the cursor without jumping its corner under the pointer.
    */
   private int dragOffsetX;
   private int dragOffsetY;
   /**
    * Checked before draggingHud in every handler, so a slider drag always takes priority.
    */
   private boolean draggingSlider = false;
   private static final int SLIDER_W = 150;
   private static final int SLIDER_H = 8;
   /**
    * Written by every render and read by isOverSlider. Until the first frame is drawn it stays 0,
    * so hit tests use y 0.
    */
   private int sliderAbsY = 0;
   /**
    * Parallel to COLOR_LABELS by index. Both arrays must keep the same length and order.
    */
   private static final int[] COLOR_VALUES = new int[]{0xFFFFFFFF, 0xFFAAAAAA, 0xFF555555, 0xFF000000, 0xFFFF5555, 0xFFFFAA00, 0xFF55FF55, 0xFF55AAFF, 0xFFFF55FF};
   private static final String[] COLOR_LABELS = new String[]{"§fW", "§7Gr", "§8DG", "§0Bl", "§cR", "§6Go", "§aGr", "§bB", "§dP"};
   private class_4185[] colorButtons;
   /**
    * Minutes for the gain-per-hour window, parallel to WINDOW_LABELS by index.
    */
   private static final int[] WINDOW_VALUES = new int[]{5, 10, 15, 30, 60};
   private static final String[] WINDOW_LABELS = new String[]{"5m", "10m", "15m", "30m", "1h"};
   private class_4185[] windowButtons;
   private class_4286 enableCheckbox;
   private class_4185 button_valider;
   private class_4185 button_reset_cfg;
   private class_4185 button_reset_data;
   private class_4185 button_back;
   /**
    * Used for layout offsets of the Save and Reset buttons as well as the container size.
    */
   private static final int SW = 400;
   private static final int SH = 300;

   public ConfigExpTrackScreen(ConfigExpTrackMenu menu, class_1661 inv, class_2561 title) {
      super(menu, inv, class_2561.method_43473());
      this.field_2792 = SW;
      this.field_2779 = SH;
   }

   /**
    * Centres a 360-wide layout. On a 854-wide screen this gives 427 - 180 = 247.
    */
   private int leftX() {
      return this.field_22789 / 2 - 180;
   }

   private int startY() {
      return this.field_22790 / 2 - 110;
   }

   @Override
   protected void method_25426() {
      super.method_25426();
      // Buttons read their selected state from this shared instance each time the screen is built.
      ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
      int lx = this.leftX();
      int sy = this.startY();
      // The checkbox only changes cfg.enabled when Save is pressed; toggling it alone is not
      // persisted, but a rebuild keeps its state.
      this.enableCheckbox = class_4286.method_54787(class_2561.method_43470("Enable overlay"), this.field_22793).method_54789(lx, sy).method_54794(this.enableCheckbox != null ? this.enableCheckbox.method_20372() : cfg.enabled).method_54788();
      this.method_37063(this.enableCheckbox);
      this.colorButtons = new class_4185[COLOR_VALUES.length];

      // The current colour gets a check mark. Clicking any colour saves immediately and rebuilds
      // so the mark moves.
      for(int i = 0; i < COLOR_VALUES.length; ++i) {
         // Copied into an effectively final local so each button's lambda keeps its own colour.
         final int colorValue = COLOR_VALUES[i];
         boolean selected = cfg.textColor == colorValue;
         String label = COLOR_LABELS[i] + (selected ? " ✓" : "");
         this.colorButtons[i] = class_4185.method_46430(class_2561.method_43470(label), btn -> {
            ExpTrackerConfigProcedure.get().textColor = colorValue;
            ExpTrackerConfigProcedure.save();
            this.method_37067();
            this.method_25426();
         }).method_46434(lx + i * 30, sy + 30, 26, 16).method_46431();
         this.method_37063(this.colorButtons[i]);
      }

      this.windowButtons = new class_4185[WINDOW_VALUES.length];

      // The selected window is shown in green (§a), the others in gray (§7). A click saves and
      // rebuilds like the colour buttons.
      for(int i = 0; i < WINDOW_VALUES.length; ++i) {
         final int windowVal = WINDOW_VALUES[i];
         boolean selected = cfg.windowMinutes == windowVal;
         String label = (selected ? "§a" : "§7") + WINDOW_LABELS[i];
         this.windowButtons[i] = class_4185.method_46430(class_2561.method_43470(label), btn -> {
            ExpTrackerConfigProcedure.get().windowMinutes = windowVal;
            ExpTrackerConfigProcedure.save();
            this.method_37067();
            this.method_25426();
         }).method_46434(lx + i * 46, sy + 60, 40, 16).method_46431();
         this.method_37063(this.windowButtons[i]);
      }

      // Save sits at lx + 330 and Reset at lx + 260, both on the checkbox row.
      this.button_valider = class_4185.method_46430(class_2561.method_43470("§a✓ Save"), btn -> this.saveConfig()).method_46434(lx + SW - 70, sy, 60, 20).method_46431();
      this.method_37063(this.button_valider);
      this.button_reset_cfg = class_4185.method_46430(class_2561.method_43470("§cReset"), btn -> this.resetConfig()).method_46434(lx + SW - 140, sy, 60, 20).method_46431();
      this.method_37063(this.button_reset_cfg);
      // Clears only the tracked readings and history, not the config, then confirms in chat.
      this.button_reset_data = class_4185.method_46430(class_2561.method_43470("§c↺ Reset data"), btn -> {
         ExpTrackerProcedure.reset();
         this.field_22787.field_1724.method_7353(class_2561.method_43470("§a✓ Exp Tracker data reset!"), false);
      }).method_46434(lx, sy + 90, 90, 16).method_46431();
      this.method_37063(this.button_reset_data);
      // Navigates back to the module grid, building a fresh menu with id 0 and a buffer holding
      // one position value.
      this.button_back = class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
         class_1661 inv = this.field_22787.field_1724.method_31548();
         this.field_22787.method_1507(new ModulesGridMenuScreen(new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)), inv, class_2561.method_43473()));
      }).method_46434(lx, this.field_22790 - 35, 100, 20).method_46431();
      this.method_37063(this.button_back);
   }

   protected void method_2389(class_332 g, float pt, int mx, int my) {
   }

   protected void method_2388(class_332 g, int mx, int my) {
   }

   @Override
   public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
      // Dims the whole screen behind the panel with a translucent black fill.
      g.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
      ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
      int lx = this.leftX();
      int sy = this.startY();
      g.method_51439(this.field_22793, class_2561.method_43470("§6§lExp Tracker Config"), lx, sy - 18, 0xFFFFFFFF, true);
      g.method_51439(this.field_22793, class_2561.method_43470("§eText color"), lx, sy + 20, 0xFFFFFFFF, false);
      g.method_51439(this.field_22793, class_2561.method_43470("§eGain /h window:"), lx, sy + 50, 0xFFFFFFFF, false);
      g.method_51439(this.field_22793, class_2561.method_43470("§eOptions"), lx, sy + 82, 0xFFFFFFFF, false);
      int sliderY = sy + 125;
      // Stored so mouse handlers test against the same y the slider was last drawn at.
      this.sliderAbsY = sliderY;
      g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + cfg.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
      g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
      // Fill width is proportional to opacity. At 73 this is 0.73 × 150 = 109.5, truncated to 109
      // px.
      int filled = (int)(cfg.bgOpacity / 100.0D * SLIDER_W);
      g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
      // A 4-pixel white knob centred on the fill edge, extending 2 px above and below the track.
      g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);
      g.method_51439(this.field_22793, class_2561.method_43470("§ePreview:"), lx, sy + 140, 0xFFFFFFFF, false);
      // The preview is drawn at the real HUD coordinates in screen space, so dragging it sets the
      // live overlay position.
      int px = cfg.hudX;
      int py = cfg.hudY;
      int bw = ExpTrackOverlay.getWidth();
      int bh = ExpTrackOverlay.getHeight();
      boolean hovering = this.isOverHud(mouseX, mouseY);
      // The outline turns green while hovered to signal the box can be dragged.
      g.method_25294(px - 1, py - 1, px + bw + 1, py + bh + 1, hovering ? 0xFF55FF55 : 0x44FFFFFF);
      g.method_25294(px, py, px + bw, py + bh, cfg.getBgColor());
      int lineY = py + 6;
      g.method_51439(this.field_22793, class_2561.method_43470("EXP  75.94%"), px + 6, lineY, cfg.textColor, false);
      lineY += 12;
      g.method_51439(this.field_22793, class_2561.method_43470("/h   +2.31%"), px + 6, lineY, cfg.textColor, false);
      lineY += 12;
      g.method_51439(this.field_22793, class_2561.method_43470("Sess +1.45%"), px + 6, lineY, cfg.textColor, false);
      lineY += 12;
      g.method_51439(this.field_22793, class_2561.method_43470("LvlUp 10h 23m"), px + 6, lineY, cfg.textColor, false);
      g.method_51439(this.field_22793, class_2561.method_43470("§7Pos: " + px + ", " + py + "  — drag to move"), lx, sy + 153, 0xFFFFFFFF, false);
      // Called after the custom drawing so the widgets are painted on top of it.
      super.method_25394(g, mouseX, mouseY, pt);
   }

   @Override
   public boolean method_25402(class_11909 event, boolean doubleClick) {
      double mx = event.comp_4798();
      double my = event.comp_4799();
      int lx = this.leftX();
      // The slider is tested first, so a click where it overlaps the preview box adjusts opacity
      // rather than moving the box.
      if (this.isOverSlider(mx, my, lx)) {
         this.draggingSlider = true;
         this.applySlider(mx, lx);
         return true;
      } else if (this.isOverHud(mx, my)) {
         ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
         this.draggingHud = true;
         // Example: hudX 10, hudY 200 and a click at (30, 215) give offsets (20, 15).
         this.dragOffsetX = (int)(mx - cfg.hudX);
         this.dragOffsetY = (int)(my - cfg.hudY);
         return true;
      } else {
         return super.method_25402(event, doubleClick);
      }
   }

   @Override
   public boolean method_25406(class_11909 event) {
      // Saving happens here rather than on every drag step, so the file is written once per drag.
      if (this.draggingSlider) {
         this.draggingSlider = false;
         ExpTrackerConfigProcedure.save();
      }

      if (this.draggingHud) {
         this.draggingHud = false;
         ExpTrackerConfigProcedure.save();
      }

      return super.method_25406(event);
   }

   @Override
   public boolean method_25403(class_11909 event, double dx, double dy) {
      if (this.draggingSlider) {
         this.applySlider(event.comp_4798(), this.leftX());
         return true;
      } else if (this.draggingHud) {
         ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
         // Continuing the example, dragging to (100, 100) yields hudX 80 and hudY 85, before
         // clamping.
         cfg.hudX = (int)(event.comp_4798() - this.dragOffsetX);
         cfg.hudY = (int)(event.comp_4799() - this.dragOffsetY);
         // Keep the HUD box fully on screen
         cfg.hudX = Math.max(0, Math.min(this.field_22789 - ExpTrackOverlay.getWidth(), cfg.hudX));
         cfg.hudY = Math.max(0, Math.min(this.field_22790 - ExpTrackOverlay.getHeight(), cfg.hudY));
         return true;
      } else {
         return super.method_25403(event, dx, dy);
      }
   }

   /**
    * Bounds are inclusive on all four edges and use the sample-text width from
    * ExpTrackOverlay.getWidth.
    */
   private boolean isOverHud(double mx, double my) {
      ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
      return mx >= cfg.hudX && mx <= cfg.hudX + ExpTrackOverlay.getWidth() && my >= cfg.hudY && my <= cfg.hudY + ExpTrackOverlay.getHeight();
   }

   private boolean isOverSlider(double mx, double my, int sliderX) {
      // Adds a 4-pixel margin around the 150 × 8 track so the thin bar is easier to grab.
      return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= this.sliderAbsY - 4 && my <= this.sliderAbsY + SLIDER_H + 4;
   }

   private void applySlider(double mx, int sliderX) {
      // Clamped to 0..1, so clicks in the margin snap to the ends. Example: mx = lx + 75 gives
      // ratio 0.5 and bgOpacity 50.
      double ratio = Math.max(0.0D, Math.min(1.0D, (mx - sliderX) / SLIDER_W));
      ExpTrackerConfigProcedure.get().bgOpacity = (int)Math.round(ratio * 100.0D);
   }

   private void saveConfig() {
      ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
      // Only the enabled flag is copied here; the other settings were already written into cfg by
      // their own handlers.
      cfg.enabled = this.enableCheckbox.method_20372();
      ExpTrackerConfigProcedure.save();
      this.field_22787.field_1724.method_7353(class_2561.method_43470("§a✓ Exp Tracker config saved!"), false);
   }

   /**
    * Restores fixed values and saves, then rebuilds so the buttons and checkbox show them.
    */
   private void resetConfig() {
      ExpTrackerConfigProcedure cfg = ExpTrackerConfigProcedure.get();
      cfg.hudX = 10;
      cfg.hudY = 10;
      cfg.enabled = true;
      cfg.textColor = 0xFFFFFFFF;
      cfg.windowMinutes = 15;
      cfg.bgOpacity = 73;
      ExpTrackerConfigProcedure.save();
      this.draggingHud = false;
      this.draggingSlider = false;
      // Clearing the field makes the rebuild take cfg.enabled instead of carrying over the old
      // checkbox state.
      this.enableCheckbox = null;
      this.method_37067();
      this.method_25426();
      this.field_22787.field_1724.method_7353(class_2561.method_43470("§a✓ Exp Tracker config reset!"), false);
   }

   public boolean method_25421() {
      return false;
   }

   @Override
   public void updateMenuState(int elementType, String name, Object instance) {
   }
}
