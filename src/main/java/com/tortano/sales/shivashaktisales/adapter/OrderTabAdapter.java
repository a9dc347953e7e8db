/*
 * Shows booked orders as list rows built from ten parallel string arrays. The base ArrayAdapter
 * takes its count from the order-number array, and getView reads every other array at the same
 * index, joins employee code and name, and formats the amount as grouped rupees.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * One row per booked order form. The order numbers are the items; every other array is read at
 * the same position.
 */
public class OrderTabAdapter extends ArrayAdapter<String> {
    Activity context;
    String[] orderNoArr, bookingAmtArr, srNameArr, orderStatusArr, bookingDateArr, addressArr,
            designationArr, ecodeArr, branchArr, orderPointsArr;

    public OrderTabAdapter(Activity context, String[] orderNoArr, String[] bookingAmtArr, String[] srNameArr,
                           String[] orderStatusArr, String[] bookingDateArr, String[] addressArr,
                           String[] designationArr, String[] ecodeArr, String[] branchArr, String[] orderPointsArr) {
        // Passing orderNoArr makes getCount its length, so each other array needs at least as many
        // entries or getView throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.order_tab_row, orderNoArr);
        this.context = context;
        this.orderNoArr = orderNoArr;
        this.bookingAmtArr = bookingAmtArr;
        this.srNameArr = srNameArr;
        this.orderStatusArr = orderStatusArr;
        this.bookingDateArr = bookingDateArr;
        this.addressArr = addressArr;
        this.designationArr = designationArr;
        this.ecodeArr = ecodeArr;
        this.branchArr = branchArr;
        this.orderPointsArr = orderPointsArr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is; all nine fields are rewritten below, so none keeps a
        // value from its previous order.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(R.layout.order_tab_row, parent, false);

        TextView orderno = (TextView) row.findViewById(R.id.orderno);
        TextView srname = (TextView) row.findViewById(R.id.srname);
        TextView desig = (TextView) row.findViewById(R.id.designation);
        TextView branch = (TextView) row.findViewById(R.id.branch);
        TextView status = (TextView) row.findViewById(R.id.status);
        TextView date = (TextView) row.findViewById(R.id.bookingdate);
        TextView address = (TextView) row.findViewById(R.id.address);
        TextView amount = (TextView) row.findViewById(R.id.bookamt);
        TextView points = (TextView) row.findViewById(R.id.points);

        orderno.setText(orderNoArr[position]);
        // Shown as code, hyphen, name, for example "E12-" followed by the name.
        srname.setText(ecodeArr[position] + "-" + srNameArr[position]);
        desig.setText(designationArr[position]);
        branch.setText(branchArr[position]);
        status.setText(orderStatusArr[position]);
        date.setText(bookingDateArr[position]);
        address.setText(addressArr[position]);
        points.setText(orderPointsArr[position]);

        // Same grouping as the totals under the list; empty or "null" amounts are shown as sent.
        String amt = bookingAmtArr[position];
        if (amt != null && !amt.equals("") && !amt.equalsIgnoreCase("null")) {
            NumberFormat format = new DecimalFormat("#,##,###");
            // DecimalFormat with no fraction digits rounds half-even, so "12500.6" becomes
            // "12,501" after the rupee string and a space; a value that is not a number makes
            // parseDouble throw NumberFormatException.
            amt = context.getResources().getString(R.string.rupee) + " " + format.format(Double.parseDouble(amt));
        }
        amount.setText(amt);
        return row;
    }
}
