/*
 * Redirects one call in the Spellstrike delivery to an identical call made from this class, so the
 * target never depends on its own compiled link to that method. The plugin applies it
 * unconditionally, since its name ends in neither checked suffix.
 */
package com.quasatia.mixin;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the {@code SpellHelper.deliver(...)} call in Spellblades' Spellstrike delivery through this class, which
 * makes the same call against the Spell Engine present at runtime.
 */
@Pseudo
@Mixin(targets = "com.cleannrooster.spellblades.Spells.SpellCustomDelivery$Spellstrike", remap = false)
public abstract class SpellstrikeDeliverMixin {
    /**
     * The descriptor picks the deliver overload with a player caster and a completion consumer;
     * require = 0 lets loading go on if no such call is found.
     */
    @Redirect(method = "onSpellDelivery",
            at = @At(value = "INVOKE",
                    target = "Lnet/spell_engine/internals/SpellHelper;deliver(Lnet/minecraft/class_1937;Lnet/minecraft/class_6880;Lnet/minecraft/class_1657;Ljava/util/List;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Lnet/minecraft/class_243;Ljava/util/function/Consumer;)Z"),
            remap = false, require = 0)
    private boolean quasatia$deliver(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                                     List<SpellHelper.DeliveryTarget> targets, SpellHelper.ImpactContext context,
                                     class_243 position, Consumer<SpellHelper.DeliveryCompletion> onComplete) {
        // Arguments pass through unchanged and in order, and the boolean goes back to
        // onSpellDelivery.
        return SpellHelper.deliver(world, spell, caster, targets, context, position, onComplete);
    }
}
