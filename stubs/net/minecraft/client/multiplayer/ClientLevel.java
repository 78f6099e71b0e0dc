// Stand-in for Minecraft's ClientLevel (the real game replaces stubs/): hands particles to the
// particle engine and mirrors a server level's entities as the network would.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, vx, vy, vz);
    }

    /** Each server entity gets a twin of the same type and id; position, rotations and changed synced values follow it. */
    public void mirror(ServerLevel server) {
        gameTime = server.getGameTime();
        entities.values().removeIf(twin -> server.getEntity(twin.getId()) == null);
        for (Entity e : server.getAllEntities()) {
            Entity twin = entities.get(e.getId());
            if (twin == null) {
                twin = e.getType().create(this);
                twin.setId(e.getId());
                twin.getEntityData().assignValues(e.getEntityData().getAll());
                e.getEntityData().packDirty();
                addFreshEntity(twin);
            } else {
                twin.getEntityData().assignValues(e.getEntityData().packDirty());
            }
            twin.setPos(e.position());
            twin.xo = e.xo; twin.yo = e.yo; twin.zo = e.zo;
            twin.setYRot(e.getYRot());
            twin.setXRot(e.getXRot());
            if (e instanceof LivingEntity living && twin instanceof LivingEntity l) {
                l.yBodyRot = living.yBodyRot;
                l.yHeadRot = living.yHeadRot;
            }
        }
    }
}
