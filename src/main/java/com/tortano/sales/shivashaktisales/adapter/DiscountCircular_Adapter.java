/*
 * Shows discount circulars in a RecyclerView, with each row's name and an image that Glide loads
 * from the circular's URL. Tapping the image opens ViewFullScreenCircular with that URL and the
 * circular's narration. The constructor keeps the caller's list as the displayed list and copies
 * its items into a second list. filter rebuilds the displayed list from that copy and calls
 * notifyDataSetChanged, so onBindViewHolder and getItemCount read the filtered result.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.ViewFullScreenCircular;
import com.tortano.sales.shivashaktisales.model.DiscountCircular;

import java.util.ArrayList;
import java.util.Locale;

public class DiscountCircular_Adapter extends RecyclerView.Adapter<DiscountCircular_Adapter.ViewHolder> {
    Activity activity;
    /**
     * This is the caller's own list object, so the clearing and refilling done by filter also
     * changes the list the caller holds.
     */
    private ArrayList<DiscountCircular> discountCircularArrayList;
    /**
     * Snapshot taken in the constructor. filter always searches this copy, so items added to the
     * caller's list after construction are never found.
     */
    private ArrayList<DiscountCircular> discountlist;
    public DiscountCircular_Adapter(Activity activity, ArrayList<DiscountCircular> discountCircularArrayList) {
        this.activity = activity;
        this.discountCircularArrayList = discountCircularArrayList;
        this.discountlist = new ArrayList<>();
        this.discountlist.addAll(discountCircularArrayList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_discircular, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_discName.setText(discountCircularArrayList.get(position).getDocname_disc());
        Glide
                .with(activity)
                .load(discountCircularArrayList.get(position).getDocurl_disc())
                .into(holder.im_discImage);

        // The listener is replaced on every bind, so a recycled holder opens the circular it now
        // shows.
        holder.im_discImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ViewFullScreenCircular.class);
                // The full-screen activity gets the image URL and the narration under the extra
                // keys "imgURL" and "imgNarration".
                i.putExtra("imgURL", discountCircularArrayList.get(position).getDocurl_disc());
                i.putExtra("imgNarration", discountCircularArrayList.get(position).getNarration_disc());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return discountCircularArrayList.size();
    }

    /**
     * charText must not be null. Example: "OFFER" lowercases to "offer", so a circular named
     * "Festive Offer" is kept because its lowercased name contains it. An empty query restores
     * every item from the snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        discountCircularArrayList.clear();
        if (charText.length() == 0) {
            discountCircularArrayList.addAll(discountlist);
        }
        else {
            if (discountlist != null) {
                for (DiscountCircular wp : discountlist) {
                    if (wp.getDocname_disc().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        discountCircularArrayList.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_discName;
        ImageView im_discImage;
        RelativeLayout rel_clickimage;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_discName = (TextView) itemView.findViewById(R.id.tv_discName);
            im_discImage = (ImageView) itemView.findViewById(R.id.im_discImage);
            rel_clickimage = itemView.findViewById(R.id.rel_clickimage);
        }
    }
}
