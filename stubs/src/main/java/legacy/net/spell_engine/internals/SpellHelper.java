// Compile-time stand-in for the older Spell Engine's SpellHelper, whose casters were players. The loader stand-in
// strips the "legacy." prefix from every class it reads, so the mods' stand-ins built against this hold the old
// descriptors, as the real mods' jars do; this class itself is never loaded.
package legacy.net.spell_engine.internals;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper.DeliveryCompletion;
import net.spell_engine.internals.SpellHelper.DeliveryTarget;
import net.spell_engine.internals.SpellHelper.ImpactContext;

public class SpellHelper {
    public static native float getRange(class_1657 caster, class_6880<Spell> spell);

    public static native boolean deliver(class_1937 world, class_6880<Spell> spell, class_1657 caster,
            List<DeliveryTarget> targets, ImpactContext context, class_243 position,
            Consumer<DeliveryCompletion> onComplete);
}
