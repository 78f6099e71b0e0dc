// Stand-in for Minecraft's TagKey (the real game replaces stubs/).
package net.minecraft.tags;

public record TagKey<T>(String name) {}
