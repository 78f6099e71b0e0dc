// Stand-in for Minecraft's Mob (the real game replaces stubs/): a target and a navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * Has no goal selectors; each server step runs only customServerAiStep and navigation.
 */
public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }

    protected void customServerAiStep() {}

    @Override
    public void aiStep() {
        if (!level().isClientSide && !isDeadOrDying()) {
            customServerAiStep();
            navigation.tick();
        }
        super.aiStep();
    }
}
