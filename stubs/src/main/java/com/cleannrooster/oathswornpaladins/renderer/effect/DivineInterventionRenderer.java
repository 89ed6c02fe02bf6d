// Stand-in for Oathsworn Paladins's effect renderer, built against the older Spell Engine: only the legacy renderEffect.
package com.cleannrooster.oathswornpaladins.renderer.effect;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class DivineInterventionRenderer {
    public void renderEffect(int baseLight, class_1309 entity, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        System.out.println("DivineInterventionRenderer draws " + entity + ": baseLight=" + baseLight
                + " tickDelta=" + tickDelta + " light=" + light);
    }
}
