// Stand-in for Minecraft's Camera (the real game replaces stubs/): a position and its left and up vectors.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f left = new Vector3f(1, 0, 0), up = new Vector3f(0, 1, 0);

    /** Yaw 0 looks along +Z, as entities face. */
    public void setup(Vec3 position, float yaw, float pitch) {
        this.position = position;
        Quaternionf q = new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
        q.transform(left.set(1, 0, 0));
        q.transform(up.set(0, 1, 0));
    }

    public Vec3 getPosition() { return position; }
    public Vector3f getLeftVector() { return left; }
    public Vector3f getUpVector() { return up; }
}
