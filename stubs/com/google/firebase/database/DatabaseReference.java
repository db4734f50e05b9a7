/*
 * Stand-in for a Firebase database reference: a path into FirebaseDatabase's in-memory values.
 * a(child) is the reference one level down, a(value) stores the value at this path, getValue()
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

    public DatabaseReference a(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public void a(Object value) {
        database.values.put(path, value);
    }

    public Object getValue() {
        return database.values.get(path);
    }
}
