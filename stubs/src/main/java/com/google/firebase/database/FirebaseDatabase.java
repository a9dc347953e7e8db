// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry here serves
// and which needs Firebase's own servers. It works on the same JSON tree of the stub server as the legacy client
// stand-in (com.firebase.client.Firebase).
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(new Firebase(url));
    }
}
