/*
 * Lobbed projectile whose whole flight is described by one synced NBT compound: start and end
 * points, the game tick it launched and its duration, plus a hit flag and hit time once it lands.
 * launch must run before the first tick, because the server discards a bomb that ticks with an
 * empty compound. Server and client both step the entity along the same parabola computed from
 * that data, but only the server tests block collisions and calls explode, which damages nearby
 * targets, spawns a magma pool and records the hit so clients can play detonation effects during
 * the linger ticks. The entity is never saved to disk.
 */
package org.hp.cindermaw.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.client.CinderFx;

/** Lobbed magma bomb: follows an arc sampled from the synced start and end points and
 *  explodes on the first block hit or when its flight time runs out. */
public final class LavaBomb extends Projectile {
    /**
     * An empty compound means the bomb has not been launched yet; keys are SX/SY/SZ, EX/EY/EZ,
     * Start, Ticks, and after impact Hit and HitTime.
     */
    private static final EntityDataAccessor<CompoundTag> FLIGHT =
            SynchedEntityData.defineId(LavaBomb.class, EntityDataSerializers.COMPOUND_TAG);
    /**
     * Ticks the entity stays alive after impact before the server discards it.
     */
    public static final int LINGER = 4;

    // client-side effect state
    public int clientFxAge = Integer.MIN_VALUE;
    public boolean clientImpactDone;

    public LavaBomb(EntityType<? extends LavaBomb> type, Level level) {
        super(type, level);
        // Gravity and block physics are off because position comes only from sample along the
        // precomputed arc.
        this.setNoGravity(true);
        this.noPhysics = true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(FLIGHT, new CompoundTag());
    }

    public void launch(CindermawEntity owner, Vec3 from, Vec3 to, int ticks) {
        this.setOwner(owner);
        CompoundTag tag = new CompoundTag();
        tag.putDouble("SX", from.x); tag.putDouble("SY", from.y); tag.putDouble("SZ", from.z);
        tag.putDouble("EX", to.x); tag.putDouble("EY", to.y); tag.putDouble("EZ", to.z);
        tag.putInt("Start", (int) owner.level().getGameTime());
        tag.putInt("Ticks", ticks);
        this.entityData.set(FLIGHT, tag);
        this.setPos(from.x, from.y, from.z);
    }

    public boolean ready() { return !this.entityData.get(FLIGHT).isEmpty(); }
    public int flightTicks() { return this.entityData.get(FLIGHT).getInt("Ticks"); }
    public float age(float partial) {
        // Game time is cast to int to match the int stored under Start; partial adds the render
        // frame fraction for smooth client interpolation.
        return (int) this.level().getGameTime() - this.entityData.get(FLIGHT).getInt("Start") + partial;
    }
    public boolean impacted() { return this.entityData.get(FLIGHT).getBoolean("Hit"); }
    public float impactAge(float partial) {
        return (int) this.level().getGameTime() - this.entityData.get(FLIGHT).getInt("HitTime") + partial;
    }
    public Vec3 landing() {
        CompoundTag t = this.entityData.get(FLIGHT);
        return new Vec3(t.getDouble("EX"), t.getDouble("EY"), t.getDouble("EZ"));
    }

    public Vec3 sample(float age) {
        CompoundTag t = this.entityData.get(FLIGHT);
        Vec3 from = new Vec3(t.getDouble("SX"), t.getDouble("SY"), t.getDouble("SZ"));
        // Progress k is age over flight duration, clamped so ages past the end stay at the landing
        // point.
        double k = Math.max(0f, Math.min(1f, age / flightTicks()));
        // Peak height above the straight line grows with distance: a 20 block throw peaks 13
        // blocks above the midpoint, since 4k(1-k) equals 1 at k = 0.5.
        double arc = 6.0 + from.distanceTo(landing()) * 0.35;
        return from.add(landing().subtract(from).scale(k)).add(0, arc * 4.0 * k * (1 - k), 0);
    }

    @Override public void tick() {
        super.tick();
        if (!ready()) {
            // Clients keep waiting because the launch data may not have synced yet.
            if (!this.level().isClientSide) this.discard();
            return;
        }
        if (this.level().isClientSide) CinderFx.bombTick(this);
        if (impacted()) {
            // keep the entity briefly after impact so the detonation effects can play
            if (!this.level().isClientSide && impactAge(0) >= LINGER) this.discard();
            return;
        }
        // The entity moves one tick ahead along the arc, and the server first tests that segment
        // for block or fluid hits.
        Vec3 next = sample(age(0) + 1.0f);
        if (!this.level().isClientSide) {
            BlockHitResult hit = this.level().clip(new ClipContext(
                    this.position(), next, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY, this));
            // Detonates on the first hit, or at the stored landing point once the flight duration
            // has elapsed without a hit.
            if (hit.getType() != HitResult.Type.MISS || age(0) >= flightTicks()) {
                Vec3 at = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : landing();
                explode(at);
                return;
            }
        }
        this.setDeltaMovement(next.subtract(this.position()));
        this.setPos(next.x, next.y, next.z);
    }

    private void explode(Vec3 at) {
        this.setPos(at.x, at.y, at.z);
        // Copies the tag so set receives a new value instead of the same mutated object, which
        // lets the change be detected and synced.
        CompoundTag t = this.entityData.get(FLIGHT).copy();
        t.putBoolean("Hit", true); t.putInt("HitTime", (int) this.level().getGameTime());
        // Overwrites the end point with the real impact spot so landing() reports where the blast
        // happened.
        t.putDouble("EX", at.x); t.putDouble("EY", at.y); t.putDouble("EZ", at.z);
        this.entityData.set(FLIGHT, t);
        this.level().playSound(null, at.x, at.y, at.z, SoundEvents.GENERIC_EXPLODE,
                SoundSource.HOSTILE, 1.6F, 1.1F);
        this.level().playSound(null, at.x, at.y, at.z, SoundEvents.LAVA_POP,
                SoundSource.HOSTILE, 1.5F, 0.6F);
        // The sounds play regardless, but damage and the pool require a live CindermawEntity
        // owner.
        if (!(this.getOwner() instanceof CindermawEntity owner) || !owner.isAlive()) return;
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(2.6))) {
            Vec3 center = victim.getBoundingBox().getCenter();
            // only victims within 2.4 blocks of the blast and with a clear path take damage
            if (!owner.canHarm(victim) || center.distanceToSqr(at) > 5.76
                    || !owner.clearPath(at.add(0, 0.3, 0), victim)) continue;
            // Fire (60 ticks) and the knockback away from the blast apply only if the damage
            // actually landed.
            if (victim.hurt(damageSources().mobProjectile(this, owner),
                    owner.attackDamage() * 0.7F)) {
                victim.setRemainingFireTicks(60);
                CindermawEntity.shove(victim, victim.position().subtract(at), 0.5, 0.3);
            }
        }
        MagmaEffect.pool(owner, owner.groundAt(at), 1.6F);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    /**
     * Bombs are not persisted, so the empty save and load methods lose nothing.
     */
    @Override public boolean shouldBeSaved() { return false; }

    @Override public boolean shouldRenderAtSqrDistance(double distanceSquared) {
        return distanceSquared < 128 * 128;
    }
}
