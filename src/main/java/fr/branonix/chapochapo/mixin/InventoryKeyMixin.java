/*
 * Intercepts key handling in class_465 screens: while a focused class_342 text field reports
 * method_25370 as true, keys other than Escape go to that field instead of the screen's own
 * handling.
 */
package fr.branonix.chapochapo.mixin;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public abstract class InventoryKeyMixin extends class_437 {
    /**
     * The constructor only forwards the title so the class compiles against class_437.
     */
    protected InventoryKeyMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void chapochapo$blockInventoryCloseWhileTyping(class_11908 event, CallbackInfoReturnable<Boolean> info) {
        // Si un champ de texte possède le focus, lui transmet toutes les touches sauf Échap
        class_364 focused = this.method_25399();
        if (focused instanceof class_342 edit && edit.method_25370()) {
            // Escape is not consumed here, so the original handler still receives it.
            if (event.comp_4795() != GLFW.GLFW_KEY_ESCAPE) {
                // Setting a return value cancels the original method, so the screen never handles
                // this key and the caller gets the field's own result.
                info.setReturnValue(edit.method_25404(event));
            }
        }
    }
}
