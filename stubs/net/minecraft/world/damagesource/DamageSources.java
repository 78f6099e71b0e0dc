// Stand-in for Minecraft's DamageSources (the real game replaces stubs/).
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Each source carries a fixed tag set here; Minecraft reads damage-type tags from data packs.
 */
public final class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", Set.of(), mob, mob); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) {
        return new DamageSource("mob_projectile", Set.of(DamageTypeTags.IS_PROJECTILE), projectile, owner);
    }
    public DamageSource thorns(Entity source) { return new DamageSource("thorns", Set.of(), source, source); }
    public DamageSource onFire() { return new DamageSource("on_fire", Set.of(DamageTypeTags.IS_FIRE), null, null); }
    public DamageSource generic() { return new DamageSource("generic", Set.of(), null, null); }
}
