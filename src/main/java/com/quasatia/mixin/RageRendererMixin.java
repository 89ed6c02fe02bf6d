package com.quasatia.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Adds the current {@code renderEffect} signature, with its leading {@code long} parameter, to a renderer that only
 * has the legacy one. Applied only when the plugin finds the legacy shape.
 */
@Pseudo
@Mixin(targets = "net.berserker_rpg.client.effect.RageRenderer", remap = false)
public abstract class RageRendererMixin {
    /**
     * Binds to the target's legacy method; the plugin applies this mixin only when an int-first
     * renderEffect exists and no long-first one does.
     */
    @Shadow
    public abstract void renderEffect(int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light);

    /** The current signature; the leading {@code long} is ignored and the call goes to the legacy method. */
    public void renderEffect(
            long id,
            int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        // The id is dropped, so the legacy rendering cannot vary with it.
        this.renderEffect(baseLight, entity, tickDelta, matrices, vertexConsumers, light);
    }
}
