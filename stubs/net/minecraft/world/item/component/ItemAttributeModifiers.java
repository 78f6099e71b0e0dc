// Stand-in for Minecraft's ItemAttributeModifiers (the real game replaces stubs/): the held item's attack bonuses.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {}
