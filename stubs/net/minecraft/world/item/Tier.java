// Stand-in for Minecraft's Tier (the real game replaces stubs/).
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getAttackDamageBonus();
}
