// Stand-in for Spell Engine's spell definition as it is today: its range and the id of its custom delivery.
package net.spell_engine.api.spell;

public record Spell(float range, String customDelivery) {
}
