// Stand-in for Minecraft's Entity (the real game replaces stubs/): position, rotation, box, motion,
// fire ticks and synced data.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps only position, rotation, motion, fire and synced data, unlike Minecraft's Entity, with no
 * block collision, riding or UUID.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final DamageSources SOURCES = new DamageSources();

    private final EntityType<?> type;
    private final Level level;
    private int id = IDS.incrementAndGet();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity, removed;
    private int remainingFireTicks;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean noPhysics, hurtMarked, onGround;
    public int invulnerableTime;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * Saves and loads only the subclass data here; Minecraft also writes position, motion,
     * rotation, fire and other base fields.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) { addAdditionalSaveData(tag); return tag; }
    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }
    public boolean shouldBeSaved() { return !removed; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public SynchedEntityData getEntityData() { return entityData; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return SOURCES; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public float distanceTo(Entity e) { return (float) position().distanceTo(e.position()); }
    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 p) { return position().distanceToSqr(p); }
    /**
     * No team check here: every pair counts as not allied.
     */
    public boolean isAlliedTo(Entity other) { return false; }

    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public boolean fireImmune() { return type.fireImmune(); }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean hurt(DamageSource source, float amount) { return false; }

    public void tick() { baseTick(); }

    public void baseTick() {
        xo = x; yo = y; zo = z;
        yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (level.isClientSide || remainingFireTicks <= 0) return;
        // Burning costs a fire-tagged point of damage each second; fire immunity only burns it out faster.
        if (fireImmune()) {
            remainingFireTicks = Math.max(0, remainingFireTicks - 4);
        } else {
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0f);
            remainingFireTicks--;
        }
    }

    /** Plain movement: gravity, a stop on top of solid blocks, and friction. */
    public void move(Vec3 d) {
        // Unlike Minecraft, move here also applies gravity and drag, and tests only the block at
        // the destination, with no walls or ceilings.
        if (!noGravity) d = d.add(0, -0.08, 0);
        double ny = y + d.y;
        onGround = d.y <= 0 && level.isSolid(x + d.x, ny, z + d.z);
        if (onGround) {
            ny = Math.floor(ny) + 1;
            d = new Vec3(d.x, 0, d.z);
        }
        setPos(x + d.x, ny, z + d.z);
        double drag = onGround ? 0.55 : 0.91;
        deltaMovement = new Vec3(d.x * drag, d.y * 0.98, d.z * drag);
    }

    /**
     * Unlike Minecraft, this stub spawns even an empty stack or on the client, and sets no pickup
     * delay.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        ItemEntity item = new ItemEntity(EntityType.ITEM, level);
        item.setItem(stack);
        item.setPos(x, y, z);
        level.addFreshEntity(item);
        return item;
    }

    public boolean shouldRender(double camX, double camY, double camZ) {
        double dx = x - camX, dy = y - camY, dz = z - camZ;
        return shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz);
    }
    public boolean shouldRenderAtSqrDistance(double distanceSquared) {
        double size = (getBbWidth() + getBbHeight() + getBbWidth()) / 3 * 64;
        return distanceSquared < size * size;
    }
}
