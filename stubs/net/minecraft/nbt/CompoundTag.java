// Stand-in for Minecraft's CompoundTag (the real game replaces stubs/): a flat map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only ints, floats, doubles, booleans and int arrays, unlike Minecraft's CompoundTag, which
 * also stores strings, lists and nested tags.
 */
public final class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean isEmpty() { return values.isEmpty(); }
    public boolean contains(String key) { return values.containsKey(key); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof int[] a ? a.clone() : v));
        return t;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof CompoundTag t) || !values.keySet().equals(t.values.keySet())) return false;
        return values.entrySet().stream().allMatch(e -> Objects.deepEquals(e.getValue(), t.values.get(e.getKey())));
    }
    @Override public int hashCode() { return values.keySet().hashCode(); }
}
