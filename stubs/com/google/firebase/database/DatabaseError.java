// Stand-in for Firebase: the tree never cancels.
package com.google.firebase.database;

public class DatabaseError {
}
