// Stand-in for Minecraft's Registry: values by id and ids by value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<V> {
    private final Map<Identifier, V> byId = new HashMap<>();
    private final Map<V, Identifier> keys = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Duplicate ids overwrite here; Minecraft's registry rejects them.
        registry.byId.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public V getValue(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(V value) {
        return keys.get(value);
    }
}
