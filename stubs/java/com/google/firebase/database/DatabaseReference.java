// Stand-in for Firebase's cloud database client: a location in the in-process store.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final List<ValueEventListener> listeners = new ArrayList<ValueEventListener>();

    /** Keeps the listener; with no server behind this stand-in, no remote change ever reaches it. */
    public synchronized ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        return listener;
    }
}
