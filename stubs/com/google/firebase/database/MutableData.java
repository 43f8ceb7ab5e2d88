// Stand-in for Firebase Realtime Database (not served): the node a transaction reads and rewrites.
// Java, so that Kotlin callers may use both mutableData.value and mutableData.setValue(...).
package com.google.firebase.database;

public class MutableData {
    Object data;

    MutableData(Object data) {
        this.data = data;
    }

    /** The node as plain values: maps, strings, numbers, booleans. */
    public Object getValue() {
        return ValueMapper.fromTree(data, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.fromTree(data, valueType);
    }

    /** Stores any model, map or plain value. */
    public void setValue(Object value) {
        data = ValueMapper.toTree(value);
    }
}
