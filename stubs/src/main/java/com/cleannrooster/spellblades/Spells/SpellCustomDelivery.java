// Stand-in for Spellblades' custom deliveries, built against the older Spell Engine (the legacy.* stand-ins, whose
// prefix the loader stand-in strips): Spellstrike takes a player caster and calls the older SpellHelper.deliver.
package com.cleannrooster.spellblades.Spells;

import java.util.List;

import legacy.net.spell_engine.api.spell.event.SpellHandlers;
import legacy.net.spell_engine.internals.SpellHelper;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper.DeliveryTarget;
import net.spell_engine.internals.SpellHelper.ImpactContext;

public class SpellCustomDelivery {
    public static void register() {
        SpellHandlers.registerCustomDelivery(new class_2960("spellblades", "spellstrike"), new Spellstrike());
    }

    public static class Spellstrike implements SpellHandlers.CustomDelivery {
        @Override
        public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                List<DeliveryTarget> targets, ImpactContext context, class_243 position) {
            return SpellHelper.deliver(world, spell, caster, targets, context, position,
                    done -> System.out.println("Spellstrike by " + caster + " completed on " + done.targets()));
        }
    }
}
