// Stand-in for Firebase: a key and its value, a leaf or a Map.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String key : path.split("/")) {
            snapshot = new DataSnapshot(key, snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(key) : null);
        }
        return snapshot;
    }

    public String getKey() {
        return key;
    }

    public List<DataSnapshot> getChildren() {
        if (!(value instanceof Map<?, ?> map)) return List.of();
        return map.entrySet().stream().map(e -> new DataSnapshot((String) e.getKey(), e.getValue())).toList();
    }

    public Object getValue() {
        return value;
    }

    /** A new T, its fields filled by name. */
    public <T> T getValue(Class<T> type) {
        try {
            // Always builds an object, even without a value, where Firebase returns null.
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object v = child(field.getName()).value;
                field.setAccessible(true);
                if (v != null) field.set(object, v);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
