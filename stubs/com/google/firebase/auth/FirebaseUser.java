// Stand-in for Firebase Auth: the email is the property bench.email.
package com.google.firebase.auth;

public class FirebaseUser {
    public String getEmail() { return System.getProperty("bench.email", "user@mail.example"); }
}
