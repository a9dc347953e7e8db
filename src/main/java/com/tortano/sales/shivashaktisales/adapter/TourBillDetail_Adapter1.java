/*
 * Shows one TourBillDay per card_row_tourbill1 row with its date, fare and allowance strings. The
 * summary screen supplies the list together with the employee's code, name, designation, image and
 * branch. A tap writes all of that day's fields to the private "TourBill_Detailss" preferences,
 * then opens TourExpensesSummaryViewActivity with the five employee values as Intent extras. The
 * day reaches the next screen through preferences and the employee through the Intent, so that
 * screen must read both.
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
import com.tortano.sales.shivashaktisales.TourExpensesSummaryActivity;
import com.tortano.sales.shivashaktisales.TourExpensesSummaryViewActivity;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.TourBillDay;

import java.util.ArrayList;

public class TourBillDetail_Adapter1 extends RecyclerView.Adapter<TourBillDetail_Adapter1.ViewHolder> {
    Activity activity;
    /**
     * Shared with the caller by reference; sizes and indices must match what RecyclerView was last
     * notified of.
     */
    ArrayList<TourBillDay> tourBillDayArrayList;
    /**
     * Employee details captured once when the adapter is built and forwarded unchanged on every
     * tap; no row displays them.
     */
    String employeecode, empname, empdesig, empimage, branchcode;


    /**
     * Stores the references only and validates nothing, so each value is passed to the next screen
     * exactly as given here.
     */
    public TourBillDetail_Adapter1(TourExpensesSummaryActivity tourExpensesSummaryActivity, ArrayList<TourBillDay> tourBillDayArrayList,String employeecode, String empname, String empdesig, String empimage, String branchcode) {
        this.activity = tourExpensesSummaryActivity;
        this.tourBillDayArrayList = tourBillDayArrayList;
        this.employeecode = employeecode;
        this.empname = empname;
        this.empdesig = empdesig;
        this.empimage = empimage;
        this.branchcode = branchcode;
    }

    @Override
    public TourBillDetail_Adapter1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Not attached to the parent (false), because RecyclerView attaches rows itself when
        // laying them out.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_row_tourbill1, viewGroup , false);
        TourBillDetail_Adapter1.ViewHolder evh = new TourBillDetail_Adapter1.ViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(TourBillDetail_Adapter1.ViewHolder viewHolder, int i) {

        // The date goes through Common for display, while the amounts below are shown as the
        // model's raw strings.
        viewHolder.tv_date.setText(Common.dateRmHourFormatPMDate(tourBillDayArrayList.get(i).getDate()));
        viewHolder.tv_fare.setText(tourBillDayArrayList.get(i).getFare_total());
        viewHolder.tv_da.setText(tourBillDayArrayList.get(i).getAllw_da());
        viewHolder.tv_lodge.setText(tourBillDayArrayList.get(i).getAllw_lodge());
        viewHolder.tv_local.setText(tourBillDayArrayList.get(i).getAllw_local());
        viewHolder.tv_other.setText(tourBillDayArrayList.get(i).getAllw_other());
        // The displayed total comes straight from allw_total and is not summed from the allowance
        // cells.
        viewHolder.tv_total.setText(tourBillDayArrayList.get(i).getAllw_total());

        // A fresh listener is set at every bind, so a recycled holder never runs a click meant for
        // an item bound earlier.
        viewHolder.ln_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken from i, so the stored day
                // matches the row's current place in the list.
                int pos = viewHolder.getPosition();

                // The file name and MODE_PRIVATE must match what the opened screen uses, or it
                // reads empty values.
                SharedPreferences preferences = activity.getSharedPreferences("TourBill_Detailss", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Every tap overwrites each key, so only the latest tapped day survives; key
                // spelling and case must match the reader, for example apprAllw_Total.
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

                // apply commits to memory immediately and to disk asynchronously, which is enough
                // for the activity started a few lines later.
                editor.apply();

                // Diagnostic logging of the chosen day's date, from and to values; nothing reads
                // it back.
                Log.e("DATE_ADAPTER_1==> ", tourBillDayArrayList.get(pos).getDate());
                Log.e("FROM_ADAPTER_2==> ", tourBillDayArrayList.get(pos).getFrom());
                Log.e("TO_ADAPTER_3==> ", tourBillDayArrayList.get(pos).getTo());

                // The extra keys EmpCode, EmpName, EmpDesignation, EmpBranchCode and EmpImage must
                // match what the target reads; EmpImage carries only a string.
                Intent in = new Intent(activity, TourExpensesSummaryViewActivity.class);
                in.putExtra("EmpCode", employeecode);
                in.putExtra("EmpName", empname);
                in.putExtra("EmpDesignation", empdesig);
                in.putExtra("EmpBranchCode", branchcode);
                in.putExtra("EmpImage", empimage);
                activity.startActivity(in);

            }
        });

    }
    @Override
    public int getItemCount() {
        // Follows the list size directly; an empty list yields no rows.
        return tourBillDayArrayList.size();
    }
    /**
     * Resolves the row's child views once per inflated row, and each later bind reuses them.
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
            // The field tv_other is bound to the layout id tv_others; keep both names aligned when
            // either changes.
            tv_other = itemView.findViewById(R.id.tv_others);
            tv_total = itemView.findViewById(R.id.tv_total);

            // This LinearLayout is the tap target for the whole row.
            ln_touch = itemView.findViewById(R.id.ln_touch);
        }
    }

}
