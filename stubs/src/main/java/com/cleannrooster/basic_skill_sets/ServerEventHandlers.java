// Stand-in for Basic Skill Sets' server event handlers, built against the older Spell Engine (the legacy.* stand-ins,
// whose prefix the loader stand-in strips). The mixin names the range handler lambda$register$5, so five other
// handlers come before it here, for javac to number it so; what they return doesn't matter.
package com.cleannrooster.basic_skill_sets;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import legacy.net.spell_engine.internals.SpellHelper;
import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

public class ServerEventHandlers {
    public static final Map<String, BiFunction<class_1657, class_6880<Spell>, Object>> HANDLERS =
            new LinkedHashMap<>();

    public static void register() {
        HANDLERS.put("caster", (player, spell) -> player);
        HANDLERS.put("entry", (player, spell) -> spell);
        HANDLERS.put("spell", (player, spell) -> spell.value());
        HANDLERS.put("delivery", (player, spell) -> spell.value().customDelivery());
        HANDLERS.put("name", (player, spell) -> player.toString());
        HANDLERS.put("range", (player, spell) -> SpellHelper.getRange(player, spell));
    }
}
