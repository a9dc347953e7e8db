/*
 * Lists a tour bill's days, one TourBillDay per card_row_tourbill1 row, showing the date and the
 * fare and allowance amounts as stored strings. Tapping a row copies all of that day's fields into
 * the private "TourBill_Detailss" preferences, then starts TourBillViewHistory_Activity with no
 * extras. That screen therefore gets the day only by reading those preferences under the same
 * keys. The list is shared with the calling activity by reference, so a change to it needs a
 * RecyclerView notify call before the rows show it.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.TourBillDetail_Activity;
import com.tortano.sales.shivashaktisales.TourBillViewHistory_Activity;
import com.tortano.sales.shivashaktisales.TourExpensesSummaryActivity;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.TourBillDay;

import java.util.ArrayList;

public class TourBillDetail_Adapter extends RecyclerView.Adapter<TourBillDetail_Adapter.ViewHolder> {
    /**
     * Holds the caller as a plain Activity, which is needed both to open the preferences file and
     * as the Intent's context.
     */
    Activity activity;
    /**
     * Backing data, kept by reference: getItemCount, every bind and every click read it directly,
     * so its indices must match what RecyclerView was last told.
     */
    ArrayList<TourBillDay> tourBillDayArrayList;

    public TourBillDetail_Adapter(TourBillDetail_Activity tourBillDetail_activity, ArrayList<TourBillDay> tourBillDayArrayList) {
        this.activity = tourBillDetail_activity;
        this.tourBillDayArrayList = tourBillDayArrayList;
    }
    /**
     * Second entry point, from the summary screen; it behaves the same, because the argument is
     * only stored as an Activity.
     */
    public TourBillDetail_Adapter(TourExpensesSummaryActivity tourBillDetail_activity, ArrayList<TourBillDay> tourBillDayArrayList) {
        this.activity = tourBillDetail_activity;
        this.tourBillDayArrayList = tourBillDayArrayList;
    }

    @Override
    public TourBillDetail_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching (false) because RecyclerView adds the row itself; a view that
        // already has a parent would make that add throw.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_row_tourbill1, viewGroup , false);
        TourBillDetail_Adapter.ViewHolder evh = new TourBillDetail_Adapter.ViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(TourBillDetail_Adapter.ViewHolder viewHolder, int i) {

        // Only the date is reformatted, through Common; every other column shows the model's raw
        // string with no numeric parsing.
        viewHolder.tv_date.setText(Common.dateRmHourFormatPMDate(tourBillDayArrayList.get(i).getDate()));
        viewHolder.tv_fare.setText(tourBillDayArrayList.get(i).getFare_total());
        viewHolder.tv_da.setText(tourBillDayArrayList.get(i).getAllw_da());
        viewHolder.tv_lodge.setText(tourBillDayArrayList.get(i).getAllw_lodge());
        viewHolder.tv_local.setText(tourBillDayArrayList.get(i).getAllw_local());
        viewHolder.tv_other.setText(tourBillDayArrayList.get(i).getAllw_other());
        // Shows allw_total as given; it is not recomputed from the DA, lodge, local and other
        // cells above.
        viewHolder.tv_total.setText(tourBillDayArrayList.get(i).getAllw_total());

        // Each bind replaces the previous listener, so a recycled row never keeps a listener meant
        // for an earlier item.
        viewHolder.ln_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than using i, so a tap after
                // items have moved still maps to the row's current index; the deprecated
                // getPosition returns the layout position.
                int pos = viewHolder.getPosition();

                // MODE_PRIVATE limits the file to this app; the file name must match the one the
                // opened screen reads, exactly.
                SharedPreferences preferences = activity.getSharedPreferences("TourBill_Detailss", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Each key overwrites the previous tap's value, so the file holds only the last
                // tapped day; keys are case-sensitive, for example apprAllw_Total and
                // apprAllw_others.
                editor.putString("id", tourBillDayArrayList.get(pos).getId());
                editor.putString("ecode", tourBillDayArrayList.get(pos).getEcodedata());
                editor.putString("date", tourBillDayArrayList.get(pos).getDate());
                editor.putString("from", tourBillDayArrayList.get(pos).getFrom());
                editor.putString("to", tourBillDayArrayList.get(pos).getTo());
                editor.putString("mode", tourBillDayArrayList.get(pos).getMode());
                editor.putString("kms", tourBillDayArrayList.get(pos).getKms());
                editor.putString("location", tourBillDayArrayList.get(pos).getLocation());
                editor.putString("purpose", tourBillDayArrayList.get(pos).getPurpose());
                editor.putString("customers", tourBillDayArrayList.get(pos).getCustomers());
                editor.putString("demos", tourBillDayArrayList.get(pos).getDemos());
                editor.putString("indent_units", tourBillDayArrayList.get(pos).getIndent_units());
                editor.putString("indent_amt", tourBillDayArrayList.get(pos).getIndent_amt());
                editor.putString("coll_chq", tourBillDayArrayList.get(pos).getColl_chq());
                editor.putString("coll_cash", tourBillDayArrayList.get(pos).getColl_cash());
                editor.putString("coll_bank", tourBillDayArrayList.get(pos).getColl_bank());
                editor.putString("coll_tot", tourBillDayArrayList.get(pos).getColl_tot());
                editor.putString("fare_own", tourBillDayArrayList.get(pos).getFare_own());
                editor.putString("fare_hire", tourBillDayArrayList.get(pos).getFare_hire());
                editor.putString("fare_total", tourBillDayArrayList.get(pos).getFare_total());
                editor.putString("allw_da", tourBillDayArrayList.get(pos).getAllw_da());
                editor.putString("allw_lodge", tourBillDayArrayList.get(pos).getAllw_lodge());
                editor.putString("allw_local", tourBillDayArrayList.get(pos).getAllw_local());
                editor.putString("allw_other", tourBillDayArrayList.get(pos).getAllw_other());
                editor.putString("allw_total", tourBillDayArrayList.get(pos).getAllw_total());
                editor.putString("narration", tourBillDayArrayList.get(pos).getNarration());
                editor.putString("apprAllw_da", tourBillDayArrayList.get(pos).getApprAllw_da());
                editor.putString("apprAllw_lodge", tourBillDayArrayList.get(pos).getApprAllw_lodge());
                editor.putString("apprAllw_others", tourBillDayArrayList.get(pos).getApprAllw_others());
                editor.putString("apprAllw_Total", tourBillDayArrayList.get(pos).getApprAllw_Total());
                editor.putString("status", tourBillDayArrayList.get(pos).getStatusdata());

                // apply updates the in-memory copy at once and writes to disk in the background,
                // so the activity started next already sees these values.
                editor.apply();

                // Debug logging of the tapped day's date and route only; it has no effect on the
                // data passed on.
                Log.e("DATE_ADAPTER_1==> ", tourBillDayArrayList.get(pos).getDate());
                Log.e("FROM_ADAPTER_2==> ", tourBillDayArrayList.get(pos).getFrom());
                Log.e("TO_ADAPTER_3==> ", tourBillDayArrayList.get(pos).getTo());

                // No extras are attached; the target activity gets this day solely from the
                // preferences written above.
                Intent in = new Intent(activity, TourBillViewHistory_Activity.class);
                activity.startActivity(in);

            }
        });

    }
    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so an empty list shows no rows.
        return tourBillDayArrayList.size();
    }
    /**
     * Looks up the row's views once per inflation, so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date,tv_fare,tv_da,tv_lodge,tv_local,tv_other,tv_total;
        LinearLayout ln_touch;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_fare = itemView.findViewById(R.id.tv_fare);
            tv_da = itemView.findViewById(R.id.tv_da);
            tv_lodge = itemView.findViewById(R.id.tv_lodge);
            tv_local = itemView.findViewById(R.id.tv_local);
            // The field tv_other maps to the layout id tv_others; if either is renamed, the other
            // must be kept in step.
            tv_other = itemView.findViewById(R.id.tv_others);
            tv_total = itemView.findViewById(R.id.tv_total);

            // The tap target is this LinearLayout, which covers the row, not the individual text
            // views.
            ln_touch = itemView.findViewById(R.id.ln_touch);
        }
    }

}
