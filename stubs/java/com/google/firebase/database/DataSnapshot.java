// Stand-in for Firebase's cloud database client: the data at a location, as listeners receive it.
package com.google.firebase.database;

public class DataSnapshot {
}
