/*
 * Lets outside code call method_37063 on any class_437 by casting the screen to this interface.
 */
package fr.branonix.chapochapo.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// Expose Screen.addRenderableWidget

@Mixin(class_437.class)
public interface ScreenInvoker {
    /**
     * The bound accepts only widgets that are class_364, class_4068 and class_6379 at once.
     */
    @Invoker("method_37063")
    <T extends class_364 & class_4068 & class_6379> T chapochapo$addRenderableWidget(T widget);
}
