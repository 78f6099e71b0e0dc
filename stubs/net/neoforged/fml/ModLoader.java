// Stand-in for NeoForge's mod loading (the real game replaces stubs/): constructs the @Mod class with
// a mod bus and a ModContainer, then fires the registry, attribute, creative-tab and, on the client,
// the renderer and particle-provider events. A mod is loaded once per run.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<Class<?>, Loaded> LOADED = new HashMap<>();

    private ModLoader() {}

    /** What loading left behind: the mod object, its bus and each creative tab's contents. */
    public record Loaded(Object mod, IEventBus modBus, Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs) {}

    public static synchronized Loaded load(Class<?> modClass, Dist dist) {
        return LOADED.computeIfAbsent(modClass, c -> {
            try {
                return construct(c, dist);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct " + c.getName(), e);
            }
        });
    }

    private static Loaded construct(Class<?> modClass, Dist dist) throws ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        IEventBus bus = BusBuilder.builder().build();
        // Only an (IEventBus, ModContainer) constructor is looked up; NeoForge also accepts other
        // parameter orders and a Dist.
        Object mod = modClass.getConstructor(IEventBus.class, ModContainer.class)
                .newInstance(bus, new ModContainer(modClass.getAnnotation(Mod.class).value()));
        for (ResourceKey<?> registry : Registries.ORDER) bus.post(new RegisterEvent(registry));
        bus.post(new EntityAttributeCreationEvent());

        Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
        // Spawn eggs is the only vanilla tab built here, and it starts with no vanilla items,
        // unlike the game's tab of vanilla spawn eggs.
        tabs.put(CreativeModeTabs.SPAWN_EGGS, List.of());
        BuiltInRegistries.entries(Registries.CREATIVE_MODE_TAB).forEach((id, tab) -> tabs.put(new ResourceKey<>(id),
                ((CreativeModeTab) tab).buildContents(new CreativeModeTab.ItemDisplayParameters(false))));
        tabs.replaceAll((key, items) -> bus.post(new BuildCreativeModeTabContentsEvent(key, items)).getEntries());

        if (dist.isClient()) {
            bus.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().renderers));
            bus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
        }
        return new Loaded(mod, bus, tabs);
    }
}
