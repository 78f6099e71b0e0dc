// Stand-in for Minecraft's PathNavigation (the real game replaces stubs/): a straight walk at the mob's speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public final class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always accepts the goal and walks straight at it; the game's navigation searches a path and
     * returns false when it finds none.
     */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        goal = new Vec3(x, y, z);
        speed = speedModifier;
        return true;
    }
    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
    }
    public void stop() { goal = null; }

    public void tick() {
        if (goal == null) return;
        Vec3 off = goal.subtract(mob.position()).multiply(1, 0, 1);
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed;
        if (off.length() <= step) {
            stop();
            return;
        }
        Vec3 v = off.normalize().scale(step);
        mob.setDeltaMovement(v.x, mob.getDeltaMovement().y, v.z);
    }
}
