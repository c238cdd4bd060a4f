// Stand-in for Firebase: a path in the tree.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    /**
     * Writes at once and returns nothing; Firebase writes asynchronously and returns a Task.
     */
    public void setValue(Object value) {
        Map<String, Object> node = FirebaseDatabase.tree;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.compute(keys[i], (k, v) -> v instanceof Map ? v : new TreeMap<>());
        }
        node.remove(keys[keys.length - 1]);
        if (value instanceof Map) {
            ((Map<String, ?>) value).forEach((k, v) -> child(k).setValue(v));
        } else if (value != null) {
            node.put(keys[keys.length - 1], value);
        }
    }
}
