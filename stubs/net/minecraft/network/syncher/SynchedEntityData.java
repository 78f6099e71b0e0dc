// Stand-in for Minecraft's SynchedEntityData (the real game replaces stubs/): a value is marked for
// resending only when set() changes it.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accessors are numbered from one global counter, unlike Minecraft, which numbers them per class
 * hierarchy; assignValues here does not check that a value's type matches its accessor.
 */
public final class SynchedEntityData {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Map<Integer, Item<?>> items;

    private SynchedEntityData(Map<Integer, Item<?>> items) { this.items = items; }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(IDS.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) items.get(key.id()).value; }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> key, T value) {
        Item<T> item = (Item<T>) items.get(key.id());
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
        }
    }

    /** The changed values, each copied as the network would, and clears their marks. */
    public List<DataValue> packDirty() {
        // Gives an empty list when nothing changed, where Minecraft's packDirty gives null.
        List<DataValue> out = new ArrayList<>();
        items.forEach((id, item) -> {
            if (item.dirty) out.add(item.pack(id));
            item.dirty = false;
        });
        return out;
    }

    public List<DataValue> getAll() {
        List<DataValue> out = new ArrayList<>();
        items.forEach((id, item) -> out.add(item.pack(id)));
        return out;
    }

    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue> values) {
        for (DataValue v : values) ((Item<Object>) items.get(v.id())).value = v.value();
    }

    public record DataValue(int id, Object value) {}

    private static final class Item<T> {
        final EntityDataSerializer<T> serializer;
        T value;
        boolean dirty;

        Item(EntityDataSerializer<T> serializer, T value) { this.serializer = serializer; this.value = value; }
        DataValue pack(int id) { return new DataValue(id, serializer.copy(value)); }
    }

    public static final class Builder {
        private final Map<Integer, Item<?>> items = new LinkedHashMap<>();

        public Builder(Object holder) {}
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            items.put(key.id(), new Item<>(key.serializer(), value));
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(items); }
    }
}
