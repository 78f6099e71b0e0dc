// Stand-in for Minecraft's Tiers (the real game replaces stubs/).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    DIAMOND(1561, 3.0f), NETHERITE(2031, 4.0f);

    private final int uses;
    private final float damage;

    Tiers(int uses, float damage) { this.uses = uses; this.damage = damage; }
    @Override public int getUses() { return uses; }
    @Override public float getAttackDamageBonus() { return damage; }
}
