// Stand-in for Minecraft's EntityDataAccessor (the real game replaces stubs/).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
