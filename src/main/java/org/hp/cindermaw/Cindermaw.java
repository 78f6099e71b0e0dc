/*
 * Sets the mod up with NeoForge when the mod is constructed. The constructor attaches each
 * deferred register (entities, items, particles, armour materials and tabs) to the mod bus, so
 * their entries are created when registration runs. It then hooks the game-bus gear listeners, the
 * client-only handlers and two mod-bus listeners. The mod's own creative tab lists the loot and
 * spawn egg, and fillCreativeTab also puts the egg into the vanilla spawn-egg tab.
 */
package org.hp.cindermaw;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.cindermaw.client.CinderFx;
import org.hp.cindermaw.client.ClientEvents;
import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.item.CindermawArmorMaterial;
import org.hp.cindermaw.item.CindermawGearEvents;

/**
 * Mod entry point.
 */
@Mod("cindermaw")
public final class Cindermaw {
    public static final String MOD_ID = "cindermaw";

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * The icon and the item list are lambdas, so the item holders are only resolved when the tab
     * is built or shown, after registration; calling get() on a holder before then would fail.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.cindermaw"))
                    .icon(() -> ModEntities.CINDERMAW_CORE.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        output.accept(ModEntities.CINDERMAW_CORE.get());
                        output.accept(ModEntities.CINDERMAW_HEART.get());
                        output.accept(ModEntities.CINDERMAW_HAMMER.get());
                        output.accept(ModEntities.CINDERMAW_CHESTPLATE.get());
                        output.accept(ModEntities.CINDERMAW_SPAWN_EGG.get());
                    })
                    .build());

    public Cindermaw(IEventBus bus, ModContainer container) {
        ModEntities.ENTITIES.register(bus);
        ModEntities.ITEMS.register(bus);
        ModParticles.PARTICLES.register(bus);
        CindermawArmorMaterial.MATERIALS.register(bus);
        TABS.register(bus);

        // Registering the class rather than an instance subscribes its static event handler
        // methods.
        NeoForge.EVENT_BUS.register(CindermawGearEvents.class);

        // ClientEvents and CinderFx come from the client package and are registered only on the
        // physical client, never on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            bus.register(ClientEvents.class);
            NeoForge.EVENT_BUS.register(CinderFx.class);
        }

        bus.addListener(this::registerAttributes);
        bus.addListener(this::fillCreativeTab);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Without this attribute map the boss type would have no base attributes to spawn with.
        event.put(ModEntities.CINDERMAW.get(), CindermawEntity.createAttributes().build());
    }

    private void fillCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Each tab key is a shared constant, so an identity check is enough to pick out the
        // vanilla spawn-egg tab.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            event.accept(ModEntities.CINDERMAW_SPAWN_EGG.get());
        }
    }
}
