/*
 * Records, as plain text, every message passed to method_1758 of class_329 on the client, so that
 * other code can read the latest one from ActionBarState.current.
 */
package fr.branonix.chapochapo.mixin;

import fr.branonix.chapochapo.common.ActionBarState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cette class est utilisée pour capturer les messages de l'actionbar avant ils ne soient réécris..
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class ActionBarMixin {
   /**
    * Runs at HEAD and never cancels, so the original call always proceeds unchanged after the
    * capture.
    */
   @Inject(method = "method_1758", at = @At("HEAD"))
   private void chapochapo$captureActionBar(class_2561 message, boolean tinted, CallbackInfo ci) {
      // A null message stores an empty string, so readers never see null here and an earlier
      // message is not left behind.
      ActionBarState.current = message != null ? message.getString() : "";
   }
}
