/*
 * Stand-in for a Firebase database reference: a path into FirebaseDatabase's in-memory values.
 * child() is the reference one level down, setValue() stores the value at this path, getValue()
 * reads it back.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public void setValue(Object value) {
        database.values.put(path, value);
    }

    public Object getValue() {
        return database.values.get(path);
    }
}
