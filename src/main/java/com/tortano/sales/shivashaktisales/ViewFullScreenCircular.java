/*
 * Shows the image from the "imgURL" extra full screen, with the narration text from "imgNarration"
 * under it. The toolbar has a transparent background and a back arrow that finishes the activity.
 */
package com.tortano.sales.shivashaktisales;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

public class ViewFullScreenCircular extends BaseActivity {

    ImageView fullimg;
    TextView tv_narration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_screen_circular);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.Image), toolbar);

        // Depends on setSupportActionBar above; without it getSupportActionBar returns null.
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
        tv_narration=(TextView)findViewById(R.id.tv_narration);
        // Extras are read on every creation, including recreation from saved state.
        if (getIntent() != null) {
            // If the intent has no extras at all, neither the image nor the narration is set, and
            // the text view keeps its layout default.
            if (getIntent().getExtras() != null) {
                String imgURL= getIntent().getStringExtra("imgURL");
                Glide.with(this).load(imgURL).into(fullimg);
                String narration = getIntent().getStringExtra("imgNarration");
                // A missing narration clears the text view explicitly, so no text from the layout
                // stays visible.
                if (narration != null) {
                    tv_narration.setText(narration);
                }else tv_narration.setText("");
            }
        }
    }
}
