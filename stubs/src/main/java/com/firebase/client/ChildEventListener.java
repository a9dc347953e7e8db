// Stand-in for the legacy Firebase client's ChildEventListener (com.firebase:firebase-client-android), whose real
// client needs Firebase's own servers; see Firebase.java. The second argument is the key of the previous child.
package com.firebase.client;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onCancelled(FirebaseError error);
}
