/*
 * Shows one card per Picture in the given list, loads each image URL with Glide, and opens
 * ViewFullScreenCircular with that URL when the image is tapped.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.ViewFullScreenCircular;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.util.ArrayList;

public class DetailDarPicture_Adapter  extends RecyclerView.Adapter<DetailDarPicture_Adapter.ViewHolder> {
    private ArrayList<Picture> picList;

    private ArrayList<Picture> picModelList;

    Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_discImage;  RelativeLayout rel_clickimage;
            public ViewHolder(View view) {
            super(view);
            im_discImage = view.findViewById(R.id.im_discImage);
                rel_clickimage = view.findViewById(R.id.rel_clickimage);

        }
    }

    /**
     * picList is a separate copy taken here, while binding and the item count read picModelList,
     * the caller's own list, so later changes to it show on the next bind.
     */
    public DetailDarPicture_Adapter(Activity activity,ArrayList<Picture>  modelList){
        this.activity=activity;
        this.picModelList=modelList;
        picList = new ArrayList<>();
        picList.addAll(picModelList);
    }

    @Override
    public DetailDarPicture_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row_darpicture, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The click listener reads the list at the position from this bind, so a tap opens
        // whatever picture is at that index when it is clicked.
        Glide.with(activity).load(picModelList.get(position).getPic_img()).into(holder.im_discImage);

        holder.im_discImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, ViewFullScreenCircular.class);
                i.putExtra("imgURL", picModelList.get(position).getPic_img());
                activity.startActivity(i);

            }
        });

    }
    @Override
    public int getItemCount() {
        return picModelList.size();
    }
}
