/*
 * Checks LegacyDeliveryAdapter.wrapIfLegacy directly on the test's own class loader, with no
 * mixins involved. Null, and a handler that already has a concrete current overload, both give
 * null. An object with only the player-caster overload gets an adapter instead, and that adapter
 * turns an exception from the wrapped method into a false result plus a message on System.err.
 */
package com.quasatia.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellHelper.DeliveryTarget;
import net.spell_engine.internals.SpellHelper.ImpactContext;

import org.junit.jupiter.api.Test;

class LegacyDeliveryAdapterTest {
    /**
     * Implements the current interface and also declares the player-caster overload. It must still
     * not be wrapped, because its class_1309 overload is concrete.
     */
    static class BothOverloads implements SpellHandlers.CustomDelivery {
        @Override
        public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1309 caster,
                List<DeliveryTarget> targets, ImpactContext context, class_243 position) {
            return true;
        }

        public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                List<DeliveryTarget> targets, ImpactContext context, class_243 position) {
            return true;
        }
    }

    /**
     * Implements no interface at all, so wrapIfLegacy has to recognize the legacy handler by its
     * method's signature alone.
     */
    static class ThrowingLegacy {
        public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                List<DeliveryTarget> targets, ImpactContext context, class_243 position) {
            throw new IllegalStateException("legacy handler failed");
        }
    }

    @Test
    void onlyAHandlerWithoutAConcreteCurrentOverloadIsWrapped() {
        assertNull(LegacyDeliveryAdapter.wrapIfLegacy(null));
        assertNull(LegacyDeliveryAdapter.wrapIfLegacy(new BothOverloads()));
    }

    @Test
    void aLegacyOverloadThatThrowsCountsAsNotHandledAndIsLogged() {
        var adapter = LegacyDeliveryAdapter.wrapIfLegacy(new ThrowingLegacy());
        assertNotNull(adapter);
        var logged = new ByteArrayOutputStream();
        var err = System.err;
        // Only System.err is captured, since that is where the adapter is expected to log the
        // failure.
        System.setErr(new PrintStream(logged, true));
        try {
            // Passes a player caster, as the legacy overload requires, together with an empty
            // target list and unit factors. The call must return false rather than let the
            // exception through.
            assertFalse(adapter.onSpellDelivery(new class_1937(), new class_6880<>(new Spell(1, "x:y")),
                    new class_1657("Player"), List.of(), new ImpactContext(1, 1, 1), new class_243(0, 0, 0)));
        } finally {
            System.setErr(err);
        }
        assertTrue(logged.toString().contains("IllegalStateException: legacy handler failed"), logged.toString());
    }
}
