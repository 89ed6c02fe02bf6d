// The jobs' scenarios. JobsTest loads this class through the loader stand-in, so the mod's mixins apply here as in
// the game; each method plays one job and returns what it saw.
package com.quasatia;

import java.util.List;

import com.cleannrooster.basic_skill_sets.ServerEventHandlers;
import com.cleannrooster.oathswornpaladins.renderer.effect.DivineInterventionRenderer;
import com.cleannrooster.oathswornpaladins.renderer.effect.MarkRenderer;
import com.cleannrooster.oathswornpaladins.renderer.effect.SmiteRenderer;
import com.cleannrooster.spellblades.Spells.SpellCustomDelivery;
import net.berserker_rpg.client.effect.RageRenderer;
import net.forcemaster_rpg.client.effect.ArcaneOverDriveRenderer;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.SpellHelper.ImpactContext;
import net.witcher_rpg.client.effect.QuenActiveShieldRenderer;

/**
 * Every job reads the static fixtures below. Because Launch.boot() caches its loader, this class
 * and the handler maps that jobs fill are initialized once and shared by all jobs in one test run.
 */
public class Jobs {
    private static final class_1937 WORLD = new class_1937();
    private static final class_1657 PLAYER = new class_1657("Player");
    private static final class_1309 ZOMBIE = new class_1309("Zombie");
    private static final List<SpellHelper.DeliveryTarget> TARGETS = List.of(new SpellHelper.DeliveryTarget(ZOMBIE));
    /**
     * These are the three factors whose product total() is expected to give: 0.5 × 0.8 × 0.25 =
     * 0.1.
     */
    private static final ImpactContext CONTEXT = new ImpactContext(0.5F, 0.8F, 0.25F);
    private static final class_243 POSITION = new class_243(1, 2, 3);

    /**
     * The method is called by reflection because each renderer is compiled with only the
     * six-argument renderEffect. The seven-argument form, with the id first, exists only if a
     * mixin added it, and getMethod throws NoSuchMethodException otherwise. The id 7 never shows
     * in the printout, since the legacy body has no id parameter.
     */
    public static void render() throws Exception {
        for (Object renderer : List.of(new ArcaneOverDriveRenderer(), new DivineInterventionRenderer(),
                new MarkRenderer(), new QuenActiveShieldRenderer(), new RageRenderer(), new SmiteRenderer())) {
            renderer.getClass().getMethod("renderEffect", long.class, int.class, class_1309.class, float.class,
                    class_4587.class, class_4597.class, int.class)
                    .invoke(renderer, 7L, 15, PLAYER, 0.5F, new class_4587(), new class_4597(), 240);
        }
    }

    /**
     * Reached by reflection, as an older mod would reach it, because total() is not declared on
     * the ImpactContext this class compiles against.
     */
    public static Object total() throws Exception {
        return ImpactContext.class.getMethod("total").invoke(CONTEXT);
    }

    /** The handler stored for Spellstrike, and whether a current handler is stored as it was given. */
    public static List<Object> register() {
        // This call goes through the legacy registerCustomDelivery, which the prefix strip points
        // at the current one. JobsTest expects the stored handler to be a LegacyDeliveryAdapter
        // rather than the Spellstrike itself.
        SpellCustomDelivery.register();
        // This handler already has the current shape, so it must be stored unchanged. The identity
        // check below is true only if it was not wrapped.
        SpellHandlers.CustomDelivery current = (world, spell, caster, targets, context, position) -> true;
        SpellHandlers.registerCustomDelivery(new class_2960("jobs", "current"), current);
        return List.of(SpellHandlers.customDelivery.get("spellblades:spellstrike").getClass().getName(),
                SpellHandlers.customDelivery.get("jobs:current") == current);
    }

    /** What SpellHelper.deliver gives a player and a non-player for a legacy handler put straight into the map. */
    public static List<Boolean> deliverUnregistered() {
        // Putting the handler straight into the map bypasses registerCustomDelivery, so no adapter
        // is made at registration. The cast through Object compiles, and it also passes at run
        // time once the loader has stripped the prefix from Spellstrike's interface. JobsTest
        // expects true for the player caster and false for the zombie.
        SpellHandlers.customDelivery.put("jobs:legacy",
                (SpellHandlers.CustomDelivery) (Object) new SpellCustomDelivery.Spellstrike());
        var spell = new class_6880<>(new Spell(8.0F, "jobs:legacy"));
        return List.of(SpellHelper.deliver(WORLD, spell, PLAYER, TARGETS, CONTEXT, POSITION),
                SpellHelper.deliver(WORLD, spell, ZOMBIE, TARGETS, CONTEXT, POSITION));
    }

    /** A legacy handler put straight into the map that throws when a player's spell is delivered. */
    public static boolean deliverFailing() {
        // The exception must not escape deliver: JobsTest looks for it only in the captured
        // output, and an escaping exception would fail the job.
        SpellHandlers.customDelivery.put("jobs:failing", (SpellHandlers.CustomDelivery) (Object) new Failing());
        return SpellHelper.deliver(WORLD, new class_6880<>(new Spell(8.0F, "jobs:failing")), PLAYER, TARGETS, CONTEXT,
                POSITION);
    }

    /**
     * Implements the legacy interface, whose name the loader rewrites to the current one, so the
     * cast above succeeds inside the game loader.
     */
    static class Failing implements legacy.net.spell_engine.api.spell.event.SpellHandlers.CustomDelivery {
        @Override
        public boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster,
                List<SpellHelper.DeliveryTarget> targets, ImpactContext context, class_243 position) {
            throw new IllegalStateException("legacy handler failed");
        }
    }

    /**
     * Calls the handler directly rather than through deliver, so what is exercised is its own call
     * to the older seven-argument SpellHelper.deliver. JobsTest expects its completion callback to
     * print the zombie target.
     */
    public static void spellstrike() {
        new SpellCustomDelivery.Spellstrike().onSpellDelivery(WORLD,
                new class_6880<>(new Spell(12.0F, "spellblades:spellstrike")), PLAYER, TARGETS, CONTEXT, POSITION);
    }

    public static Object range() {
        ServerEventHandlers.register();
        // register() must run first, or get("range") would find nothing. The handler calls the
        // legacy getRange with a player caster, and JobsTest expects back 9.5, the first value
        // passed to Spell.
        return ServerEventHandlers.HANDLERS.get("range").apply(PLAYER, new class_6880<>(new Spell(9.5F, null)));
    }
}
