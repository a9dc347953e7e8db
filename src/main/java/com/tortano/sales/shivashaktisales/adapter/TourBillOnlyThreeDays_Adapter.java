/*
 * Binds a TourInfo list into two-column rows of date and amount, taking both strings straight from
 * the model. An amount whose text is exactly "0.00" hides its cell, so values such as "0" or ""
 * are still shown. The click handler records the chosen day in preferences before starting the
 * next screen. That screen must read the same file and keys, because nothing travels in the
 * Intent.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.TourBillLastThreeDays_Activity;
import com.tortano.sales.shivashaktisales.TourBillView_Activity;
import com.tortano.sales.shivashaktisales.model.TourInfo;

import java.util.ArrayList;

/**
 * Shows one TourInfo day per row in card_row_tourbill3. A tap stores that day's date and list
 * index in "TourBill_OnlyDetails_3" and opens that day's view, TourBillView_Activity, without extras.
 */
public class TourBillOnlyThreeDays_Adapter extends RecyclerView.Adapter<TourBillOnlyThreeDays_Adapter.ViewHolder> {
    ArrayList<String> arr_fromDate;
    Activity activity;
    /**
     * Held by reference; its size drives getItemCount, and each bind indexes it directly.
     */
    ArrayList<TourInfo> tourInfoArrayList;

    /**
     * Only this activity type can create the adapter, although it is stored as a plain Activity.
     */
    public TourBillOnlyThreeDays_Adapter(TourBillLastThreeDays_Activity tourBillLastThreeDays_activity, ArrayList<TourInfo> tourInfoArrayList) {
        this.activity = tourBillLastThreeDays_activity;
        this.tourInfoArrayList = tourInfoArrayList;
    }

    @Override
    public TourBillOnlyThreeDays_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_row_tourbill3, viewGroup , false);
        TourBillOnlyThreeDays_Adapter.ViewHolder evh = new TourBillOnlyThreeDays_Adapter.ViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(TourBillOnlyThreeDays_Adapter.ViewHolder viewHolder, int position) {
        // The date text is shown exactly as stored, with no reformatting.
        viewHolder.tv_date.setText(tourInfoArrayList.get(position).getTour_date());
        viewHolder.tv_amount.setText(tourInfoArrayList.get(position).getTour_amount());


        // An exact string match: "0.00" hides the amount, while "0" or "0.0" would still be shown.
        if (tourInfoArrayList.get(position).getTour_amount().equals("0.00")){
            viewHolder.tv_amount.setFocusable(false);
            // GONE rather than INVISIBLE, so the hidden cell also gives up its space in the row.
            viewHolder.tv_amount.setVisibility(View.GONE);
        } else {
            // recycled holders may still be hidden from a zero-amount row
            viewHolder.tv_amount.setVisibility(View.VISIBLE);
        }



        // Replaced on each bind, so the captured position is the one this holder was last bound
        // to.
        viewHolder.ln_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.getPosition();

                SharedPreferences preferences = activity.getSharedPreferences("TourBill_OnlyDetails_3", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Both entries overwrite the previous tap; for example, tapping the third row
                // stores pos 2 together with that row's date.
                editor.putString("fromDate", tourInfoArrayList.get(position).getTour_date());
                editor.putInt("pos", position);
                // apply updates memory at once, so TourBillView_Activity can read these values as
                // soon as it starts.
                editor.apply();

                Intent in = new Intent(activity, TourBillView_Activity.class);
                activity.startActivity(in);

            }
        });

    }
    @Override
    public int getItemCount() {
        // The number of rows equals the list size; zero entries shows an empty list.
        return tourInfoArrayList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date,tv_amount;
        LinearLayout ln_touch;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            ln_touch = itemView.findViewById(R.id.ln_touch);
        }
    }

}
