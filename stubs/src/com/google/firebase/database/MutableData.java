// Stand-in for com.google.firebase.database.MutableData: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return new DataSnapshot(null, value).getValue(type);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
