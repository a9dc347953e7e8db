// Stand-in for the legacy Firebase client's DataSnapshot (com.firebase:firebase-client-android), whose real client
// needs Firebase's own servers; see Firebase.java. A value is a Map (a JSON object), a String, a Number or a Boolean.
package com.firebase.client;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
