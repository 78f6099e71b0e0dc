// Stand-in for Minecraft's MobCategory (the real game replaces stubs/).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
