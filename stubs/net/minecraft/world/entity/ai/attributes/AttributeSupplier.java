// Stand-in for Minecraft's AttributeSupplier (the real game replaces stubs/): base values, else the attribute's default.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }

    public double getValue(Holder<Attribute> attribute) {
        // A missing attribute falls back to its default here, where Minecraft's supplier throws.
        return values.getOrDefault(attribute, attribute.value().defaultValue());
    }

    public static final class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();

        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(Map.copyOf(values)); }
    }
}
