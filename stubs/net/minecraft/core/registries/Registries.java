// Stand-in for Minecraft's Registries (the real game replaces stubs/).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Only five registry keys exist in this stub, while Minecraft's Registries declares many more.
 */
public final class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = ResourceKey.create("entity_type");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = ResourceKey.create("particle_type");
    public static final ResourceKey<Registry<ArmorMaterial>> ARMOR_MATERIAL = ResourceKey.create("armor_material");
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.create("item");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = ResourceKey.create("creative_mode_tab");
    /** The order in which the loader fires the registry events. */
    public static final ResourceKey<?>[] ORDER = {ENTITY_TYPE, PARTICLE_TYPE, ARMOR_MATERIAL, ITEM, CREATIVE_MODE_TAB};

    private Registries() {}
}
