// Stand-in for Minecraft's EquipmentSlot (the real game replaces stubs/).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
