// Stand-in for Minecraft's UseOnContext (the real game replaces stubs/).
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public record UseOnContext(Level getLevel, Player getPlayer, InteractionHand getHand, BlockHitResult hit) {
    /**
     * Rereads the hand on each call; the game keeps the stack captured at construction.
     */
    public ItemStack getItemInHand() { return getPlayer.getItemInHand(getHand); }
    public Vec3 getClickLocation() { return hit.getLocation(); }
}
