// Stand-in for Minecraft's ServerLevel (the real game replaces stubs/): particles sent to clients are counted.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Map<ParticleOptions, Integer> sentParticles = new HashMap<>();

    public ServerLevel() { super(false); }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // A count of 0 sends one particle whose offset is its direction.
        int n = Math.max(1, count);
        sentParticles.merge(particle, n, Integer::sum);
        return n;
    }
}
