package com.tortano.sales.shivashaktisales.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures a view into a bitmap and saves it where the app's FileProvider can share it.
 */
public class ScreenshotUtils {

    /** The view as currently laid out, or null if it has no size yet. */
    public static Bitmap getScreenShot(View view) {
        return getBitmapFromView(view, view.getHeight(), view.getWidth());
    }

    /** Draws the view onto a white bitmap of the given size, or gives null for an empty size. */
    public static Bitmap getBitmapFromView(View view, int height, int width) {
        if (height <= 0 || width <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The "screenshots" folder in the app's cache dir (shared through the FileProvider). */
    public static File getMainDirectoryName(Context context) {
        File dir = new File(context.getCacheDir(), "screenshots");
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap as PNG to dir/fileName and gives that file. */
    public static File store(Bitmap bm, String fileName, File saveFilePath) {
        File file = new File(saveFilePath, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
