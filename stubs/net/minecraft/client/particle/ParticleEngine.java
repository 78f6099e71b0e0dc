// Stand-in for Minecraft's ParticleEngine (the real game replaces stubs/): providers by type, the live
// particles, and a count of those created per type.
package net.minecraft.client.particle;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    public final Map<ParticleType<?>, Integer> created = new HashMap<>();

    /** Reads assets/<ns>/particles/<name>.json; every sprite it names must exist as a texture. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // This stub reads and checks the particle json as soon as a provider is registered, and
        // throws if the json or any sprite it names is missing. Minecraft's engine reads these
        // files during a resource reload instead.
        ResourceLocation id = BuiltInRegistries.getKey(type);
        var in = getClass().getResourceAsStream("/assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        if (in == null) throw new IllegalStateException("Missing particle definition for " + id);
        List<ResourceLocation> sprites = new ArrayList<>();
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
            ResourceLocation s = ResourceLocation.parse(e.getAsString());
            if (getClass().getResource("/assets/" + s.getNamespace() + "/textures/particle/" + s.getPath() + ".png") == null) {
                throw new IllegalStateException("Missing particle sprite " + s);
            }
            sprites.add(s);
        }
        providers.put(type, registration.create(new SpriteSet(sprites)));
    }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return null;
        Particle p = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, vx, vy, vz);
        particles.add(p);
        created.merge(options.getType(), 1, Integer::sum);
        return p;
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
