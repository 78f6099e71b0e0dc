package org.hp.cindermaw.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

import org.hp.cindermaw.entity.MagmaEffect;

/**
 * The Cindermaw's hammer: a slow netherite-tier weapon whose use cracks the ground ahead the way
 * the boss's slam does.
 */
public final class CindermawHammerItem extends SwordItem {
    public CindermawHammerItem(Item.Properties properties) {
        // +7 attack damage at -3.1 speed: heavier and slower than a netherite sword.
        super(Tiers.NETHERITE, properties.attributes(SwordItem.createAttributes(Tiers.NETHERITE, 7, -3.1F)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Effects are spawned by the server only; the client just plays the swing.
        if (!level.isClientSide) {
            // Three lines fanned along the player's facing. The fissure's harms() rule spares the
            // player, its allies and its tamed animals.
            MagmaEffect.fissure(player, player.position(), player.getYRot(), 3, 7F, 9F);
            MagmaEffect.shockwave(player, player.position(), 3.5F, 1);
            player.getCooldowns().addCooldown(this, 60);
            stack.hurtAndBreak(4, player,
                    hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.0F, 0.8F);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
