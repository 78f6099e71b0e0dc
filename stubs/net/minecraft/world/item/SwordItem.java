// Stand-in for Minecraft's SwordItem (the real game replaces stubs/): durability from its tier.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends Item {
    public SwordItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
    }

    /** A player's base attack of 1 plus the tier's bonus and the sword's own; a base speed of 4. */
    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) {
        return new ItemAttributeModifiers(1 + attackDamage + tier.getAttackDamageBonus(), 4 + attackSpeed);
    }
}
