// Stand-in for Minecraft's EntityDataSerializers (the real game replaces stubs/).
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

/**
 * Each serializer here only copies, unlike Minecraft's, which also encode values for the network.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = v -> v;
    public static final EntityDataSerializer<Float> FLOAT = v -> v;
    public static final EntityDataSerializer<Boolean> BOOLEAN = v -> v;
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = CompoundTag::copy;

    private EntityDataSerializers() {}
}
