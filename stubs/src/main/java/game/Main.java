// The example: plays the game's part, and the other mods' start, on the stand-ins. Run it through loader.Launch so
// that the mod's mixins apply; each line it prints is a result of the mod's own code.
package game;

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
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellHelper;
import net.witcher_rpg.client.effect.QuenActiveShieldRenderer;

public class Main {
    public static void main(String[] args) throws Exception {
        SpellCustomDelivery.register();
        ServerEventHandlers.register();
        SpellHandlers.customDelivery.forEach((id, handler) ->
                System.out.println("custom delivery " + id + " -> " + handler.getClass().getName()));

        var world = new class_1937();
        var player = new class_1657("Player");
        var zombie = new class_1309("Zombie");
        var targets = List.of(new SpellHelper.DeliveryTarget(zombie));
        var context = new SpellHelper.ImpactContext(0.5F, 0.8F, 1.0F);
        var position = new class_243(0, 64, 0);
        var spellstrike = new class_6880<>(new Spell(12.0F, "spellblades:spellstrike"));
        System.out.println("Spellstrike for a player: "
                + SpellHelper.deliver(world, spellstrike, player, targets, context, position));
        System.out.println("Spellstrike for a non-player: "
                + SpellHelper.deliver(world, spellstrike, zombie, targets, context, position));

        // A legacy handler put straight into the map, past registerCustomDelivery.
        SpellHandlers.customDelivery.put("game:legacy",
                (SpellHandlers.CustomDelivery) (Object) new SpellCustomDelivery.Spellstrike());
        var legacy = new class_6880<>(new Spell(8.0F, "game:legacy"));
        System.out.println("Unregistered legacy delivery for a player: "
                + SpellHelper.deliver(world, legacy, player, targets, context, position));
        System.out.println("Unregistered legacy delivery for a non-player: "
                + SpellHelper.deliver(world, legacy, zombie, targets, context, position));

        // Today's API has no total(): reached as an older mod reaches it.
        System.out.println("ImpactContext " + context + " total() = "
                + SpellHelper.ImpactContext.class.getMethod("total").invoke(context));
        System.out.println("Basic Skill Sets range for " + spellstrike.value() + ": "
                + ServerEventHandlers.HANDLERS.get("range").apply(player, spellstrike));

        // Spell Engine reaches renderers through the current signature, with the effect's id first.
        for (Object renderer : List.of(new ArcaneOverDriveRenderer(), new DivineInterventionRenderer(),
                new MarkRenderer(), new QuenActiveShieldRenderer(), new RageRenderer(), new SmiteRenderer())) {
            renderer.getClass().getMethod("renderEffect", long.class, int.class, class_1309.class, float.class,
                    class_4587.class, class_4597.class, int.class)
                    .invoke(renderer, 1L, 15, player, 0.5F, new class_4587(), new class_4597(), 240);
        }
    }
}
