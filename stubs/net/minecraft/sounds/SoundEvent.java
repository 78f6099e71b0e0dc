// Stand-in for Minecraft's SoundEvent (the real game replaces stubs/).
package net.minecraft.sounds;

public record SoundEvent(String name) {}
