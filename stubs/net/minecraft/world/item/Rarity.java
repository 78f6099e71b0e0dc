// Stand-in for Minecraft's Rarity (the real game replaces stubs/).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
