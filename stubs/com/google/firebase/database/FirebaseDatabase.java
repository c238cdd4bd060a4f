// Stand-in for Firebase Realtime Database, whose server can't be had: one tree in memory.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Map<String, Object> tree = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
