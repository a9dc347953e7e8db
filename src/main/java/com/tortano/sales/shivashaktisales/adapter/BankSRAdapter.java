/*
 * Lists team members with name, designation and picture, lets the user narrow the list by name,
 * and on a tap saves the chosen member's name and code before opening BankAccountDepositActivity.
 * The constructor copies the incoming list into arraylist as a snapshot. myteamlist stays the
 * caller's own list, which filter clears and refills in place, so the caller sees the filtered
 * contents too. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.BankAccountDepositActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankSRAdapter extends BaseAdapter {
    SharedPreferences shared;
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<MyTeam1> myteamlist = null;
    /**
     * Snapshot of every member at construction; filter rebuilds the visible list from this
     * snapshot alone.
     */
    private ArrayList<MyTeam1> arraylist;

    public static final String bankempname = "bankempname";
    public static final String bankempcode = "bankempcode";

    public BankSRAdapter(Context context, List<MyTeam1> myteamlist) {
        mContext = context;
        this.myteamlist = myteamlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<MyTeam1>();
        this.arraylist.addAll(myteamlist);
    }

    public class ViewHolder {
        TextView empname, emdesgin;
        ImageView flag;
    }

    @Override
    public int getCount() {
        return myteamlist.size();
    }

    @Override
    public Object getItem(int position) {
        return myteamlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new view has its child views looked up once and kept in a holder; a recycled view
        // hands back its holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            holder.flag.setTag(Integer.valueOf(position));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.empname.setText(myteamlist.get(position).getEmp_name());
        holder.emdesgin.setText(myteamlist.get(position).getEmp_desig());
        // A GetBitmap task is started on every bind with the member's image value, the holder's
        // image view and the position.
        new GetBitmap(myteamlist.get(position).getEmp_img(), holder.flag, position).execute();
        // Store the selected employee and open the deposit screen
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so the captured position matches the row
                // shown; both values are saved with commit before the activity starts.
                Intent nextPage = new Intent(mContext, BankAccountDepositActivity.class);
                shared = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = shared.edit();
                editor.putString(bankempname, myteamlist.get(position).getEmp_name());
                editor.putString(bankempcode, myteamlist.get(position).getEmp_code());
                editor.commit();
                mContext.startActivity(nextPage);
            }
        });


        return view;
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, and members whose name contains the
        // text are kept, so "an" keeps "Anand" and "Kiran". Empty text restores every member, and
        // a null name throws NullPointerException.
        charText = charText.toLowerCase(Locale.getDefault());
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        } else {
            if (arraylist != null) {
                for (MyTeam1 ac : arraylist) {
                    if (ac.getEmp_name().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        myteamlist.add(ac);
                    }
                }
            }
        }
        // Redraws the list after myteamlist has been refilled.
        notifyDataSetChanged();
    }

}
