/*
 * Registers one armor material, "cindermaw", through a deferred register, so the material is built
 * only when the armor-material registry is populated. INSTANCE.get() resolves only after MATERIALS
 * has been registered with the mod event bus.
 */
package org.hp.cindermaw.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.cindermaw.ModEntities;

/**
 * The arguments to ArmorMaterial, in order, are enchantability 16, toughness 3.5 and knockback
 * resistance 0.15. The repair ingredient is a supplier, so the heart item is looked up only when
 * it is needed, after item registration.
 */
public final class CindermawArmorMaterial {

    /**
     * Entries added to this register exist only once it is hooked to the mod bus.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "cindermaw");

    /**
     * 仅定义胸甲防御值；以 Cindermaw 之心修复，贴图层为 cindermaw:cindermaw。
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> INSTANCE =
            MATERIALS.register(
                    "cindermaw",
                    () ->
                            new ArmorMaterial(
                                    Map.of(ArmorItem.Type.CHESTPLATE, 9),
                                    16,
                                    SoundEvents.ARMOR_EQUIP_NETHERITE,
                                    () -> Ingredient.of(ModEntities.CINDERMAW_HEART.get()),
                                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("cindermaw", "cindermaw"))),
                                    3.5F,
                                    0.15F));

    /**
     * Not meant to be instantiated; the class only holds static registry entries.
     */
    private CindermawArmorMaterial() {}
}
