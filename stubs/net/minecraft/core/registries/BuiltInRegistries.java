// Stand-in for Minecraft's BuiltInRegistries (the real game replaces stubs/): every registered object by registry and id.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    /**
     * One identity map holds the key of every object from all registries in this stub, unlike
     * Minecraft, which looks keys up in each registry separately.
     */
    private static final Map<Object, ResourceLocation> KEYS = new IdentityHashMap<>();
    private static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> ENTRIES = new HashMap<>();

    private BuiltInRegistries() {}

    public static void register(ResourceKey<?> registry, ResourceLocation id, Object value) {
        KEYS.put(value, id);
        ENTRIES.computeIfAbsent(registry, k -> new LinkedHashMap<>()).put(id, value);
    }
    public static ResourceLocation getKey(Object value) { return KEYS.get(value); }
    public static Map<ResourceLocation, Object> entries(ResourceKey<?> registry) { return ENTRIES.getOrDefault(registry, Map.of()); }
}
