// Stand-in for Firebase.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * Empty default here; Firebase declares onCancelled abstract.
     */
    default void onCancelled(DatabaseError error) {
    }
}
