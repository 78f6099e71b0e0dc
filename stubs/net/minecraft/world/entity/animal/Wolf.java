// Stand-in for Minecraft's Wolf (the real game replaces stubs/): a tamable animal for the start and tests.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public final class Wolf extends TamableAnimal {
    public Wolf(EntityType<Wolf> type, Level level) { super(type, level); }
}
