/*
 * Declares the mod's entity types and items as deferred registrations. Nothing is constructed
 * until Cindermaw's constructor attaches ENTITIES and ITEMS to the mod bus and the registry event
 * runs each supplier. After that, the holders' get() returns the live objects used by the creative
 * tab, the attribute event and the spawn egg. The boss type is 3.2 blocks wide and 3.3 tall, is
 * tracked by clients within 10 chunks and has its position sent every 2 ticks.
 */
package org.hp.cindermaw;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.entity.LavaBomb;
import org.hp.cindermaw.entity.MagmaEffect;
import org.hp.cindermaw.item.CindermawArmorMaterial;
import org.hp.cindermaw.item.CindermawCoreItem;
import org.hp.cindermaw.item.CindermawHammerItem;

/**
 * All registry entries: the boss, its lava bomb and magma effect entities,
 * its spawn egg, and the loot items (core, heart, hammer, chestplate). Loot
 * items are fire resistant and of Epic rarity.
 */
public final class ModEntities {
    /**
     * Entity types live in their own register. Items such as the spawn egg point at these holders
     * rather than at built types, so the two registers can fire in either order.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, Cindermaw.MOD_ID);
    /**
     * The spawn egg's supplier receives the CINDERMAW holder itself, so DeferredSpawnEggItem
     * resolves the entity type lazily. Its two ints are the egg's base and spot colours in
     * 0xRRGGBB form.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, Cindermaw.MOD_ID);

    // --- Entity types -------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<CindermawEntity>> CINDERMAW =
            ENTITIES.register("cindermaw", () -> EntityType.Builder.of(CindermawEntity::new, MobCategory.MONSTER)
                    .sized(3.2f, 3.3f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .build(Cindermaw.MOD_ID + ":cindermaw"));

    /**
     * A small 0.6-block projectile. An update interval of 1 sends its position every tick, so fast
     * flight looks smooth, and it stays tracked within 12 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LavaBomb>> LAVA_BOMB =
            ENTITIES.register("lava_bomb", () -> EntityType.Builder.of(LavaBomb::new, MobCategory.MISC)
                    .sized(0.6f, 0.6f)
                    .fireImmune()
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .build(Cindermaw.MOD_ID + ":lava_bomb"));

    /**
     * Position updates go out only every 5 ticks, which suits an effect entity that moves little.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MagmaEffect>> MAGMA_EFFECT =
            ENTITIES.register("magma_effect", () -> EntityType.Builder.of(MagmaEffect::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .fireImmune()
                    .clientTrackingRange(12)
                    .updateInterval(5)
                    .build(Cindermaw.MOD_ID + ":magma_effect"));

    // --- Items --------------------------------------------------------

    public static final DeferredHolder<Item, Item> CINDERMAW_SPAWN_EGG =
            ITEMS.register("cindermaw_spawn_egg",
                    () -> new DeferredSpawnEggItem(CINDERMAW, 0x252933, 0xe65a1b, new Item.Properties()));

    /**
     * The Cindermaw's Core; stacks to 16.
     */
    public static final DeferredHolder<Item, Item> CINDERMAW_CORE =
            ITEMS.register("cindermaw_core", () -> new CindermawCoreItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant()));

    /**
     * Heart of the Cindermaw.
     */
    public static final DeferredHolder<Item, Item> CINDERMAW_HEART =
            ITEMS.register("cindermaw_heart", () -> new Item(
                    new Item.Properties().rarity(Rarity.EPIC).fireResistant()));

    /**
     * The Cindermaw's hammer.
     */
    public static final DeferredHolder<Item, Item> CINDERMAW_HAMMER =
            ITEMS.register("cindermaw_hammer", () -> new CindermawHammerItem(
                    new Item.Properties().rarity(Rarity.EPIC).fireResistant()));

    /**
     * Chestplate of the Cindermaw armour material; does not stack.
     */
    public static final DeferredHolder<Item, Item> CINDERMAW_CHESTPLATE =
            ITEMS.register("cindermaw_chestplate", () -> new ArmorItem(CindermawArmorMaterial.INSTANCE,
                    ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /**
     * A holder of static fields only, so it is never instantiated.
     */
    private ModEntities() {
    }
}
