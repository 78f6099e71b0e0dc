// Stand-in for Minecraft's client (the real game replaces stubs/): the game loop's client half.
// Each tick mirrors the server level into the client level and ticks it and its particles; each
// frame renders every client entity through its registered renderer.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public ClientLevel level = new ClientLevel();

    private Minecraft() {}
    public static Minecraft getInstance() { return INSTANCE; }

    /** One game tick: the server, what the network carries over, then the client. */
    public void tick(ServerLevel server) {
        server.tick();
        level.mirror(server);
        level.tick();
        particleEngine.tick();
    }

    /** One frame: every client entity that its renderer accepts, seen from the main camera. */
    @SuppressWarnings("unchecked")
    public MultiBufferSource.BufferSource render(float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Vec3 cam = gameRenderer.getMainCamera().getPosition();
        Frustum frustum = new Frustum(new AABB(cam, cam).inflate(96));
        for (Entity e : level.getAllEntities()) {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(e.getType());
            if (renderer == null || !renderer.shouldRender(e, frustum, cam.x, cam.y, cam.z)) continue;
            PoseStack pose = new PoseStack();
            pose.translate(Mth.lerp(partialTick, e.xo, e.getX()) - cam.x, Mth.lerp(partialTick, e.yo, e.getY()) - cam.y,
                    Mth.lerp(partialTick, e.zo, e.getZ()) - cam.z);
            renderer.render(e, Mth.rotLerp(partialTick, e.yRotO, e.getYRot()), partialTick, pose, buffers, 0xF000F0);
        }
        return buffers;
    }
}
