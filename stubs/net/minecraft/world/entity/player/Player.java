// Stand-in for Minecraft's Player (the real game replaces stubs/): game-mode flags, hands and item cooldowns.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /**
     * Plain public flags here; the game derives creative and spectator from the player's game
     * mode.
     */
    public boolean creative, spectator;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public boolean isCreative() { return creative; }
    public boolean isSpectator() { return spectator; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    @Override public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
