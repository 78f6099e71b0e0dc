// Stand-in for Minecraft's ItemStack (the real game replaces stubs/): count and damage; use honours cooldowns.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return item; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return count; }
    public void shrink(int n) { count -= n; }
    public int getDamageValue() { return damage; }
    public int getMaxDamage() { return item.getMaxDamage(); }
    public boolean isFoil() { return item.isFoil(this); }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Ignores enchantments such as Unbreaking, which the game applies before adding damage.
        if (item.getMaxDamage() <= 0 || entity instanceof Player p && p.isCreative()) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    /**
     * Checks the cooldown itself; in the game the interaction code checks it before use is called,
     * and use does not.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(item)) return InteractionResultHolder.pass(this);
        return item.use(level, player, hand);
    }
    public InteractionResult useOn(UseOnContext context) {
        if (context.getPlayer() != null && context.getPlayer().getCooldowns().isOnCooldown(item)) return InteractionResult.PASS;
        return item.useOn(context);
    }

    @Override public String toString() { return count + " " + (item == null ? "air" : item.getDescriptionId()); }
}
