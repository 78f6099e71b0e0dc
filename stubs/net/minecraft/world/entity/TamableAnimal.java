// Stand-in for Minecraft's TamableAnimal (the real game replaces stubs/).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Holds the owner object, not a synced UUID.
 */
public abstract class TamableAnimal extends PathfinderMob {
    private LivingEntity owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public void tame(LivingEntity owner) { this.owner = owner; }
    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner == entity; }
}
