/*
 * Static handlers for the chestplate's fire immunity and its fire counterattack. onAttack runs
 * before damage is applied and cancels fire-tagged damage. onHurt runs after damage lands and, on
 * the server, may ignite and hurt a close attacker. Both handlers check only the chest slot.
 */
package org.hp.cindermaw.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.hp.cindermaw.ModEntities;
import org.hp.cindermaw.ModParticles;

public final class CindermawGearEvents {

    private CindermawGearEvents() {}

    @SubscribeEvent
    public static void onAttack(LivingIncomingDamageEvent event) {
        LivingEntity wearer = event.getEntity();
        // The tag check comes first, so most damage skips the slot lookup.
        if (!event.getSource().is(DamageTypeTags.IS_FIRE)) {
            return;
        }
        if (wearer.getItemBySlot(EquipmentSlot.CHEST).is(ModEntities.CINDERMAW_CHESTPLATE.get())) {
            // Cancelling drops the damage entirely, and clearing fire ends the burn instead of
            // leaving repeated cancelled fire ticks.
            event.setCanceled(true);
            wearer.clearFire();
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingDamageEvent.Post event) {
        LivingEntity wearer = event.getEntity();
        // The random roll and counter-damage must happen once, on the server.
        if (wearer.level().isClientSide) {
            return;
        }
        if (!wearer.getItemBySlot(EquipmentSlot.CHEST).is(ModEntities.CINDERMAW_CHESTPLATE.get())) {
            return;
        }
        // Projectiles are not LivingEntity, so their shooters are never countered.
        if (!(event.getSource().getDirectEntity() instanceof LivingEntity attacker)) {
            return;
        }
        if (attacker == wearer || attacker.distanceTo(wearer) > 4.0F) {
            return;
        }
        // 35% 几率对近身攻击者反击火焰
        if (wearer.getRandom().nextFloat() >= 0.35F) {
            return;
        }
        // 80 ticks is four seconds of burning, and the 3 thorns damage is attributed to the
        // wearer.
        attacker.setRemainingFireTicks(80);
        attacker.hurt(wearer.damageSources().thorns(wearer), 3.0F);
        if (wearer.level() instanceof ServerLevel server) {
            // The jet starts at about chest height, and dir is a unit vector to the attacker's
            // mid-height.
            Vec3 from = wearer.position().add(0, wearer.getBbHeight() * 0.65, 0);
            Vec3 dir = attacker.position()
                    .add(0, attacker.getBbHeight() * 0.5, 0)
                    .subtract(from)
                    .normalize();
            // With a count of 0, the vector acts as velocity, so the ten flames fly at the
            // attacker with speeds from 0.15 to 0.42.
            for (int i = 0; i < 10; i++) {
                server.sendParticles(
                        ModParticles.BLAZE_FLAME.get(),
                        from.x, from.y, from.z,
                        0,
                        dir.x, dir.y, dir.z,
                        0.15 + i * 0.03);
            }
            server.sendParticles(ModParticles.EMBER.get(), from.x, from.y, from.z, 8, 0.3, 0.3, 0.3, 0.08);
            // A null player lets everyone nearby hear the sound, including the wearer.
            server.playSound(null, wearer.getX(), wearer.getY(), wearer.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8F, 0.8F);
        }
    }
}
