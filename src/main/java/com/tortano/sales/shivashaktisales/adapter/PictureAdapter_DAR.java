package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;

import com.tortano.sales.shivashaktisales.ViewFullScreenActivity_DAR;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.util.ArrayList;

/**
 * The DAR photo grid: same cells as PictureAdapter, but a tap opens the DAR full-screen viewer.
 */
public class PictureAdapter_DAR extends PictureAdapter {

    public PictureAdapter_DAR(Activity activity, String[] picArr, ArrayList<Picture> pic_list) {
        super(activity, picArr, pic_list);
    }

    @Override
    protected Class<?> viewerClass() {
        return ViewFullScreenActivity_DAR.class;
    }
}
