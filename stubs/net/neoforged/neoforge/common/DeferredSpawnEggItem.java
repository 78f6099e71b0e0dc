// Stand-in for NeoForge's DeferredSpawnEggItem (the real game replaces stubs/): spawns its type on the clicked block.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public class DeferredSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /**
     * The two colours are ignored here. Vanilla spawn eggs use them to tint the item.
     */
    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<? extends Mob> getType() { return type.get(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide) return InteractionResult.SUCCESS;
        // Vanilla spawn eggs spawn the mob on the block next to the clicked face and can turn a
        // clicked spawner. This stub places the mob at the exact click point and has no spawner
        // case.
        Mob mob = getType().create(context.getLevel());
        Vec3 at = context.getClickLocation();
        mob.setPos(at.x, at.y, at.z);
        context.getLevel().addFreshEntity(mob);
        context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
