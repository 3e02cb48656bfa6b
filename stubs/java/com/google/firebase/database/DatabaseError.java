// Stand-in for Firebase's cloud database client: why a listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
}
