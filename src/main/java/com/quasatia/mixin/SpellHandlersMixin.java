package com.quasatia.mixin;

import com.quasatia.compat.LegacyDeliveryAdapter;

import net.minecraft.class_2960;
import net.spell_engine.api.spell.event.SpellHandlers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts custom delivery registration. A handler that only implements the legacy player-caster overload is
 * stored wrapped in a {@link LegacyDeliveryAdapter} and the original registration is cancelled; any other handler
 * is registered as usual.
 */
@Mixin(value = SpellHandlers.class, remap = false)
public abstract class SpellHandlersMixin {
    private static final Logger QUASATIA$LOG = LoggerFactory.getLogger("Spell Fix");

    /**
     * require = 1 makes a missing registerCustomDelivery fail the load rather than pass silently.
     */
    @Inject(method = "registerCustomDelivery", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void quasatia$adaptLegacyDelivery(
            class_2960 id, SpellHandlers.CustomDelivery handler, CallbackInfo ci) {
        // A null handler yields no adapter and goes on to the original registration.
        var adapter = LegacyDeliveryAdapter.wrapIfLegacy(handler);
        if (adapter == null) {
            QUASATIA$LOG.debug("Saw custom delivery '{}' from {} - already current, left alone",
                    id, handler == null ? "<null>" : handler.getClass().getName());
            return;
        }
        // The map is written directly because the original method is cancelled next; the key is
        // the id's string form.
        SpellHandlers.customDelivery.put(id.toString(), adapter);
        // Cancelling after the put means the unwrapped legacy handler is never registered.
        ci.cancel();
        QUASATIA$LOG.info("Adapted legacy custom delivery '{}' from {}", id, handler.getClass().getName());
    }
}
