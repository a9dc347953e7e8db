// Stand-in for the legacy Firebase client's FirebaseError (com.firebase:firebase-client-android), whose real client
// needs Firebase's own servers; see Firebase.java. It tells why a listener was cancelled.
package com.firebase.client;

public class FirebaseError {
    private final String message;

    FirebaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + message;
    }
}
