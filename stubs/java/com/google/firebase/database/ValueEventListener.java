// Stand-in for Firebase's cloud database client: the listener interface AppGlobals implements.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
