// Stand-in for Minecraft's ItemCooldowns (the real game replaces stubs/).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    public void addCooldown(Item item, int ticks) { ends.put(item, tick + ticks); }
    public boolean isOnCooldown(Item item) { return ends.getOrDefault(item, 0) > tick; }
    public void tick() { tick++; }
}
