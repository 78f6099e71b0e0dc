// Stand-in for Minecraft's InteractionHand (the real game replaces stubs/).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
