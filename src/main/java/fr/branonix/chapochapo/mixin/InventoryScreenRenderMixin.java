/*
 * After class_490 finishes rendering, draws the rarity overlay over it, passing the container
 * origin read through HandledScreenAccessor.
 */
package fr.branonix.chapochapo.mixin;

import fr.branonix.chapochapo.rarity.RarityScreenOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Applique l'overlay de rareté sur l'inventaire du joueur.

@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public class InventoryScreenRenderMixin {
    /**
     * TAIL means the screen's own drawing is done, so the overlay is painted on top.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void chapochapo$renderRarityOverlay(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The cast goes through Object because the compiler sees this mixin type, while at runtime
        // the instance is class_490.
        class_490 screen = (class_490) (Object) this;
        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        RarityScreenOverlay.render(screen, ctx, mouseX, mouseY, acc.chapochapo$getBgX(), acc.chapochapo$getBgY());
    }
}
