// Stand-in for Minecraft's Particle (the real game replaces stubs/): motion with gravity and friction,
// a lifetime, and removal at its end.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected boolean hasPhysics = true, onGround, removed;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x; this.y = y; this.z = z;
        this.xd = xd; this.yd = yd; this.zd = zd;
        this.lifetime = 20;
    }

    public abstract ParticleRenderType getRenderType();

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        double ny = y + yd;
        // Only particles with physics stop on top of a solid block.
        if (hasPhysics && yd < 0 && level.isSolid(x, ny, z)) {
            ny = Math.floor(ny) + 1;
            yd = 0;
            onGround = true;
        }
        x += xd; y = ny; z += zd;
        xd *= friction; yd *= friction; zd *= friction;
        if (onGround) { xd *= 0.7; zd *= 0.7; }
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public int getLifetime() { return lifetime; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    /**
     * Always full brightness in this stub, unlike Minecraft's Particle, which reads the light
     * level at the particle's position.
     */
    protected int getLightColor(float partialTick) { return 0x00F000F0; }
}
