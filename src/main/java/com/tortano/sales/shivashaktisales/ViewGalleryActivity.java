/*
 * Reads the time and location extras before setting up the toolbar, because the time decides
 * whether the bar gets a subtitle. The bar is then made transparent and given a back arrow that
 * finishes the activity. The location is written to its label, and the image is loaded with Glide
 * after the views are bound.
 */
package com.tortano.sales.shivashaktisales;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

/**
 * Shows a DAR photo (the "imgURL" extra) with its location under the image and its time as the
 * toolbar subtitle.
 */
public class ViewGalleryActivity extends BaseActivity {

    ImageView fullimg;
    String location,time_date_str;
    TextView loc_tv;
    RelativeLayout main_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // Extras are read on every start, including recreation, since the intent is kept.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                time_date_str= getIntent().getStringExtra("time_date");
                location= getIntent().getStringExtra("loc");
            }
        }
        // A null or empty time falls back to the plain title. For example, a time_date of "10:30
        // AM" becomes the subtitle under the DAR title.
        if (time_date_str!=null && !time_date_str.equalsIgnoreCase("") && time_date_str.length() > 0)
        super.setActionBarSub(getResources().getString(R.string.dar), toolbar, time_date_str);
        else
            super.setActionBar(getResources().getString(R.string.dar), toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran earlier.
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
        main_layout=(RelativeLayout)findViewById(R.id.main_lay);
        loc_tv=(TextView)findViewById(R.id.loc_tv);
        // When the "loc" extra is absent, location is null and the TextView shows empty text.
        loc_tv.setText(location);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String imgURL= getIntent().getStringExtra("imgURL");
                Glide.with(this).load(imgURL).into(fullimg);

            }
        }
    }
}
