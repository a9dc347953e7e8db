/*
 * Fetches a photo over HTTP on a background thread and sets it on an ImageView. A shared map from
 * each view to its newest task means that, when list rows are recycled, a slower and older
 * download cannot overwrite a newer one.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads one employee photo off the main thread and puts it into the row's ImageView.
 * A failed download clears the ImageView, and only the latest download for a view may set it.
 */
public class GetBitmap extends AsyncTask<Void, Void, Bitmap> {
    String url;
    ImageView imageView;
    int position;
    private static final Map<ImageView, GetBitmap> latestTasks = new WeakHashMap<>();

    /**
     * Registering in the constructor, not in execute, makes a later GetBitmap for the same view
     * the latest as soon as it is created.
     */
    public GetBitmap(String url, ImageView imageView, int position) {
        synchronized (latestTasks) {
            latestTasks.put(imageView, this);
        }
        this.url = url;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        synchronized (latestTasks) {
            // A newer task owns this view, so this result is dropped; only the winning task
            // removes the entry.
            if (latestTasks.get(imageView) != this) {
                return;
            }
            latestTasks.remove(imageView);
        }
        imageView.setImageBitmap(bitmap);
    }
}
