// Stand-in for Minecraft's SoundSource (the real game replaces stubs/).
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, PLAYERS, NEUTRAL, BLOCKS }
