/*
 * Tests the Cindermaw chestplate worn by one player at the origin: fire-tagged damage is cancelled
 * and puts out burning, and close melee hits sometimes answer with a counter-flame. Each test
 * instance gets its own TestWorld, and the instance initializer equips the chestplate before any
 * test body runs. The hit helper resets health and hurt cooldown so that every blow lands fresh
 * and can be counted.
 */
package org.hp.cindermaw;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CindermawGearTest {
    private final TestWorld w = new TestWorld();
    private final Player p = w.player(0);
    private final DamageSources src = p.damageSources();
    { p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModEntities.CINDERMAW_CHESTPLATE.get())); }

    // Chestplate: fire-tagged damage, direct or from burning, is cancelled and puts the fire out; other damage lands.
    @Test void fireDamageIsCancelledAndClearsFire() {
        p.setRemainingFireTicks(100);
        // A cancelled hit makes hurt return false, and the 100 fire ticks set just before must be
        // gone.
        assertFalse(p.hurt(src.onFire(), 4));
        assertFalse(p.isOnFire());
        // Forty fire ticks and one world tick check that burning damage from ticking is cancelled
        // too, so health stays at 20.
        p.setRemainingFireTicks(40);
        w.tick(1);
        assertFalse(p.isOnFire());
        assertEquals(20, p.getHealth());
        assertTrue(p.hurt(src.generic(), 2));
        assertEquals(18, p.getHealth());
        // The player at distance 3 wears no chestplate, so the same onFire source hurts it.
        assertTrue(w.player(3).hurt(src.onFire(), 1), "only the wearer is spared");
    }

    // Counter-flame: 35% of direct hits by a living attacker within 4 blocks ignite it for 80 ticks, deal 3 thorns, send flames.
    @Test void counterFlameBurnsACloseAttacker() {
        Zombie z = zombie(4);
        // Hits repeat until the zombie catches fire, with at most 100 tries.
        for (int i = 0; i < 100 && !z.isOnFire(); i++) hit(src.mobAttack(z));
        assertEquals(80, z.getRemainingFireTicks());
        // A zombie's 20 health less the 3 thorns gives 17.
        assertEquals(17, z.getHealth());
        assertEquals(10, (int) w.server.sentParticles.get(ModParticles.BLAZE_FLAME.get()));
        for (int i = 0; i < 200; i++) hit(src.mobAttack(z));
        // Each firing sends 10 flames, so the total divided by 10, less the first firing, counts
        // the fires among the 200 later hits; at 35% about 70 are expected.
        int fired = w.server.sentParticles.get(ModParticles.BLAZE_FLAME.get()) / 10 - 1;
        assertTrue(fired > 35 && fired < 110, fired + " of 200 hits fired, not about 35%");
    }

    // Rule: projectile hits, attackers beyond 4 blocks and self-inflicted hits never trigger it (60 tries each).
    @Test void counterFlameIgnoresProjectilesFarAndSelfHits() {
        // The near zombie is in range but is only used as a projectile's owner; the far one at 4.5
        // blocks is past the 4-block limit.
        Zombie near = zombie(2), far = zombie(4.5);
        var bomb = ModEntities.LAVA_BOMB.get().create(w.server);
        for (int i = 0; i < 60; i++) {
            hit(src.mobProjectile(bomb, near));
            hit(src.mobAttack(far));
            hit(src.mobAttack(p));
        }
        assertTrue(w.server.sentParticles.isEmpty());
        assertFalse(near.isOnFire() || far.isOnFire() || p.isOnFire());
    }

    private Zombie zombie(double z) { return w.add(EntityType.ZOMBIE.create(w.server), 0, 0, z); }

    private void hit(DamageSource source) {
        p.invulnerableTime = 0;
        p.setHealth(20);
        assertTrue(p.hurt(source, 1));
    }
}
