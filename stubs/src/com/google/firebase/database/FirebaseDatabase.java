// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database is not served):
// one in-process tree of values; only the members the app calls.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
