/*
 * Client-side registration handlers: they tie the three mod entity types to their renderers and
 * give five particle types sprite-set providers. All five use the same CinderParticle.Provider and
 * differ only in the Style passed in. The handlers are static methods marked as event subscribers.
 */
package org.hp.cindermaw.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import org.hp.cindermaw.ModEntities;
import org.hp.cindermaw.ModParticles;

public final class ClientEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.CINDERMAW.get(), CindermawRenderer::new);
        event.registerEntityRenderer(ModEntities.LAVA_BOMB.get(), LavaBombRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGMA_EFFECT.get(), MagmaEffectRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.EMBER.get(),
                sprites -> new CinderParticle.Provider(sprites, CinderParticle.Style.EMBER));
        event.registerSpriteSet(ModParticles.CINDER_SMOKE.get(),
                sprites -> new CinderParticle.Provider(sprites, CinderParticle.Style.SMOKE));
        event.registerSpriteSet(ModParticles.BLAZE_FLAME.get(),
                sprites -> new CinderParticle.Provider(sprites, CinderParticle.Style.FLAME));
        event.registerSpriteSet(ModParticles.MAGMA_CHUNK.get(),
                sprites -> new CinderParticle.Provider(sprites, CinderParticle.Style.CHUNK));
        event.registerSpriteSet(ModParticles.HEAT_FLASH.get(),
                sprites -> new CinderParticle.Provider(sprites, CinderParticle.Style.FLASH));
    }

    /**
     * Only holds static handlers, so it is never instantiated.
     */
    private ClientEvents() {
    }
}
