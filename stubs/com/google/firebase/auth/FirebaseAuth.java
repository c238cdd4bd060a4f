// Stand-in for Firebase Auth: always signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    public static FirebaseAuth getInstance() { return new FirebaseAuth(); }

    /**
     * Never null here; Firebase gives null when signed out.
     */
    public FirebaseUser getCurrentUser() { return new FirebaseUser(); }
}
