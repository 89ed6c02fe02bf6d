// Compile-time stand-in for the older Spell Engine's SpellHandlers, whose custom deliveries took a player caster.
// The loader stand-in strips the "legacy." prefix from every class it reads, so the mods' stand-ins built against
// this hold the old descriptors, as the real mods' jars do; this class itself is never loaded.
package legacy.net.spell_engine.api.spell.event;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

public class SpellHandlers {
    public interface CustomDelivery {
        boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                List<SpellHelper.DeliveryTarget> targets, SpellHelper.ImpactContext context, class_243 position);
    }

    public static native void registerCustomDelivery(class_2960 id, CustomDelivery handler);
}
