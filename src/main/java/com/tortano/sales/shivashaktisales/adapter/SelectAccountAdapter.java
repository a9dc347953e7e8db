/*
 * Shows bank account transaction entries as rows with bank, account number, branch, employee, date
 * and amount. The details array passed to the superclass sets the row count, while each row's text
 * comes from the BankAccount at the same position, so that list must hold an entry for every row.
 * Fields whose value is the text "null" stay at the layout's default.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.BankAccount;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountAdapter extends ArrayAdapter<String>{

    String[] sample;
    Activity context;
    List<BankAccount> bankAccountsList;

    public SelectAccountAdapter(Activity context, String[] details, ArrayList<BankAccount> bankAccountsList) {
        // The row count equals details.length, whatever the size of bankAccountsList.
        super(context, R.layout.select_account_list_item, details);
        this.context=context;
        this.sample=details;

        this.bankAccountsList=bankAccountsList;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=LayoutInflater.from(getContext());
        // A fresh row is inflated on each call, so a skipped field shows the layout's own text
        // rather than a value from a previous row.
        @SuppressLint("ViewHolder") View view1=layoutInflater.inflate(R.layout.select_account_list_item,parent,false);

        // The rupee string resource, used as a prefix for the amount.
        String obj = context.getResources().getString(R.string.rupee);

        TextView bankName=view1.findViewById(R.id.bankName);
        TextView accontNo=view1.findViewById(R.id.acctNo);
        TextView branchName=view1.findViewById(R.id.branch);
        TextView empName=view1.findViewById(R.id.emp_name);
        TextView datetime=view1.findViewById(R.id.date_time);
        TextView amount=view1.findViewById(R.id.amt);

        String dateTime = bankAccountsList.get(position).getTrnDate();

        // The date accepts both a Java null and the text "null"; either one leaves the date view
        // untouched.
        if(dateTime != null && !dateTime.equalsIgnoreCase("null")){
            datetime.setText(dateTime);
        }

        // Each field is written only when its value is not the text "null" in any letter case,
        // such as "Null" or "NULL".
        if(!bankAccountsList.get(position).getBankName().equalsIgnoreCase("null"))
            bankName.setText(bankAccountsList.get(position).getBankName());
        if(!bankAccountsList.get(position).getAccountNo().equalsIgnoreCase("null"))
            accontNo.setText(bankAccountsList.get(position).getAccountNo());
        if(!bankAccountsList.get(position).getBranchName().equalsIgnoreCase("null"))
            branchName.setText(bankAccountsList.get(position).getBranchName());
        if(!bankAccountsList.get(position).getEmpName().equalsIgnoreCase("null"))
            empName.setText(bankAccountsList.get(position).getEmpName());
        // An amount of "2500" is shown as the rupee string, a space, then "2500".
        if(!bankAccountsList.get(position).getAmount().equalsIgnoreCase("null"))
            amount.setText(obj+" "+bankAccountsList.get(position).getAmount());


        return view1;
    }
}
