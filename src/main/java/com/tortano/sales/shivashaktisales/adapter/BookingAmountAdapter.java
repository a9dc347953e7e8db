/*
 * Fills one list row for each entry with a salesperson's code and name, designation, branch, order
 * points and a formatted booking amount. The row label comes from the values array, and the
 * details come from bookingAmountsList at the same position, so the two must line up index for
 * index.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.BookingAmount;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BookingAmountAdapter extends ArrayAdapter<String>
{
    Activity context;
    String[] sample;
    List<BookingAmount> bookingAmountsList;
    /**
     * Scratch fields that getView rewrites for every row; they carry nothing from one row to the
     * next.
     */
    String eCode,eDesig,name,branch,amount,orderpoint;

    public BookingAmountAdapter(Activity context, String[] values, ArrayList<BookingAmount> bookingAmountsList) {
        super(context, R.layout.booking_amt_model, values);
        this.context = context;
        this.sample = values;
        this.bookingAmountsList = bookingAmountsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call, and convertView is not reused.
        View row1 = inflater.inflate(R.layout.booking_amt_model, parent, false);
        String item = getItem(position);

        TextView eCodetext = (TextView)  row1.findViewById(R.id.eCode);
        TextView desig = (TextView) row1.findViewById(R.id.srDesig);
        TextView branchName = (TextView) row1.findViewById(R.id.branch);
        TextView orderPoints = (TextView) row1.findViewById(R.id.points);
        TextView bookamount = (TextView) row1.findViewById(R.id.bookamt);

        eCodetext.setText(item);

        // DecimalFormat groups by the last interval in the pattern, which is three digits, and has
        // no fraction digits, so "1234567.6" formats as "1,234,568".
        NumberFormat format = new DecimalFormat ("#,##,###");

        // position indexes bookingAmountsList directly, so if the list is shorter than values, the
        // extra rows throw IndexOutOfBoundsException.
        eCode = bookingAmountsList.get(position).geteCode();
        eDesig = bookingAmountsList.get(position).getDesignation();
        name = bookingAmountsList.get(position).getSrName();
        branch = bookingAmountsList.get(position).getBranch();
        amount = bookingAmountsList.get(position).getAmount();
        orderpoint = bookingAmountsList.get(position).getOrderpoints();
        Log.d("bookingadapter","ecode :"+eCode);
        // With no code the row shows only the name; otherwise code and name are joined by a
        // hyphen, so code "E12" and name "N" give "E12-N".
        if(eCode == null || eCode.equalsIgnoreCase(""))
            eCode = name;
        else
           eCode = eCode.concat("-").concat(name);
        // An empty amount, a null one or the literal text "null" is shown as it is; any other
        // non-numeric text makes parseDouble throw NumberFormatException.
        if(amount != null && !amount.equalsIgnoreCase("") && !amount.equalsIgnoreCase("null"))
        {
            // prefix the formatted amount with the label text from the layout
            amount = format.format(Double.parseDouble(amount));
            amount = bookamount.getText().toString()+" "+amount;

        }

        // Replaces the label set from the values array earlier with the code-and-name text.
        eCodetext.setText(eCode);
        bookamount.setText(amount);
        desig.setText(eDesig);
        branchName.setText(branch);
        orderPoints.setText(orderpoint);

        return row1;
    }
}
