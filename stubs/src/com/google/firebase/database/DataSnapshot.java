// Stand-in for com.google.firebase.database.DataSnapshot: one value read from the stand-in's tree.
package com.google.firebase.database;

/**
 * Casts values directly, bar numbers to Integer, unlike Firebase's class mapping.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        if (value instanceof Number && type == Integer.class) return type.cast(((Number) value).intValue());
        return type.cast(value);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
