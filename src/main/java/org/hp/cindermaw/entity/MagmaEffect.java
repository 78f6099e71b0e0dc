package org.hp.cindermaw.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.ModEntities;
import org.hp.cindermaw.client.CinderFx;

/**
 * A magma terrain attack in five kinds: magma shockwave, an eruption fissure, a ring of erupting
 * geysers, a scorch pool, and a growing molten nova. The <strong>server</strong> keeps a parameter
 * blackboard in synced NBT and strikes on the tick an impact is shown; the <strong>client</strong>
 * renders the same blackboard ({@link CinderFx}).
 *
 * <p>Nothing here is ever saved.
 */
public final class MagmaEffect extends Projectile {

    /** Effect kinds, stored under {@code Kind} in the blackboard. */
    public static final int SHOCKWAVE = 1, FISSURE = 2, GEYSERS = 3, POOL = 4, NOVA = 5;

    /** Ground-offset sentinel: this column had no ground within reach — the segment is gone. */
    public static final int NO_GROUND = -9999;

    /** Segment length along a fissure's axis. */
    public static final float SEGMENT = 1.0f;

    private static final EntityDataAccessor<CompoundTag> DATA =
            SynchedEntityData.defineId(MagmaEffect.class, EntityDataSerializers.COMPOUND_TAG);

    /** Entities this effect has already struck (server only) — so it hits once, not every tick. */
    private final Set<Integer> struck = new HashSet<>();

    /** Client-side effect clock; {@code Integer.MIN_VALUE} means not yet started. */
    public int clientFxAge = Integer.MIN_VALUE;

    public MagmaEffect(EntityType<? extends MagmaEffect> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        // A plain marker that passes through everything; strikes are area-based below.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA, new CompoundTag());
    }

    // ---------------------------------------------------------------------------------------
    //  The blackboard -- read by the client renderer and by the server strikes alike.
    // ---------------------------------------------------------------------------------------

    public CompoundTag data() {
        return this.entityData.get(DATA);
    }

    public boolean ready() {
        return !this.data().isEmpty();
    }

    public int kind() {
        return this.data().getInt("Kind");
    }

    /** Age in ticks since the blackboard's {@code Start}, plus the partial tick. */
    public float age(float partialTick) {
        // Game time is truncated to int here exactly as it was when Start was stored, so the
        // difference stays consistent.
        return (int) this.level().getGameTime() - this.data().getInt("Start") + partialTick;
    }

    public int life() {
        return this.data().getInt("Life");
    }

    /** Ground offset (block units) of column <em>i</em>, or {@link Float#NaN} where there was none. */
    public float groundOffset(int i) {
        final int[] h = this.data().getIntArray("H");
        // An index outside the array reads as no ground, the same as NO_GROUND.
        return (i < 0 || i >= h.length || h[i] == NO_GROUND) ? Float.NaN : h[i] / 16.0f;
    }

    // ---------------------------------------------------------------------------------------
    //  Shared geometry -- pure functions of the blackboard, so server and client agree.
    // ---------------------------------------------------------------------------------------

    /** World-XZ offset of fissure segment {@code [line,k]} from the effect origin. */
    public Vec3 fissurePoint(int line, int k) {
        final CompoundTag t = this.data();
        final int lines = t.getInt("Lines");
        // The lines radiate across a fan of width Spread, centred on the yaw.
        final float lateral = lines > 1 ? -t.getFloat("Spread") * 0.5f
                + t.getFloat("Spread") * line / (lines - 1) : 0.0f;
        final float yaw = (t.getFloat("Yaw") + lateral) * Mth.DEG_TO_RAD;
        // Segments start 0.8 out from the origin and step SEGMENT apart, so segment 0 is never on
        // the origin itself.
        final float along = 0.8f + k * SEGMENT;
        return new Vec3(-Mth.sin(yaw) * along, 0.0, Mth.cos(yaw) * along);
    }

    /** Age at which fissure segment k erupts, relative to the blackboard. */
    public static int fissureEruptAge(int k) {
        // Integer arithmetic gives k = 0, 1, 2, 3 → 12, 13, 15, 16, so segments erupt 1.5 ticks
        // apart on average.
        return 12 + k * 3 / 2;
    }

    /** World-XZ offset of geyser {@code i} from the effect origin, per the blackboard's phase. */
    public Vec3 geyserPoint(int i) {
        final CompoundTag t = this.data();
        final float angle = (float) (Math.PI * 2.0 * i / t.getInt("Count")) + t.getFloat("Phase");
        final float radius = t.getFloat("R");
        return new Vec3(Mth.cos(angle) * radius, 0.0, Mth.sin(angle) * radius);
    }

    /** For the nova: its swelling radius at an age. */
    public float novaRadius(float age) {
        // Grows 0.38 blocks per tick from 1. At age 10 the radius is 4.8.
        return 1.0f + age * 0.38f;
    }

    // ---------------------------------------------------------------------------------------
    //  Launchers -- each authors its blackboard from what the server sampled, so both sides
    //  render from the same numbers.
    // ---------------------------------------------------------------------------------------

    private static MagmaEffect spawn(LivingEntity owner, Vec3 at, CompoundTag tag, int life) {
        // If the type cannot create an entity, nothing is spawned and null is returned.
        final MagmaEffect fx = ModEntities.MAGMA_EFFECT.get().create(owner.level());
        if (fx == null) {
            return null;
        }
        fx.setOwner(owner);
        fx.setPos(at.x, at.y, at.z);
        // Stamped at spawn, so age 0 is the tick the effect is created.
        tag.putInt("Start", (int) owner.level().getGameTime());
        tag.putInt("Life", life);
        // The blackboard is set before the entity is added, so it is already filled when the
        // entity is first synced.
        fx.entityData.set(DATA, tag);
        owner.level().addFreshEntity(fx);
        return fx;
    }

    /** Ground offset below {@code ground} in sixteenths of a block, or {@link #NO_GROUND}. */
    private static int sampleGround(LivingEntity owner, Vec3 ground) {
        // Probe from 2.5 above to 4 below the spot, the same reach for every column.
        final BlockHitResult hit = owner.level().clip(new ClipContext(
                ground.add(0, 2.5, 0), ground.add(0, -4.0, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
        if (hit.getType() == HitResult.Type.MISS) {
            return NO_GROUND;
        }
        // Rounded to sixteenths of a block. A hit 0.53 above the spot gives round(8.48) = 8, which
        // groundOffset() reads back as 0.5.
        return Math.round((float) (hit.getLocation().y - ground.y) * 16.0f);
    }

    public static void shockwave(LivingEntity owner, Vec3 at, float radius, int style) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("Kind", SHOCKWAVE);
        tag.putFloat("R", radius);
        tag.putInt("Style", style);
        spawn(owner, at, tag, 26);
    }

    public static void fissure(CindermawEntity owner, Vec3 at, float yaw, int lines, float length) {
        // The fissure's damage is 0.55 of the boss's attack damage.
        fissure(owner, at, yaw, lines, length, owner.attackDamage() * 0.55f);
    }

    /**
     * @param yaw   degrees — the centre direction of the fan.
     * @param lines how many lines fan out, 18° apart (1 = a single straight crack).
     */
    public static void fissure(LivingEntity owner, Vec3 at, float yaw, int lines,
                               float length, float damage) {
        final CompoundTag tag = new CompoundTag();
        tag.putFloat("Damage", damage);
        tag.putInt("Kind", FISSURE);
        tag.putFloat("Yaw", yaw);
        tag.putInt("Lines", lines);
        // The fan's full width: 18° between neighbouring lines.
        tag.putFloat("Spread", 18.0f * (lines - 1));
        // Truncates, so a length of 5.7 gives 5 segments.
        final int segments = (int) (length / SEGMENT);
        tag.putInt("Segments", segments);
        // Sample the ground under every line of every segment now, so a hillside doesn't make
        // the strike zone and the drawn cracks disagree. A NO_GROUND segment ends that line's arm
        // — and only that line's; the others are indexed separately and march on regardless.
        final int[] h = new int[lines * segments];
        for (int line = 0; line < lines; line++) {
            boolean gone = false;
            for (int k = 0; k < segments; k++) {
                if (gone) {
                    h[line * segments + k] = NO_GROUND;
                    continue;
                }
                // Same point as fissurePoint(), computed before the tag is synced.
                final float a = (yaw - 9.0f * (lines - 1) + 18.0f * line) * Mth.DEG_TO_RAD;
                final float along = 0.8f + k * SEGMENT;
                final Vec3 g = at.add(-Mth.sin(a) * along, 0.0, Mth.cos(a) * along);
                h[line * segments + k] = sampleGround(owner, g);
                // 32 sixteenths is 2 blocks. An offset of −40 (2.5 blocks down) or a miss marks
                // this segment NO_GROUND, and every later segment on the same line follows it.
                if (h[line * segments + k] == NO_GROUND || Math.abs(h[line * segments + k]) > 32) {
                    h[line * segments + k] = NO_GROUND;
                    gone = true; // a step this tall is a wall, not a seam
                }
            }
        }
        tag.putIntArray("H", h);
        // Life runs 18 ticks past the last eruption.
        spawn(owner, at, tag, fissureEruptAge(segments) + 18);
    }

    public static void geyserRing(CindermawEntity owner, Vec3 at, float radius, int count, int delay) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("Kind", GEYSERS);
        tag.putFloat("R", radius);
        tag.putInt("Count", count);
        tag.putInt("Delay", delay);
        tag.putFloat("Phase", owner.getRandom().nextFloat() * 6.28f);
        final int[] h = new int[count];
        for (int i = 0; i < count; i++) {
            // Read back from the tag so the angle uses the same stored float that geyserPoint()
            // reads on both sides.
            final float phase = tag.getFloat("Phase");
            final float a = (float) (Math.PI * 2.0 * i / count) + phase;
            // Unlike fissures, any height found is kept. Only a miss makes a column NO_GROUND.
            h[i] = sampleGround(owner, at.add(Mth.cos(a) * radius, 0, Mth.sin(a) * radius));
        }
        tag.putIntArray("H", h);
        spawn(owner, at, tag, delay + 24);
    }

    public static void pool(CindermawEntity owner, Vec3 at, float radius) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("Kind", POOL);
        tag.putFloat("R", radius);
        spawn(owner, at, tag, 80);
    }

    public static void nova(CindermawEntity owner, Vec3 at, float maxRadius) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("Kind", NOVA);
        tag.putFloat("R", maxRadius);
        // Life is the ticks until novaRadius() reaches maxRadius, plus 10. For maxRadius 8: (7 /
        // 0.38) = 18.4 → 18, plus 10 gives 28. tickNova stops striking once the radius passes the
        // maximum, so the last ages only wait out the life.
        spawn(owner, at, tag, (int) ((maxRadius - 1.0f) / 0.38f) + 10);
    }

    // ---------------------------------------------------------------------------------------
    //  The beats. Client: animate (and nothing else). Server: strike on the exact tick the
    //  animation shows the impact.
    // ---------------------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // Cleared every tick so the marker stays fixed at its origin.
        this.setDeltaMovement(Vec3.ZERO);
        if (this.level().isClientSide) {
            // The client renders only once the synced blackboard has arrived; until then the tag
            // is empty.
            if (this.ready()) {
                CinderFx.effectTick(this);
            }
            return;
        }
        // On the server, an effect with no blackboard was never authored by a launcher and is
        // removed at once.
        if (!this.ready()) {
            this.discard();
            return;
        }
        final int age = (int) this.age(0.0f);
        // Strictly greater, so the effect still runs on the tick where age equals Life.
        if (age > this.life()) {
            this.discard();
            return;
        }
        // Without a living owner nothing is struck, but the effect still ages out above.
        if (!(this.getOwner() instanceof final LivingEntity owner)) {
            return;
        }
        // Fissures strike for any living owner through harms(); the other kinds need a Cindermaw
        // owner.
        if (this.kind() == FISSURE) {
            this.tickFissure(owner, age);
            return;
        }
        // The remaining kinds strike only for a Cindermaw owner.
        if (!(owner instanceof final CindermawEntity boss)) {
            return;
        }
        switch (this.kind()) {
            case GEYSERS -> this.tickGeysers(boss, age);
            case POOL -> this.tickPool(boss, age);
            case NOVA -> this.tickNova(boss, age);
            default -> {
            }
        }
    }

    /** A fissure: each segment strikes on the tick it is shown erupting. */
    private void tickFissure(LivingEntity owner, int age) {
        final CompoundTag t = this.data();
        final int lines = t.getInt("Lines");
        final int segments = t.getInt("Segments");
        for (int line = 0; line < lines; line++) {
            for (int k = 0; k < segments; k++) {
                // Strikes match one exact age, so each segment's strike can only happen on the
                // single server tick with that age.
                if (fissureEruptAge(k) != age) {
                    continue; // only the tick this segment is shown breaking
                }
                final float dy = this.groundOffset(line * segments + k);
                if (Float.isNaN(dy)) {
                    continue; // a dead gap: the crack starves here
                }
                final Vec3 p = this.position().add(this.fissurePoint(line, k)).add(0, dy, 0);
                // The struck set is shared by every segment and line, so a victim already hit by
                // an earlier segment is skipped by all later ones.
                this.strike(owner, p, 1.0, 2.6, t.getFloat("Damage"), 4, 0.75);
                // Sound only every third segment rather than every plume.
                if (k % 3 == 0) {
                    this.level().playSound(null, p.x, p.y, p.z,
                            SoundEvents.LAVA_POP, SoundSource.HOSTILE, 1.4f, 0.6f);
                }
            }
        }
    }

    /** A geyser ring: every column erupts together on the {@code Delay} tick. */
    private void tickGeysers(CindermawEntity owner, int age) {
        final CompoundTag t = this.data();
        if (age != t.getInt("Delay")) {
            return;
        }
        for (int i = 0; i < t.getInt("Count"); i++) {
            final float dy = this.groundOffset(i);
            if (Float.isNaN(dy)) {
                continue;
            }
            final Vec3 p = this.position().add(this.geyserPoint(i)).add(0, dy, 0);
            this.strike(owner, p, 1.2, 3.2, owner.attackDamage() * 0.75f, 4, 0.95);
        }
        // One sound for the whole ring, not one per column.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 2.0f, 0.9f);
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.LAVA_POP, SoundSource.HOSTILE, 2.0f, 0.5f);
    }

    /** A scorch pool: periodic scalding hits while it lingers. */
    private void tickPool(CindermawEntity owner, int age) {
        // Every 10 ticks, when age % 10 == 5, never in the last half-second.
        if (age % 10 != 5 || age > this.life() - 10) {
            return;
        }
        final float radius = this.data().getFloat("R");
        for (final LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(this.position(), this.position()).inflate(radius, 1.0, radius))) {
            final Vec3 off = victim.position().subtract(this.position());
            if (!owner.canHarm(victim) || off.horizontalDistance() > radius
                    || off.y < -0.6 || off.y > 0.8) {
                continue;
            }
            // Clears the hurt cooldown so a burst is not absorbed by invulnerability left from
            // some other recent hit.
            victim.invulnerableTime = 0; // each pool burst is meant to bite
            if (victim.hurt(this.damageSources().mobProjectile(this, owner),
                    owner.attackDamage() * 0.12f)) {
                victim.setRemainingFireTicks(60);
            }
        }
    }

    /** The swelling nova: one ring, once per entity, as the front rolls outward. */
    private void tickNova(CindermawEntity owner, int age) {
        final float radius = novaRadius(age);
        final float max = this.data().getFloat("R");
        // Once the front passes R nothing more is struck; the entity only waits for its life to
        // run out.
        if (radius > max) {
            return;
        }
        for (final LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(this.position(), this.position()).inflate(radius + 1.0, 3.0, radius + 1.0))) {
            final Vec3 off = victim.position().subtract(this.position());
            final double h = off.horizontalDistance();
            // The hit band runs from 0.8 inside the front to 0.3 outside it, 1.1 wide. At 0.38 per
            // tick a victim stays in it for about three ticks, and the struck set keeps that to
            // one hit.
            if (this.struck.contains(victim.getId()) || !owner.canHarm(victim)
                    || h < radius - 0.8 || h > radius + 0.3
                    || off.y > 0.9 || off.y < -2.0) {
                continue;
            }
            this.struck.add(victim.getId());
            if (victim.hurt(this.damageSources().mobProjectile(this, owner),
                    owner.attackDamage() * 0.8f)) {
                victim.setRemainingFireTicks(80);
                CindermawEntity.shove(victim, off, 0.8, 0.3);
            }
        }
    }

    /** Harm rule: the boss's own rule, otherwise spare the owner, its allies and its pets. */
    private static boolean harms(LivingEntity owner, LivingEntity victim) {
        if (owner instanceof final CindermawEntity boss) {
            return boss.canHarm(victim);
        }
        // Only reached for owners that are not a Cindermaw. It spares the owner, dead entities,
        // allies and the owner's tamed animals.
        return victim != owner && victim.isAlive() && !owner.isAlliedTo(victim)
                && !(victim instanceof TamableAnimal pet && pet.isOwnedBy(owner));
    }

    /** One eruption point: hit everyone in the column once, ignite, and lift them up. */
    private void strike(LivingEntity owner, Vec3 p, double radius, double height,
                        float amount, int seconds, double lift) {
        // The box is 0.5 wider than the radius to catch wide victims; the exact test below allows
        // half the victim's width.
        for (final LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(p, p).inflate(radius + 0.5, height, radius + 0.5))) {
            final Vec3 off = victim.position().subtract(p);
            if (this.struck.contains(victim.getId()) || !harms(owner, victim)
                    || off.horizontalDistance() > radius + victim.getBbWidth() * 0.5
                    || off.y < -0.6 || off.y > height) {
                continue;
            }
            // The victim is marked before hurt(), so a hit that is refused is never retried by
            // this effect.
            this.struck.add(victim.getId());
            if (victim.hurt(this.damageSources().mobProjectile(this, owner), amount)) {
                victim.setRemainingFireTicks(seconds * 20);
                victim.setDeltaMovement(victim.getDeltaMovement().add(0.0, lift, 0.0));
                // Flags the changed velocity so the lift reaches the client.
                victim.hurtMarked = true;
            }
        }
    }

    // Nothing about it is saved.
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    /**
     * Never written out with the chunk, so a reloaded world has no stale effects.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSquared) {
        // Rendered out to 96 blocks.
        return distanceSquared < 96.0 * 96.0;
    }
}
