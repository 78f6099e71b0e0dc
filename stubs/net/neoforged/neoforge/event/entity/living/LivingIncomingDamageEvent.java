// Stand-in for NeoForge's LivingIncomingDamageEvent (the real game replaces stubs/): cancelling it drops the hit.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public final class LivingIncomingDamageEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private final DamageSource source;

    /**
     * The amount is dropped, so there is no getAmount or setAmount as in NeoForge.
     */
    public LivingIncomingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
    }
    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return source; }
}
