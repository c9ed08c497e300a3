/*
 * Hooks the start of two class_310 methods so that each call reports a click to CpsClickHandler
 * before the original body runs.
 */
package fr.branonix.chapochapo.mixin;

import fr.branonix.chapochapo.feature.cps.CpsClickHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Compte les clics gauche (attaque) et droit (utiliser) faits dans le monde pour le compteur CPS.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class CpsClickMixin {
   /**
    * A HEAD injection runs before any early return in the target, so every call is counted,
    * whatever its outcome.
    */
   @Inject(method = "method_1536", at = @At("HEAD"))
   private void chapochapo$countLeftClick(CallbackInfoReturnable<Boolean> info) {
      CpsClickHandler.onLeftClick();
   }

   /**
    * This target returns nothing, hence the plain CallbackInfo, while the left-click target
    * returns a boolean.
    */
   @Inject(method = "method_1583", at = @At("HEAD"))
   private void chapochapo$countRightClick(CallbackInfo ci) {
      CpsClickHandler.onRightClick();
   }
}
