/*
 * Displays a DAR image full screen from the "imgURL" extra, using the same layout and toolbar
 * setup as the general full-screen viewer. It also holds a helper that turns a Base64 string into
 * a Bitmap.
 */
package com.tortano.sales.shivashaktisales;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

public class ViewFullScreenActivity_DAR extends BaseActivity {

    ImageView fullimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_screen);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);

        // Needs setSupportActionBar to have run first, or getSupportActionBar returns null.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        fullimg=(ImageView)findViewById(R.id.full_image);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String imgURL= getIntent().getStringExtra("imgURL");
                getIntent().getStringExtra("img_bitmap");

                // Glide fetches and decodes the image off the main thread and sets it into the
                // image view when it is ready.
                Glide.with(this).load(imgURL).into(fullimg);


            }
        }
    }

    /**
     * Decodes the text as Base64 with default flags, then decodes the bytes as an image. It
     * returns null when the text is not valid Base64, and BitmapFactory also returns null when the
     * bytes are not a decodable image.
     */
    public Bitmap StringToBitMap(String image){
        try{
            byte [] encodeByte= Base64.decode(image,Base64.DEFAULT);
            Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }

}
