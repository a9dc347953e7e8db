// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry here serves and which needs
// Firebase's own servers. The stub server's chat host keeps each bucket's files under /<bucket>/<path>.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    // The app's default bucket, as its Firebase project settings would give it: the chat images' store.
    private static final String DEFAULT_BUCKET = "chatstore.example";

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(DEFAULT_BUCKET, "");
    }

    /** "gs://bucket/a/b" gives bucket "bucket" and path "/a/b". */
    public StorageReference getReferenceFromUrl(String url) {
        String rest = url.replaceFirst("^gs://", "").replaceAll("/+$", "");
        int slash = rest.indexOf('/');
        return slash < 0 ? new StorageReference(rest, "") : new StorageReference(rest.substring(0, slash), rest.substring(slash));
    }
}
