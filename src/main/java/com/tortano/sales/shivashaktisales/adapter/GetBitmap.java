package com.tortano.sales.shivashaktisales.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one employee photo off the main thread and puts it into the row's ImageView.
 * A failed download leaves the ImageView as it is.
 */
public class GetBitmap extends AsyncTask<Void, Void, Bitmap> {
    String url;
    ImageView imageView;
    int position;

    public GetBitmap(String url, ImageView imageView, int position) {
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
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
