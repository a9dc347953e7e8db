/*
 * Lists bank accounts and, on a tap, stores the chosen account's details in shared preferences
 * before opening BankSRActivity. The ArrayAdapter base counts rows from the sample array, while
 * every shown value comes from bankAccountsList at the same position. The list must therefore hold
 * at least as many entries as sample. The public key constants let other classes read back the
 * stored values.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.BankSRActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.BankAccount;

import java.util.ArrayList;
import java.util.List;

public class BankAccountsListAdapter extends ArrayAdapter<String> {
    /**
     * Only its length matters here: through the ArrayAdapter base it sets the number of rows.
     */
    String[] sample;
    List<BankAccount> bankAccountsList;
    Activity context;

    SharedPreferences shared;

    /**
     * Preference keys under which the tapped account is written to the MyPrefs file.
     */
    public static final String bankname = "bankname";
    public static final String bankacountno = "bankacountno";
    public static final String bankacountid = "bankacountid";
    public static final String bankacounttype = "bankacounttype";
    public static final String banklocation = "banklocation";
    public static final String bankcompany = "bankcompany";
    public static final String bankbranch = "bankbranch";
    public static final String companyname = "companyname";
    public static final String branchname = "branchname";

    public BankAccountsListAdapter(Activity context, String[] sample, ArrayList<BankAccount> bankAccountsList) {
        super(context, R.layout.bank_account_list_item, sample);
        this.context = context;
        this.sample = sample;
        this.bankAccountsList = bankAccountsList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.bank_account_list_item, parent, false);

        TextView bankName = (TextView) row.findViewById(R.id.bankName);
        TextView acctNo = (TextView) row.findViewById(R.id.acctNo);
        TextView loc = (TextView) row.findViewById(R.id.loc);
        TextView company = (TextView) row.findViewById(R.id.company);
        TextView branch = (TextView) row.findViewById(R.id.branch);
        TextView acc_id = (TextView) row.findViewById(R.id.acc_id);


        bankName.setText(bankAccountsList.get(position).getBankName());
        acctNo.setText(bankAccountsList.get(position).getAccountNo());
        loc.setText(bankAccountsList.get(position).getBankLocation());
        company.setText(bankAccountsList.get(position).getCompName());
        branch.setText(bankAccountsList.get(position).getBranchName());
        // The id shown comes from getFaid, the same value that is saved under bankacountid.
        acc_id.setText(bankAccountsList.get(position).getFaid());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextPage = new Intent(context, BankSRActivity.class);
                // All nine values go through one editor and are saved with commit, which writes
                // synchronously, so they are stored before the next screen starts. A getter
                // returning null makes putString remove that key.
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = shared.edit();
                editor.putString(bankname, bankAccountsList.get(position).getBankName());
                editor.putString(bankacountno, bankAccountsList.get(position).getAccountNo());
                editor.putString(bankacountid, bankAccountsList.get(position).getFaid());
                editor.putString(bankacounttype, bankAccountsList.get(position).getFaType());
                editor.putString(banklocation, bankAccountsList.get(position).getBankLocation());
                editor.putString(bankcompany, bankAccountsList.get(position).getCompCode());
                editor.putString(bankbranch, bankAccountsList.get(position).getBranchCode());
                editor.putString(companyname, bankAccountsList.get(position).getCompName());
                editor.putString(branchname, bankAccountsList.get(position).getBranchName());
                editor.commit();
                context.startActivity(nextPage);
            }
        });

        return row;
    }
}
