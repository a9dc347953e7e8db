/*
 * Shows an employee's pictures in two image views. LoadImageTask fetches a profile image from the
 * EmpImage extra. Glide pulls a full-size image from a Firebase Storage bucket under images/ when
 * an image extra is given. The employee name from the Intent becomes the toolbar title over a
 * transparent action bar. LoadImageTask reports back through the Listener methods: a bitmap is put
 * in the profile view, and an error leaves that view unchanged.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

public class FullScreenImageActivity extends BaseActivity implements LoadImageTask.Listener {
    ImageView fullimg;
    String image_name;
    String employeecode, employeename, empdesignation, empbranch, empimage, from;
    ImageView proflepic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        fullimg = (ImageView) findViewById(R.id.full_image);
        Intent intent = getIntent();
        employeename = intent.getStringExtra("EmpName");
        empimage = intent.getStringExtra("EmpImage");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(employeename, toolbar);
        // A ColorDrawable of color 0 is fully transparent, so whatever lies behind the action bar
        // shows through.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // image_name is read on every creation, including recreation from saved state, so the
        // Firebase image is reloaded.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                image_name = null;
            } else {
                image_name = extras.getString("image");

            }
        }
        proflepic = (ImageView) findViewById(R.id.image);
        // Runs apart from the Firebase load below; its outcome comes back through onImageLoaded or
        // onError.
        new LoadImageTask(FullScreenImageActivity.this).execute(empimage);

        // A null or empty name skips the Firebase load and leaves full_image as the layout defines
        // it.
        if (image_name != null && !image_name.equalsIgnoreCase("")) {
            StorageReference imgfire = FirebaseStorage.getInstance().getReferenceFromUrl("gs://chatstore.example").child("images/" + image_name);
            // The placeholder shows until the download completes, and DiskCacheStrategy.ALL keeps
            // both the source and the resized image in the disk cache.
            Glide.with(getApplicationContext())
                    .using(new FirebaseImageLoader())
                    .load(imgfire)
                    .placeholder(R.drawable.plc_hold300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(fullimg);
        }

    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        proflepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
