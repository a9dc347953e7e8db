/*
 * Binds photo URLs, one per position in picArr, to RecyclerView cards that each hold two image
 * views. In "edit" mode the second image view shows the photo, and a tap opens ViewGalleryActivity
 * with the URL, its time and its location. In any other mode the first image view shows the photo
 * and has no tap action.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.ViewGalleryActivity;

/**
 * Shows photos by URL. The number of items is picArr.length.
 */
public class DarImageAdapter extends RecyclerView.Adapter<DarImageAdapter.MyViewHolder> {

    private Context mContext;
    String[] picArr, locArr, timeArr;
    String edit;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, thumbnail2;
        public CardView card;


        public MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            card = view.findViewById(R.id.card_view);
            thumbnail2 = view.findViewById(R.id.thumbnail2);

        }
    }


    /**
     * Leaves locArr and timeArr null, so it only suits a mode other than "edit", because the edit
     * branch indexes both arrays.
     */
    public DarImageAdapter(Context mContext, String[] pic,String edit) {
        this.mContext = mContext;
        this.picArr = pic;
        this.edit = edit;
    }


    /**
     * For "edit" mode, loc and time must be at least as long as pic, since each bound position
     * reads all three arrays.
     */
    public DarImageAdapter(Context mContext, String[] pic, String[] loc, String[] time, String edit) {
        this.mContext = mContext;
        this.picArr = pic;
        this.edit = edit;
        this.locArr = loc;
        this.timeArr = time;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dar_pic, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each entry is the photo's URL (Picture.pic_img from the report's pictureUrl).
        String picurl = picArr[position];
        Log.i("picurl","pic:"+picurl);

        // edit must not be null because it is the receiver here; the comparison ignores case, so
        // "EDIT" also selects this branch.
        if(edit.equalsIgnoreCase("edit")){
            final String loc = locArr[position];
            final String time_date = timeArr[position];
            // Each branch sets the visibility of both views because a recycled holder may still
            // show the other view from an earlier bind.
            holder.thumbnail2.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            Glide.with(mContext).load(picurl).into(holder.thumbnail2);
            holder.thumbnail2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Underscores become commas, so "a_b" is shown as "a,b"; a null or empty
                    // location is sent as an empty string.
                    String msg = (loc != null && !loc.equalsIgnoreCase("") && (loc.length() > 0)) ? loc.replace("_",",") : "";
                    Intent intent = new Intent(mContext, ViewGalleryActivity.class);
                    // The gallery screen loads the same URL again.
                    intent.putExtra("imgURL",picurl);
                    intent.putExtra("time_date",time_date);
                    intent.putExtra("loc",msg);
                    mContext.startActivity(intent);
                }
            });

        }else{
            holder.thumbnail2.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(picurl).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return picArr.length;
    }
}
