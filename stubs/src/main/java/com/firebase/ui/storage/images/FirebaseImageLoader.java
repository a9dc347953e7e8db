// Stand-in for FirebaseUI's FirebaseImageLoader (com.firebaseui:firebase-ui-storage), whose real loader reads through
// Firebase Storage and so needs Firebase's own servers. This one fetches the stored bytes from the stub server's
// store over HTTPS (https://chatdb.example/<bucket><path>), for Glide 3's using().
package com.firebase.ui.storage.images;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(StorageReference reference, int width, int height) {
        return new HttpUrlFetcher(new GlideUrl("https://chatdb.example/" + reference.getBucket() + reference.getPath()));
    }
}
