// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which no registry here
// serves; see FirebaseStorage.java.
package com.google.firebase.storage;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(bucket, path + "/" + name.replaceAll("^/+", ""));
    }

    public String getBucket() {
        return bucket;
    }

    /** The object's path in its bucket, starting with "/" (empty for the root). */
    public String getPath() {
        return path;
    }

    /** Stores the bytes on the stub server (PUT https://chatdb.example/<bucket><path>) off the main thread. */
    public UploadTask putBytes(final byte[] bytes) {
        final UploadTask task = new UploadTask();
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("https://chatdb.example/" + bucket + path).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(bytes);
                }
                if (c.getResponseCode() / 100 != 2) {
                    throw new IOException("PUT " + bucket + path + ": HTTP " + c.getResponseCode());
                }
                task.result.setResult(task.new TaskSnapshot());
            } catch (IOException e) {
                Log.e("FirebaseStorage", "putBytes", e);
                task.result.setException(e);
            }
        }).start();
        return task;
    }
}
