/*
 * Binds captured photos to a RecyclerView grid: each cell shows a Picture's bitmap, and a tap
 * starts the screen returned by viewerClass with the matching file path from picArr as the
 * "imgURL" extra. Subclasses change only that screen.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.ViewFullScreenActivity;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.util.ArrayList;

/**
 * Grid of the photos just captured for a bill: each cell shows the stamped bitmap, and a tap opens
 * the saved file (picArr holds the paths in the same order as pic_list) full screen.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
    Activity activity;
    String[] picArr;
    ArrayList<Picture> pic_list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_discImage;

        public ViewHolder(View view) {
            super(view);
            im_discImage = view.findViewById(R.id.im_discImage);
        }
    }

    public PictureAdapter(Activity activity, String[] picArr, ArrayList<Picture> pic_list) {
        this.activity = activity;
        this.picArr = picArr;
        this.pic_list = pic_list;
    }

    /** The full-screen screen a tap opens. */
    protected Class<?> viewerClass() {
        // Overridden by PictureAdapter_DAR; onClick calls this at tap time, so the subclass's
        // screen is the one started.
        return ViewFullScreenActivity.class;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row_darpicture, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item count comes from pic_list, so picArr needs at least as many entries for a tap
        // to find its path.
        holder.im_discImage.setImageBitmap(pic_list.get(position).getPicture());
        holder.im_discImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound when the cell was shown; the listener is replaced on
                // every bind, so a reused cell opens its current photo.
                Intent i = new Intent(activity, viewerClass());
                i.putExtra("imgURL", picArr[position]);
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pic_list.size();
    }
}
