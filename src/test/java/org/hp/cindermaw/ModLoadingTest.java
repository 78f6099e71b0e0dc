/*
 * Checks what the mod sets up once it is loaded: the boss's base attributes and client renderers,
 * the particle type, the creative-tab contents and labels, the core's glint, the chestplate's
 * armour material and the spawn egg. The mod is loaded once by TestWorld's static field, and every
 * test here reuses that load. Tests that need a level build a fresh TestWorld, whose constructor
 * clears the client particles and lays a solid floor at y = -1. The tab, glint and armour tests
 * read registered objects only, so they build no level.
 */
package org.hp.cindermaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.client.CindermawRenderer;
import org.hp.cindermaw.client.LavaBombRenderer;
import org.hp.cindermaw.client.MagmaEffectRenderer;
import org.hp.cindermaw.entity.CindermawEntity;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    /**
     * Reading TestWorld.LOADED runs ModLoader.load during class initialisation, before any test
     * body, including tests that never build a TestWorld.
     */
    static final Object LOADED = TestWorld.LOADED;

    // Loading fills every register, gives the boss its attributes and registers its renderers.
    @Test
    void loadingRegistersEntriesAttributesAndRenderers() {
        // A fresh world is needed because boss() creates the entity in this world's server level
        // and adds it there.
        TestWorld w = new TestWorld();
        CindermawEntity boss = w.boss();
        // Only a newly created boss is checked, so this is its starting health.
        assertEquals(400, boss.getHealth());
        assertEquals(14, boss.attackDamage());
        assertEquals(10, boss.getAttributeValue(Attributes.ARMOR));
        assertEquals(0.28, boss.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(1, boss.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(40, boss.getAttributeValue(Attributes.FOLLOW_RANGE));
        // Renderers are looked up by entity type in the client's map, so these pass only if
        // loading ran the client-side registration that TestWorld asks for with Dist.CLIENT.
        assertInstanceOf(CindermawRenderer.class, w.mc.renderers.get(ModEntities.CINDERMAW.get()));
        assertInstanceOf(LavaBombRenderer.class, w.mc.renderers.get(ModEntities.LAVA_BOMB.get()));
        assertInstanceOf(MagmaEffectRenderer.class, w.mc.renderers.get(ModEntities.MAGMA_EFFECT.get()));
        assertNotNull(ModParticles.HEAT_FLASH.get());
    }

    // The mod's tab lists the five items by their lang names with the core as icon; the egg is also in the spawn-egg tab.
    @Test
    void creativeTabsListTheItems() {
        var tabs = TestWorld.LOADED.creativeTabs();
        // The tab is found by the id cindermaw:main, so changing the tab's registry id breaks this
        // lookup.
        List<ItemStack> main = tabs.get(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("cindermaw", "main")));
        // Display names are compared as a list in order, so reordering the tab's entries or
        // changing a lang name fails this assertion.
        assertEquals(List.of("Cindermaw Core", "Heart of the Cindermaw", "Cindermaw's Hammer", "Cindermaw Chestplate",
                "Cindermaw Spawn Egg"), main.stream().map(s -> s.getItem().getName(s).getString()).toList());
        assertEquals("Cindermaw", Cindermaw.TAB.get().getDisplayName().getString());
        assertTrue(Cindermaw.TAB.get().getIconItem().is(ModEntities.CINDERMAW_CORE.get()));
        // Only the first stack of the spawn-egg tab is checked, so the egg must be the first entry
        // added there.
        assertTrue(tabs.get(CreativeModeTabs.SPAWN_EGGS).get(0).is(ModEntities.CINDERMAW_SPAWN_EGG.get()));
    }

    // Only the core shows the enchantment glint.
    @Test
    void coreShowsGlint() {
        assertTrue(new ItemStack(ModEntities.CINDERMAW_CORE.get()).isFoil());
        assertFalse(new ItemStack(ModEntities.CINDERMAW_HEART.get()).isFoil());
    }

    // The chestplate's material: defence 9, repaired by the heart only, with its worn texture present.
    @Test
    void armourMaterialDefendsAndIsRepairedByTheHeart() {
        ArmorItem chest = (ArmorItem) ModEntities.CINDERMAW_CHESTPLATE.get();
        ItemStack stack = new ItemStack(chest);
        assertEquals(9, chest.getDefense());
        assertEquals(EquipmentSlot.CHEST, chest.getType().getSlot());
        assertTrue(chest.isValidRepairItem(stack, new ItemStack(ModEntities.CINDERMAW_HEART.get())));
        assertFalse(chest.isValidRepairItem(stack, new ItemStack(ModEntities.CINDERMAW_CORE.get())));
        // texture(false) asks the first layer for its outer-model texture. The returned path is
        // appended unchanged after /assets/<namespace>/, so it must already include its folder and
        // file extension.
        ResourceLocation layer = chest.getMaterial().value().layers().get(0).texture(false);
        assertNotNull(getClass().getResource("/assets/" + layer.getNamespace() + "/" + layer.getPath()));
    }

    // The spawn egg places a Cindermaw on the clicked block and is used up.
    @Test
    void spawnEggSpawnsTheBoss() {
        TestWorld w = new TestWorld();
        Player player = w.player(0);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModEntities.CINDERMAW_SPAWN_EGG.get()));
        // useOn is given w.server as its level, so the boss is spawned in the server level, and
        // that is the level searched below.
        player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(w.server, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(2, 0, 12), false)));
        CindermawEntity boss = (CindermawEntity) w.server.getAllEntities().stream()
                .filter(e -> e instanceof CindermawEntity).findFirst().orElseThrow();
        assertEquals(new Vec3(2, 0, 12).toString(), boss.position().toString());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // Two full game ticks run, each a server tick followed by the client tick, before the
        // target is read. The player at the origin is sqrt(2² + 12²) ≈ 12.2 blocks from the boss,
        // inside its follow range of 40.
        w.tick(2);
        assertEquals(player, boss.getTarget());
    }
}
