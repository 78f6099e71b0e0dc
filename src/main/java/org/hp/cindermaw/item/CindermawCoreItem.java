package org.hp.cindermaw.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Cindermaw's Core: a plain drop that always shows the enchantment glint.
 */
public final class CindermawCoreItem extends Item {
    public CindermawCoreItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
