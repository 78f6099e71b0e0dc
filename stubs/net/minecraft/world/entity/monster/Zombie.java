// Stand-in for Minecraft's Zombie (the real game replaces stubs/): a hostile mob for the start and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class Zombie extends Monster {
    public Zombie(EntityType<Zombie> type, Level level) { super(type, level); }
}
