// Stand-in for Minecraft's DamageTypeTags (the real game replaces stubs/).
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageSource;

public final class DamageTypeTags {
    public static final TagKey<DamageSource> IS_FIRE = new TagKey<>("is_fire");
    public static final TagKey<DamageSource> IS_PROJECTILE = new TagKey<>("is_projectile");

    private DamageTypeTags() {}
}
