package fr.branonix.chapochapo.mixin;

import fr.branonix.chapochapo.rarity.RarityScreenOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public class ScreenRenderMixin {
    /**
     * Runs at TAIL of every handled screen's render, so the overlay appears above the container
     * contents.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void chapochapo$renderRarityOverlay(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_465<?> screen = (class_465<?>) (Object) this;
        // The player inventory's render calls this one too, and InventoryScreenRenderMixin draws
        // its overlay, so it is not drawn a second time here.
        if (screen instanceof class_490) return;
        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        // The background origin is read at each frame, so a resized or moved screen is followed.
        RarityScreenOverlay.render(screen, ctx, mouseX, mouseY, acc.chapochapo$getBgX(), acc.chapochapo$getBgY());
    }
}
