package org.hp.cindermaw.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** The Cindermaw boss. The server picks attacks and strikes on the tick each beat is drawn; the
 *  client only reads the synced attack, its start and the phase-2 flag. */
public final class CindermawEntity extends Monster implements GeoEntity {
    private static final EntityDataAccessor<Integer> ATTACK =
            SynchedEntityData.defineId(CindermawEntity.class, EntityDataSerializers.INT);
    /** Game time truncated to int, as LavaBomb and MagmaEffect store their starts. */
    private static final EntityDataAccessor<Integer> ATTACK_START =
            SynchedEntityData.defineId(CindermawEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> PHASE2 =
            SynchedEntityData.defineId(CindermawEntity.class, EntityDataSerializers.BOOLEAN);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.cindermaw.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.cindermaw.walk");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("animation.cindermaw.death");
    /** The sweep reaches 75° either side of the facing. */
    private static final double SWEEP_COS = Math.cos(Math.toRadians(75));

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Server only: ticks left before the next attack may start. */
    private int cooldown;

    // Written by the renderer: world points of CindermawRenderer.BONES, and the sweep's trail.
    public final Vec3[] clientBones = new Vec3[8];
    public final List<Vec3[]> clientTrail = new ArrayList<>();

    public CindermawEntity(EntityType<? extends CindermawEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ATTACK, CindermawAttack.NONE.ordinal());
        builder.define(ATTACK_START, 0);
        builder.define(PHASE2, false);
    }

    public CindermawAttack getAttack() {
        return CindermawAttack.values()[entityData.get(ATTACK)];
    }

    /** Ticks since the attack started, plus the partial tick; the same formula as LavaBomb.age. */
    public float attackAge(float partial) {
        return (int) level().getGameTime() - entityData.get(ATTACK_START) + partial;
    }

    public boolean isPhase2() {
        return entityData.get(PHASE2);
    }

    // ---- Shared geometry and rules (also used by MagmaEffect and the renderer) -------------

    /** A point in the body frame: x to the side, y up, z forward. Yaw 0 faces +Z. */
    public Vec3 local(double x, double y, double z) {
        double yr = Math.toRadians(yBodyRot), s = Math.sin(yr), c = Math.cos(yr);
        // x along (cos, 0, sin), the renderer's `right`; z along the facing (-sin, 0, cos).
        return position().add(x * c - z * s, y, x * s + z * c);
    }

    public boolean canHarm(LivingEntity victim) {
        // Covers itself too: it is a Cindermaw.
        return victim.isAlive() && !(victim instanceof CindermawEntity) && !isAlliedTo(victim)
                && !(victim instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    /** No block between {@code from} and the victim's middle, so hits don't pass through walls. */
    public boolean clearPath(Vec3 from, LivingEntity victim) {
        return level().clip(new ClipContext(from, victim.getBoundingBox().getCenter(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public float attackDamage() {
        return (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /** The ground under (or just above) {@code at}; {@code at} itself where nothing is hit. */
    public Vec3 groundAt(Vec3 at) {
        BlockHitResult hit = level().clip(new ClipContext(at.add(0, 1, 0), at.add(0, -8, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.getType() == HitResult.Type.MISS ? at : hit.getLocation();
    }

    public static void shove(LivingEntity victim, Vec3 away, double strength, double lift) {
        double k = strength * (1.0 - victim.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        Vec3 push = new Vec3(away.x, 0, away.z).normalize().scale(k);
        victim.setDeltaMovement(victim.getDeltaMovement().add(push.x, lift, push.z));
        // Flags the changed velocity so it reaches the client.
        victim.hurtMarked = true;
    }

    // ---- AI (server) ------------------------------------------------------------------------

    @Override
    protected void customServerAiStep() {
        // Phase 2 comes first: the roar drops whatever attack was running.
        if (!isPhase2() && getAttack() != CindermawAttack.ROAR && getHealth() <= getMaxHealth() / 2) {
            setAttack(CindermawAttack.ROAR);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3.0F, 0.6F);
        }
        LivingEntity target = findTarget();
        setTarget(target);
        CindermawAttack attack = getAttack();
        if (attack == CindermawAttack.NONE) {
            if (cooldown > 0) cooldown--;
            if (target == null) return;
            face(target);
            double d = distanceTo(target);
            if (d > 4.5) getNavigation().moveTo(target, 1.0);
            if (cooldown == 0) setAttack(nextAttack(d));
            return;
        }
        getNavigation().stop();
        int age = (int) attackAge(0);
        // It only turns while winding up, so a strike can be dodged by moving.
        if (age < 8 && target != null) face(target);
        switch (attack) {
            case SWEEP -> { if (age == 12 || age == 25) sweep(); } // right hand, then left
            case SLAM -> { if (age == 18) slam(); }
            case BREATH -> { if (age >= 16 && age <= 52 && age % 4 == 0) breath(); }
            case BARRAGE -> { if ((age == 12 || age == 24 || age == 36) && target != null) barrage(target); }
            case ERUPTION -> {
                if (age == 10 && target != null) {
                    MagmaEffect.geyserRing(this, groundAt(target.position()), 3.5F, isPhase2() ? 8 : 6, 20);
                }
            }
            case NOVA -> { if (age == 16) MagmaEffect.nova(this, groundAt(position()), 10F); }
            // Age 26 is when the glow layer's ramp is full.
            case ROAR -> { if (age == 26) entityData.set(PHASE2, true); }
            default -> { }
        }
        if (age >= attack.length) {
            setAttack(CindermawAttack.NONE);
            cooldown = isPhase2() ? 20 : 30;
        }
    }

    private void setAttack(CindermawAttack attack) {
        entityData.set(ATTACK, attack.ordinal());
        entityData.set(ATTACK_START, (int) level().getGameTime());
    }

    /** The current target while it stays harmable and in range, else the nearest harmable player,
     *  else whoever last hurt it. */
    private LivingEntity findTarget() {
        double range = getAttributeValue(Attributes.FOLLOW_RANGE);
        LivingEntity current = getTarget();
        if (current != null && canHarm(current) && distanceTo(current) <= range) return current;
        Player nearest = null;
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(range), this::canHarm)) {
            if (nearest == null || distanceToSqr(p) < distanceToSqr(nearest)) nearest = p;
        }
        if (nearest != null) return nearest;
        LivingEntity last = getLastHurtByMob();
        return last != null && canHarm(last) ? last : null;
    }

    private CindermawAttack nextAttack(double d) {
        boolean coin = getRandom().nextBoolean();
        if (d > 10) return coin ? CindermawAttack.BARRAGE : CindermawAttack.ERUPTION;
        if (isPhase2() && getRandom().nextInt(3) == 0) return CindermawAttack.NOVA;
        if (d <= 5) return coin ? CindermawAttack.SWEEP : CindermawAttack.SLAM;
        return coin ? CindermawAttack.BREATH : CindermawAttack.SLAM;
    }

    private void face(LivingEntity target) {
        // Yaw 0 faces +Z, so atan2's angle from +X is turned back by 90°.
        float yaw = (float) (Math.atan2(target.getZ() - getZ(), target.getX() - getX()) * 180.0 / Math.PI) - 90.0F;
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    private List<LivingEntity> victims(AABB box) {
        return level().getEntitiesOfClass(LivingEntity.class, box, this::canHarm);
    }

    private void sweep() {
        Vec3 forward = local(0, 0, 1).subtract(position());
        Vec3 from = local(0, 1.8, 0);
        for (LivingEntity victim : victims(getBoundingBox().inflate(5, 3, 5))) {
            Vec3 off = victim.position().subtract(position());
            Vec3 flat = new Vec3(off.x, 0, off.z);
            if (flat.length() > 5 || Math.abs(off.y) > 3 || flat.normalize().dot(forward) < SWEEP_COS
                    || !clearPath(from, victim)) continue;
            if (victim.hurt(damageSources().mobAttack(this), attackDamage())) shove(victim, off, 1.2, 0.35);
        }
    }

    private void slam() {
        Vec3 p = groundAt(local(0, 0, 3.2));
        MagmaEffect.shockwave(this, p, 6F, isPhase2() ? 1 : 0);
        MagmaEffect.fissure(this, p, yBodyRot, isPhase2() ? 3 : 1, 9F);
        // The path is checked from half a block up, so the ray doesn't start on the floor's face.
        Vec3 from = p.add(0, 0.5, 0);
        for (LivingEntity victim : victims(new AABB(p, p).inflate(3))) {
            Vec3 off = victim.position().subtract(p);
            if (off.length() > 3 || !clearPath(from, victim)) continue;
            if (victim.hurt(damageSources().mobAttack(this), attackDamage() * 1.2F)) shove(victim, off, 1.0, 0.5);
        }
    }

    /** The breath cone's axis, as the renderer draws it: the body's facing pitched 7° down. */
    public Vec3 breathAxis() {
        double yr = Math.toRadians(yBodyRot), pitch = Math.toRadians(-7);
        return new Vec3(-Math.sin(yr) * Math.cos(pitch), Math.sin(pitch), Math.cos(yr) * Math.cos(pitch));
    }

    private void breath() {
        // The same cone the renderer draws, from the nozzle.
        Vec3 nozzle = local(0, 1.36, 0.71);
        Vec3 axis = breathAxis();
        for (LivingEntity victim : victims(new AABB(nozzle, nozzle).inflate(9))) {
            Vec3 c = victim.getBoundingBox().getCenter().subtract(nozzle);
            double t = c.dot(axis);
            if (t <= 0 || t > 8.5 || c.subtract(axis.scale(t)).length() > 0.6 + 0.22 * t
                    || !clearPath(nozzle, victim)) continue;
            if (victim.hurt(damageSources().mobAttack(this), attackDamage() * 0.3F)) victim.setRemainingFireTicks(100);
        }
    }

    private void barrage(LivingEntity target) {
        for (int v = -1; v <= 1; v++) {
            Vec3 from = local(0.9 * v, 3.1, -0.3);
            Vec3 to = target.position();
            if (v != 0) {
                // The side vents scatter within 3 blocks of the target.
                double a = getRandom().nextDouble() * Math.PI * 2, r = getRandom().nextDouble() * 3;
                to = to.add(Math.cos(a) * r, 0, Math.sin(a) * r);
            }
            to = groundAt(to);
            LavaBomb bomb = ModEntities.LAVA_BOMB.get().create(level());
            bomb.launch(this, from, to, (int) (18 + 0.6 * to.subtract(from).horizontalDistance()));
            level().addFreshEntity(bomb);
        }
    }

    // ---- Death, loot, saving ----------------------------------------------------------------

    @Override
    protected void tickDeath() {
        // 60 ticks rather than vanilla's 20: the renderer fades the glow over 40 and the flames
        // over 50.
        if (++deathTime >= 60 && !level().isClientSide) discard();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        spawnAtLocation(new ItemStack(ModEntities.CINDERMAW_CORE.get(), 2 + getRandom().nextInt(3)));
        spawnAtLocation(new ItemStack(ModEntities.CINDERMAW_HEART.get()));
        spawnAtLocation(new ItemStack((getRandom().nextBoolean()
                ? ModEntities.CINDERMAW_HAMMER : ModEntities.CINDERMAW_CHESTPLATE).get()));
    }

    // Only the phase is saved; a reloaded boss starts idle.
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Phase2", isPhase2());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(PHASE2, tag.getBoolean("Phase2"));
    }

    // ---- GeckoLib ---------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 4, state -> {
            if (isDeadOrDying()) return state.setAndContinue(DEATH);
            CindermawAttack attack = getAttack();
            if (attack != CindermawAttack.NONE) {
                return state.setAndContinue(RawAnimation.begin()
                        .thenPlay("animation.cindermaw." + attack.name().toLowerCase(Locale.ROOT)));
            }
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
