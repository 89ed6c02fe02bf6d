// Stand-in for Spell Engine's SpellHelper as it is today: living-entity casters, and no total() on ImpactContext.
package net.spell_engine.internals;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;

public class SpellHelper {
    public record ImpactContext(float channel, float distance, float charge) {
    }

    public record DeliveryTarget(class_1309 entity) {
    }

    public record DeliveryCompletion(List<DeliveryTarget> targets) {
    }

    public static float getRange(class_1309 caster, class_6880<Spell> spell) {
        return spell.value().range();
    }

    /** Hands the spell to its registered custom delivery; false if it has none or the handler declines. */
    public static boolean deliver(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<DeliveryTarget> targets, ImpactContext context, class_243 position) {
        var handler = SpellHandlers.customDelivery.get(spell.value().customDelivery());
        return handler != null && handler.onSpellDelivery(world, spell, caster, targets, context, position);
    }

    /** Delivers to the targets: hands a completion naming them to onComplete; false with no target. */
    public static boolean deliver(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<DeliveryTarget> targets, ImpactContext context, class_243 position,
            Consumer<DeliveryCompletion> onComplete) {
        if (targets.isEmpty()) {
            return false;
        }
        onComplete.accept(new DeliveryCompletion(List.copyOf(targets)));
        return true;
    }
}
