package com.quasatia.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the {@code SpellHelper.getRange(...)} call in a Basic Skill Sets server event handler through this class,
 * which makes the same call against the Spell Engine present at runtime.
 */
@Pseudo
@Mixin(targets = "com.cleannrooster.basic_skill_sets.ServerEventHandlers", remap = false)
public abstract class BasicSkillSetsRangeMixin {
    /**
     * With require = 0, a missing lambda or call site is skipped without failing the load, and the
     * handler keeps its own call.
     */
    @Redirect(method = "lambda$register$5",
            at = @At(value = "INVOKE", target = "Lnet/spell_engine/internals/SpellHelper;getRange(Lnet/minecraft/class_1657;Lnet/minecraft/class_6880;)F"),
            remap = false, require = 0)
    private static float quasatia$getRange(class_1657 caster, class_6880<Spell> spell) {
        // The arguments are passed through unchanged, so the range is whatever the runtime
        // getRange returns.
        return SpellHelper.getRange(caster, spell);
    }
}
