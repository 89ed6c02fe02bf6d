package com.quasatia.compat;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a {@link SpellHandlers.CustomDelivery} that only implements the older {@code onSpellDelivery} overload,
 * whose caster parameter is a player, and exposes it through the current overload with a living-entity caster.
 * The legacy method is called reflectively, and only when the caster is a player.
 */
public final class LegacyDeliveryAdapter implements SpellHandlers.CustomDelivery {
    private static final Logger LOGGER = LoggerFactory.getLogger("Spell Fix");
    private final Object handler;
    private final Method legacy;

    private LegacyDeliveryAdapter(Object handler, Method legacy) {
        this.handler = handler;
        this.legacy = legacy;
    }

    /**
     * An adapter for the handler if it has a legacy player-caster overload and no concrete current one;
     * null otherwise, or if the legacy method can't be made accessible.
     */
    public static LegacyDeliveryAdapter wrapIfLegacy(Object handler) {
        if (handler == null) {
            return null;
        }
        boolean hasCurrent = false;
        Method legacy = null;
        // getMethods also returns the interface's abstract declarations, so only a concrete
        // overload with a living-entity caster counts as current.
        for (Method m : handler.getClass().getMethods()) {
            if (!m.getName().equals("onSpellDelivery") || m.getReturnType() != boolean.class) {
                continue;
            }
            var p = m.getParameterTypes();
            if (p.length != 6) {
                continue;
            }
            // Parameter types are compared exactly, so a caster typed as a subclass or supertype
            // of these counts as neither overload.
            if (p[2] == class_1309.class) {
                if (!Modifier.isAbstract(m.getModifiers())) {
                    hasCurrent = true;
                }
            } else if (p[2] == class_1657.class) {
                // If several legacy overloads match, the last one listed is kept.
                legacy = m;
            }
        }
        if (hasCurrent || legacy == null) {
            return null;
        }
        try {
            // Needed so a public method declared on a non-public class can still be invoked; a
            // refusal here shows up as a runtime exception.
            legacy.setAccessible(true);
        } catch (RuntimeException inaccessible) {
            return null;
        }
        return new LegacyDeliveryAdapter(handler, legacy);
    }

    /** Forwards to the legacy overload for player casters; any other caster, or a failed call (logged), yields false. */
    @Override
    public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellHelper.DeliveryTarget> targets, SpellHelper.ImpactContext context, class_243 position) {
        if (caster instanceof class_1657 player) {
            try {
                Object result = legacy.invoke(handler, world, spell, player, targets, context, position);
                // A null or non-Boolean result counts as not handled.
                return result instanceof Boolean handled && handled;
            } catch (ReflectiveOperationException | RuntimeException failed) {
                LOGGER.warn("Legacy custom delivery {} failed", handler.getClass().getName(), failed);
                return false;
            }
        }
        return false;
    }
}
