// Stand-in for Minecraft's CreativeModeTabs (the real game replaces stubs/).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = ResourceKey.create("spawn_eggs");

    private CreativeModeTabs() {}
}
