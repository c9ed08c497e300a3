package fr.branonix.chapochapo.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Expose les champs privés de HandledScreen nécessaires pour calculer l'origine du conteneur.

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    /**
     * These accessors read the screen's background origin, the same two values the render mixins
     * hand to RarityScreenOverlay.render as the container origin.
     */
    @Accessor("field_2776")
    int chapochapo$getBgX();

    @Accessor("field_2800")
    int chapochapo$getBgY();

    @Accessor("field_2792")
    int chapochapo$getImageWidth();
}
