/*
 * Shows one image, given by the "imgURL" extra, full screen under a toolbar with a transparent
 * background and a back arrow that just finishes the activity.
 */
package com.tortano.sales.shivashaktisales;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

public class ViewFullScreenActivity extends BaseActivity {

    ImageView fullimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_screen);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);

        // getSupportActionBar is non-null only because setSupportActionBar ran above; calling it
        // before that line would throw.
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
        // The image is loaded on every creation, including recreation from saved state.
        if (getIntent() != null) {
            // Without extras the image view stays empty. Glide loads the URL asynchronously, tied
            // to this activity's lifecycle.
            if (getIntent().getExtras() != null) {
                String imgURL= getIntent().getStringExtra("imgURL");


                Glide.with(this).load(imgURL).into(fullimg);


            }
        }
    }
}
