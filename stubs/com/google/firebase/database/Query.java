// Stand-in for Firebase.
package com.google.firebase.database;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
    final String path;
    private String order, start, end;

    Query(String path) {
        this.path = path;
    }

    public Query orderByChild(String child) {
        Query query = new Query(path);
        query.order = child;
        return query;
    }

    /**
     * Changes this query; Firebase returns a new one.
     */
    public Query startAt(String value) {
        start = value;
        return this;
    }

    public Query endAt(String value) {
        end = value;
        return this;
    }

    /**
     * Calls back at once; Firebase calls back later.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(null, FirebaseDatabase.tree).child(path);
        if (order != null) {
            Map<String, Object> hits = new LinkedHashMap<>();
            snapshot.getChildren().stream()
                    .filter(c -> c.child(order).getValue() instanceof String s && s.compareTo(start) >= 0 && s.compareTo(end) <= 0)
                    .sorted(Comparator.comparing(c -> (String) c.child(order).getValue()))
                    .forEach(c -> hits.put(c.getKey(), c.getValue()));
            snapshot = new DataSnapshot(snapshot.getKey(), hits);
        }
        listener.onDataChange(snapshot);
    }
}
