/*
 * Redirects SpellHelper.deliver's call to a custom delivery handler so that a handler lacking the
 * current onSpellDelivery signature does not abort delivery. The call is first made normally. An
 * AbstractMethodError switches to a reflective fallback that finds a six-parameter onSpellDelivery
 * taking class_1657 third, caches that lookup per handler class, and invokes it. Every failure
 * path returns false, reporting the delivery as not handled.
 */
package com.quasatia.mixin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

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
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(value = SpellHelper.class, remap = false)
public abstract class SpellHelperDeliveryMixin {

    private static final Logger QUASATIA$LOG = LoggerFactory.getLogger("Spell Fix");
    /**
     * Keyed by handler class; an empty Optional records that no usable legacy method exists, so
     * later deliveries skip the reflective scan.
     */
    private static final Map<Class<?>, Optional<Method>> QUASATIA$LEGACY = new ConcurrentHashMap<>();

    @Redirect(
            method = "deliver",
            at = @At(value = "INVOKE", target = "Lnet/spell_engine/api/spell/event/SpellHandlers$CustomDelivery;onSpellDelivery(Lnet/minecraft/class_1937;Lnet/minecraft/class_6880;Lnet/minecraft/class_1309;Ljava/util/List;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Lnet/minecraft/class_243;)Z"),
            remap = false,
            require = 0)
    private static boolean quasatia$safeDelivery(SpellHandlers.CustomDelivery handler, class_1937 world,
                                                 class_6880<Spell> spell, class_1309 caster,
                                                 List<SpellHelper.DeliveryTarget> targets,
                                                 SpellHelper.ImpactContext context, class_243 position) {
        try {
            return handler.onSpellDelivery(world, spell, caster, targets, context, position);
        } catch (AbstractMethodError mismatch) {
            // Thrown when the handler's class has no implementation of the interface method as
            // currently declared, as with handlers compiled against an older signature.
            return quasatia$callLegacy(handler, world, spell, caster, targets, context, position);
        }
    }

    // Handlers built against the older API take a player as the third parameter; find and call that variant.
    private static boolean quasatia$callLegacy(SpellHandlers.CustomDelivery handler, class_1937 world,
                                               class_6880<Spell> spell, class_1309 caster,
                                               List<SpellHelper.DeliveryTarget> targets,
                                               SpellHelper.ImpactContext context, class_243 position) {
        // The legacy variant needs a class_1657, so any other caster cannot be passed on and
        // counts as not handled.
        if (!(caster instanceof class_1657 player)) {
            return false;
        }
        Optional<Method> legacy = QUASATIA$LEGACY.computeIfAbsent(handler.getClass(), type -> {
            for (Method m : type.getMethods()) {
                if (!m.getName().equals("onSpellDelivery")) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                // Only arity, third parameter type and boolean return are checked, so the first
                // such method getMethods yields is used.
                if (p.length == 6 && p[2] == class_1657.class && m.getReturnType() == boolean.class) {
                    try {
                        m.setAccessible(true);
                    } catch (RuntimeException inaccessible) {
                        // The class is then cached as having no usable method.
                        return Optional.empty();
                    }
                    return Optional.of(m);
                }
            }
            return Optional.empty();
        });
        if (legacy.isEmpty()) {
            return false;
        }
        try {
            Object result = legacy.get().invoke(handler, world, spell, player, targets, context, position);
            // A null or non-Boolean result counts as false.
            return result instanceof Boolean handled && handled;
        } catch (ReflectiveOperationException | RuntimeException failed) {
            // Exceptions thrown inside the handler arrive wrapped in InvocationTargetException and
            // are logged with their stack trace.
            QUASATIA$LOG.warn("Legacy custom delivery {} failed", handler.getClass().getName(), failed);
            return false;
        }
    }
}
