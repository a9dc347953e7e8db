// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database), which no
// registry here serves; see FirebaseDatabase.java.
package com.google.firebase.database;

import com.firebase.client.Firebase;

import java.util.Map;

public class DatabaseReference {
    private final Firebase ref;

    DatabaseReference(Firebase ref) {
        this.ref = ref;
    }

    /** Each key is a path below this reference ("/users/a/b"); the value replaces what is there. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            ref.child(e.getKey()).setValue(e.getValue());
        }
    }
}
