/*
 * Shows each BillDayDetail in a list as a card with its time range, location, travel mode and
 * kilometres, and opens UpdateBill_Activity when a card is tapped. onCreateViewHolder inflates the
 * card layout, and the ViewHolder looks up the card's views once. onBindViewHolder fills those
 * views from the list entry at the bound position and attaches the tap handler. On a tap, the
 * tapped entry's fields are written to the "TourBillView_Day" preference file before the activity
 * starts, so that file holds the most recently tapped row.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.UpdateBill_Activity;
import com.tortano.sales.shivashaktisales.model.BillDayDetail;

import java.util.ArrayList;

public class TourBillView_Adapter extends RecyclerView.Adapter<TourBillView_Adapter.ViewHolder> {
    private RequestQueue rQueue;
    private static final String TAG = "TourBillView_Adapter";
    ArrayList<BillDayDetail> billDayDetailArrayList;
    Activity activity;
    private ProgressDialog pDialog;


    SharedPreferences prefs, preferences;
    String ecode, shrd_id, st_visited, st_purpose, shrd_date;

    String st_startTime, st_endTime, st_mode, st_meterFrom, st_meterTo, st_kms, st_city, st_state;


    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes show
     * up once the adapter is notified. The activity is used both for the preferences and to start
     * the update screen.
     */
    public TourBillView_Adapter(Activity activity, ArrayList<BillDayDetail> billDayDetailArrayList) {
        this.activity = activity;
        this.billDayDetailArrayList = billDayDetailArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the card's root layout params be resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_tourbillview2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {


        // Start and end times are joined into one label, so "10:00" and "12:30" give "10:00 -
        // 12:30". A null part prints as "null" through string concatenation.
        viewHolder.from_time.setText(billDayDetailArrayList.get(i).getFromTime() + " - " + billDayDetailArrayList.get(i).getEndTime());
        viewHolder.from_location.setText(billDayDetailArrayList.get(i).getLocation());
        viewHolder.tv_mode.setText(billDayDetailArrayList.get(i).getMode());
        viewHolder.total_km.setText(billDayDetailArrayList.get(i).getKms());

        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so a recycled card does not act on another entry's data.
        viewHolder.ln_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured from i, so it
                // follows the entry if rows have moved since binding.
                int postion = viewHolder.getPosition();


                // All 22 fields of the entry go into one private preference file under fixed keys.
                // apply updates the in-memory values at once and writes to disk in the background,
                // so a reader of this file in the same process sees the new values immediately.
                SharedPreferences sharedPref = activity.getSharedPreferences(
                        "TourBillView_Day", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("id", billDayDetailArrayList.get(postion).getId());
                editor.putString("expid", billDayDetailArrayList.get(postion).getExpid());
                editor.putString("ecode", billDayDetailArrayList.get(postion).getEcode());
                editor.putString("date", billDayDetailArrayList.get(postion).getDate());
                editor.putString("fromTime", billDayDetailArrayList.get(postion).getFromTime());
                editor.putString("endTime", billDayDetailArrayList.get(postion).getEndTime());
                editor.putString("mode", billDayDetailArrayList.get(postion).getMode());
                editor.putString("meterstart", billDayDetailArrayList.get(postion).getMeterstart());
                editor.putString("meterend", billDayDetailArrayList.get(postion).getMeterend());
                editor.putString("kms", billDayDetailArrayList.get(postion).getKms());
                editor.putString("location", billDayDetailArrayList.get(postion).getLocation());
                editor.putString("latitude", billDayDetailArrayList.get(postion).getLatitude());
                editor.putString("longitude", billDayDetailArrayList.get(postion).getLongitude());
                editor.putString("locality", billDayDetailArrayList.get(postion).getLocality());
                editor.putString("city", billDayDetailArrayList.get(postion).getCity());
                editor.putString("state", billDayDetailArrayList.get(postion).getState());
                editor.putString("country", billDayDetailArrayList.get(postion).getCountry());
                editor.putString("customers", billDayDetailArrayList.get(postion).getCustomers());
                editor.putString("purpose", billDayDetailArrayList.get(postion).getPurpose());
                editor.putString("narration", billDayDetailArrayList.get(postion).getNarration());
                editor.putString("faretype", billDayDetailArrayList.get(postion).getFaretype());
                editor.putString("amount", billDayDetailArrayList.get(postion).getAmount());
                editor.apply();


                Log.e("ID===> " + billDayDetailArrayList.get(postion).getId(), "\nExpid:====> ," + billDayDetailArrayList.get(postion).getExpid());
                // The intent carries no extras; the tapped row's data is left only in the
                // preference file written above.
                Intent intent = new Intent(activity, UpdateBill_Activity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the list size directly, so an empty list shows no cards.
        return billDayDetailArrayList.size();
    }

    /**
     * Holds the card's views so that binding does not repeat findViewById for every row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView from_time, from_location, to_time, to_location, tv_mode, total_km;
        LinearLayout ln_touch;


        public ViewHolder(View v) {
            super(v);

            from_time = (TextView) v.findViewById(R.id.from_time);
            from_location = (TextView) v.findViewById(R.id.from_location);
            tv_mode = (TextView) v.findViewById(R.id.tv_mode);
            total_km = (TextView) v.findViewById(R.id.total_km);
            ln_touch = (LinearLayout) v.findViewById(R.id.ln_touch);

        }
    }

}
