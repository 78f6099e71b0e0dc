// Stand-in for Minecraft's EntityDataSerializer (the real game replaces stubs/): how a value is copied on its way to a client.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
