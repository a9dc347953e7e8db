// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which no registry here
// serves; see FirebaseStorage.java.
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name.replaceAll("^/+", ""));
    }

    /** The object's path in the store, starting with "/" (empty for the root). */
    public String getPath() {
        return path;
    }
}
