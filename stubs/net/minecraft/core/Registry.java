// Stand-in for Minecraft's Registry (the real game replaces stubs/): only a type for registry keys here.
package net.minecraft.core;

public interface Registry<T> {}
