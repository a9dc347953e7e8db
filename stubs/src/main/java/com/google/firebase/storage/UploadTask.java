// Stand-in for Firebase Storage's UploadTask (com.google.firebase:firebase-storage), which no registry here serves;
// see StorageReference.putBytes. Success listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public class UploadTask {
    final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public class TaskSnapshot {
    }
}
