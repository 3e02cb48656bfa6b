// Stand-in for Firebase's cloud database client (com.google.firebase:firebase-database is not
// served here): an in-process store with no server behind it, enough for AppGlobals' calls.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DatabaseReference root = new DatabaseReference();
    private boolean persistenceEnabled;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Nothing is kept on disk by this stand-in; the setting is only recorded. */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
