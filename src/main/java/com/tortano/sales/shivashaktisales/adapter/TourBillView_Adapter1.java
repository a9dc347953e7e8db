/*
 * Lists BillDayDetail entries as read-only cards, using the same card layout as the tappable
 * tour-bill list. Each card shows the time range, location, travel mode and kilometres.
 * onCreateViewHolder inflates the card and the ViewHolder finds its views, while onBindViewHolder
 * only sets text and attaches no click handler, so tapping a card does nothing in this list.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.TourExpensesSummaryViewActivity;
import com.tortano.sales.shivashaktisales.model.BillDayDetail;

import java.util.ArrayList;

public class TourBillView_Adapter1 extends RecyclerView.Adapter<TourBillView_Adapter1.ViewHolder>{
    private RequestQueue rQueue;
    private static final String TAG = TourBillView_Adapter.class.getSimpleName();
    ArrayList<BillDayDetail> billDayDetailArrayList;
    Activity activity;
    private ProgressDialog pDialog;


    SharedPreferences prefs, preferences;
    String ecode, shrd_id, st_visited, st_purpose, shrd_date;

    String st_startTime,  st_endTime, st_mode, st_meterFrom, st_meterTo, st_kms, st_city, st_state;

    /**
     * Only a TourExpensesSummaryViewActivity is accepted, which ties this adapter to that screen.
     * The list is held by reference, not copied.
     */
    public TourBillView_Adapter1(TourExpensesSummaryViewActivity activity, ArrayList<BillDayDetail> billDayDetailArrayList) {
        this.activity = activity;
        this.billDayDetailArrayList = billDayDetailArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_tourbillview2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {


        // The time label joins start and end with " - ", so times "09:00" and "11:15" show as
        // "09:00 - 11:15". A null time prints as "null".
        holder.from_time.setText(billDayDetailArrayList.get(i).getFromTime() +" - "+ billDayDetailArrayList.get(i).getEndTime());
        holder.from_location.setText(billDayDetailArrayList.get(i).getLocation());
        holder.tv_mode.setText(billDayDetailArrayList.get(i).getMode());
        holder.total_km.setText(billDayDetailArrayList.get(i).getKms());

    }
    @Override
    public int getItemCount() {
        // The count follows the list size directly, so an empty list shows no cards.
        return billDayDetailArrayList.size();
    }

    /**
     * ln_touch is looked up here, but this adapter never attaches a listener to it, so the touch
     * area has no effect in this list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView from_time,   from_location, to_time, to_location, tv_mode, total_km;
        LinearLayout ln_touch;


        public ViewHolder(View v) {
            super(v);

            from_time= (TextView) v.findViewById(R.id.from_time);

            from_location = (TextView) v.findViewById(R.id.from_location);

            tv_mode= (TextView) v.findViewById(R.id.tv_mode);
            total_km= (TextView) v.findViewById(R.id.total_km);
            ln_touch= (LinearLayout) v.findViewById(R.id.ln_touch);

        }
    }

}
