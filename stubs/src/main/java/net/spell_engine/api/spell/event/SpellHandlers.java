// Stand-in for Spell Engine's SpellHandlers as it is today: custom deliveries take a living-entity caster.
package net.spell_engine.api.spell.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

public class SpellHandlers {
    public interface CustomDelivery {
        boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1309 caster,
                List<SpellHelper.DeliveryTarget> targets, SpellHelper.ImpactContext context, class_243 position);
    }

    /** The registered custom deliveries, keyed by the string form of their ids. */
    public static final Map<String, CustomDelivery> customDelivery = new ConcurrentHashMap<>();

    public static void registerCustomDelivery(class_2960 id, CustomDelivery handler) {
        customDelivery.put(id.toString(), handler);
    }
}
