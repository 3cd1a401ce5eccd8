// Stand-in for the Paper API: values an item keeps, by NamespacedKey.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public PersistentDataContainer() {
    }

    public PersistentDataContainer(PersistentDataContainer copy) {
        values.putAll(copy.values);
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, type.type().cast(value));
    }

    /** The value, or null when none is kept; a value of another type fails. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        // A kept value of another type throws ClassCastException here, not Paper's
        // IllegalArgumentException.
        return type.type().cast(values.get(key));
    }
}
