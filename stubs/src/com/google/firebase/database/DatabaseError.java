// Stand-in for com.google.firebase.database.DatabaseError: the error a cancelled read reports.
package com.google.firebase.database;

public class DatabaseError {
    public String getMessage() {
        return "cancelled";
    }
}
