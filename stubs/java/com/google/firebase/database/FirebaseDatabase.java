// Stand-in for Firebase's cloud database client (com.google.firebase:firebase-database is not
// served here): an in-process store with no server behind it, enough for AppGlobals' calls.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DatabaseReference root = new DatabaseReference();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Nothing is kept on disk by this stand-in, so there is nothing to switch. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return root;
    }
}
