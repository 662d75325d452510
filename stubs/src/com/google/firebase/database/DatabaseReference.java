// Stand-in for com.google.firebase.database.DatabaseReference: a path in the stand-in's tree; listeners answer at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Each call applies at once, running handlers on the caller's thread and always reporting a
 * commit; Firebase works asynchronously.
 */
public class DatabaseReference {
    private final FirebaseDatabase db;
    final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path + "/" + name);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        synchronized (db.values) {
            value = db.values.get(path);
        }
        listener.onDataChange(new DataSnapshot(this, value));
    }

    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        synchronized (db.values) {
            result = handler.doTransaction(new MutableData(db.values.get(path)));
            db.values.put(path, result.data.value);
        }
        handler.onComplete(null, true, new DataSnapshot(this, result.data.value));
    }

    public Task<Void> setValue(Object value) {
        synchronized (db.values) {
            db.values.put(path, value);
        }
        return Tasks.forResult(null);
    }
}
