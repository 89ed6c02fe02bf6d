package com.quasatia.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Restores {@code total()} on {@code ImpactContext}. Applied only when the plugin finds the method missing.
 */
@Pseudo
@Mixin(targets = "net.spell_engine.internals.SpellHelper$ImpactContext", remap = false)
public abstract class ImpactContextTotalMixin {
    @Shadow public abstract float channel();

    @Shadow public abstract float distance();

    @Shadow public abstract float charge();

    /** The product of the three impact scalars. */
    public float total() {
        // Example: channel 0.5, distance 0.8 and charge 1.0 give 0.4; any zero factor makes the
        // total zero.
        return this.channel() * this.distance() * this.charge();
    }
}
