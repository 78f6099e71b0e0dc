// Stand-in for Minecraft's SoundEvents (the real game replaces stubs/).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Holds plain string names; Minecraft's sound events carry a ResourceLocation.
 */
public final class SoundEvents {
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("entity.generic.explode");
    public static final SoundEvent LAVA_POP = new SoundEvent("block.lava.pop");
    public static final SoundEvent BLAZE_SHOOT = new SoundEvent("entity.blaze.shoot");
    public static final SoundEvent RAVAGER_ROAR = new SoundEvent("entity.ravager.roar");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(new SoundEvent("item.armor.equip_netherite"));

    private SoundEvents() {}
}
