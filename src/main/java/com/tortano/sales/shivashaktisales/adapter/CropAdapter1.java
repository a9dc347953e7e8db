/*
 * Shows crops as cards in a RecyclerView, each with the crop name, its category and a thumbnail
 * that Glide loads. Tapping the thumbnail, the name or the category opens CropDescriptionActivity
 * with the crop's id, state and city as extras. The holder finds its views once when created, and
 * each bind reads croplist at the bound position.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.CropDescriptionActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Crops;

import java.util.ArrayList;

public class CropAdapter1 extends RecyclerView.Adapter<CropAdapter1.MyViewHolder>
{

    Activity context;
    /**
     * Kept as passed in; getItemCount reads its size, so the adapter must be notified after the
     * list changes.
     */
    ArrayList<Crops> croplist;

    public CropAdapter1(Activity context, ArrayList<Crops> croplist) {
        this.context = context;
        this.croplist = croplist;
    }

    /**
     * Keeps the card's views so that binding needs no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        public CardView card;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            card = (CardView) view.findViewById(R.id.card_view);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, because RecyclerView attaches the item
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // final so the click listeners capture the crop for this position. A recycled holder gets
        // new listeners on its next bind, which replace these.
        final Crops crop = croplist.get(position);
        holder.title.setText(crop.getCropName());
        holder.count.setText(crop.getCropCategory());
        String thumbnail = crop.getThumbNail();
        crop.getWideImage();

        // Glide loads the thumbnail string into the image asynchronously, tied to the activity's
        // lifecycle.
        Glide.with(context).load(thumbnail).into(holder.thumbnail);
        // The three listeners are identical, so every visible part of the card opens the same
        // details screen for this crop.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, CropDescriptionActivity.class);
                in.putExtra("cropid",crop.getCropID());
                in.putExtra("cropstate",crop.getState());
                in.putExtra("cropcity",crop.getCity());
                context.startActivity(in);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, CropDescriptionActivity.class);
                in.putExtra("cropid",crop.getCropID());
                in.putExtra("cropstate",crop.getState());
                in.putExtra("cropcity",crop.getCity());
                context.startActivity(in);

            }
        });

        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, CropDescriptionActivity.class);
                in.putExtra("cropid",crop.getCropID());
                in.putExtra("cropstate",crop.getState());
                in.putExtra("cropcity",crop.getCity());
                context.startActivity(in);

            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per crop in the list.
        return croplist.size();
    }
}
