// Stand-in for Minecraft's ItemLike (the real game replaces stubs/).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
