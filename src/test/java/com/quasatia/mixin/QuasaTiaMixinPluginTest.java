/*
 * Checks which mixins QuasaTiaMixinPlugin allows to apply, using nested fixture classes as
 * targets. A bridging mixin is refused when its target class cannot be found or when the target
 * already declares the current form. SpellHandlersMixin, by contrast, applies even to a missing
 * target.
 */
package com.quasatia.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.junit.jupiter.api.Test;

class QuasaTiaMixinPluginTest {
    /**
     * Nested classes are looked up by their binary name, for example
     * com.quasatia.mixin.QuasaTiaMixinPluginTest$BothShapes.
     */
    private static final String FIXTURES = QuasaTiaMixinPluginTest.class.getName() + "$";

    /**
     * Also has the legacy renderEffect, yet having the id-first overload is enough for the
     * renderer mixin to be skipped.
     */
    static class BothShapes {
        public void renderEffect(int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
                class_4597 vertexConsumers, int light) {}

        public void renderEffect(long id, int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
                class_4597 vertexConsumers, int light) {}
    }

    static class CurrentOnly {
        public void renderEffect(long id, int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
                class_4597 vertexConsumers, int light) {}
    }

    /**
     * Declaring a total() method at all is enough to skip the mixin that would add it.
     */
    static class ImpactContextWithTotal {
        public float total() {
            return 1;
        }
    }

    private final QuasaTiaMixinPlugin plugin = new QuasaTiaMixinPlugin();

    @Test
    void bridgesAreSkippedWhereTheTargetIsAbsentOrAlreadyCurrent() {
        assertFalse(plugin.shouldApplyMixin("net.absent_mod.AbsentRenderer", "com.quasatia.mixin.RageRendererMixin"));
        assertFalse(plugin.shouldApplyMixin(FIXTURES + "BothShapes", "com.quasatia.mixin.RageRendererMixin"));
        assertFalse(plugin.shouldApplyMixin(FIXTURES + "CurrentOnly", "com.quasatia.mixin.RageRendererMixin"));
        assertFalse(plugin.shouldApplyMixin(FIXTURES + "ImpactContextWithTotal",
                "com.quasatia.mixin.ImpactContextTotalMixin"));
    }

    @Test
    void everyOtherMixinApplies() {
        assertTrue(plugin.shouldApplyMixin("net.absent_mod.AbsentHandlers", "com.quasatia.mixin.SpellHandlersMixin"));
    }
}
