// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry here serves and which needs
// Firebase's own servers. The stub server keeps one store for every bucket, so a reference is just a path there.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** "gs://bucket/a/b" gives the path "/a/b". */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url.replaceFirst("^gs://[^/]*", "").replaceAll("/+$", ""));
    }
}
