/*
 * Fetches a bitmap on AsyncTask's background thread from the URL given as the first execute
 * argument. It then reports on the UI thread through Listener: onImageLoaded with the bitmap, or
 * onError when any step failed.
 */
package com.tortano.sales.shivashaktisales.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image by URL off the UI thread and hands the decoded bitmap to the listener.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface Listener {
        void onImageLoaded(Bitmap bitmap);

        void onError();
    }

    private final Listener mListener;

    public LoadImageTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        HttpURLConnection connection = null;
        try {
            // Only args[0] is read; an empty args array throws inside the try and ends in onError.
            connection = (HttpURLConnection) new URL(args[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and that also leads to
                // onError.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure; connection is still null if the URL could not be
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mListener.onImageLoaded(bitmap);
        } else {
            mListener.onError();
        }
    }
}
