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

import com.tortano.sales.shivashaktisales.ChatActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists team members for chat. A tap opens ChatActivity with the member's details. In "recent"
 * mode each row also shows that member's unread count.
 */
public class SelectChatMemAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    LayoutInflater inflater;
    /**
     * This is the caller's list and filter changes it in place. arraylist is a copy taken at
     * construction and is the source for filtering.
     */
    private List<MyTeam> myteamlist = null;
    JSONArray unreadArray;
    ImageView arrow;
    private ArrayList<MyTeam> arraylist;
    String from;
    SharedPreferences shared;
    TextView unreadcounttxt;

    public SelectChatMemAdapter(Context context,
                                List<MyTeam> myteamlist, String from) {
        this.context = context;
        this.myteamlist = myteamlist;
        this.from=from;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MyTeam>();
        this.arraylist.addAll(myteamlist);
    }

    /**
     * Use this constructor when from is "recent". The unread loop reads unreadArray, which the
     * other constructor leaves null.
     */
    public SelectChatMemAdapter(Context context,
                                List<MyTeam> myteamlist, String from, JSONArray unreadArray) {
        this.context = context;
        this.myteamlist = myteamlist;
        this.from=from;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MyTeam>();
        this.unreadArray=unreadArray;
        this.arraylist.addAll(myteamlist);
    }

    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }

    @Override
    public int getCount() {
        return myteamlist.size();
    }

    @Override
    public Object getItem(int i) {
        return myteamlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View vi = view;
        // The holder and the recent-mode views are set up when a row is first inflated; the
        // unread count is set on every bind, as recycled rows are rebound to other members.
        if (view == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.myteamlayout, null);
            // Locate the TextViews in the row layout
            holder.empname = (TextView) vi.findViewById(R.id.empname);
            holder.emdesgin = (TextView) vi.findViewById(R.id.empdesigna);
        // Compared ignoring case. A null from throws here.
        if(from.equalsIgnoreCase("recent")){
            arrow = (ImageView)vi.findViewById(R.id.imgarrow);
            arrow.setVisibility(View.GONE);

            unreadcounttxt = (TextView)vi.findViewById(R.id.unreadcount);
            unreadcounttxt.setVisibility(View.VISIBLE);
        }


            // Locate the ImageView in the row layout
            holder.flag = (ImageView) vi.findViewById(R.id.emp_image);
            holder.flag.setTag(position);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        if(from.equalsIgnoreCase("recent")){
            unreadcounttxt = (TextView)vi.findViewById(R.id.unreadcount);
            // Show the unread count of the member on this row
            for (int i = 0; i < unreadArray.length(); i++) {
                try {
                    JSONObject obj = unreadArray.getJSONObject(i);
                    String UserName = obj.getString("user_name");
                    String UnreadCount = obj.getString("unread_count");
                    // Matches the member's emp code against user_name, ignoring case.
                    if(myteamlist.get(position).getEmpcode().equalsIgnoreCase(UserName)){
                        unreadcounttxt.setText(UnreadCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set the results into TextViews
        holder.empname.setText(myteamlist.get(position).getEmpname());
        holder.emdesgin.setText(myteamlist.get(position).getEmpDesign());

        String url=myteamlist.get(position).getEmpImg();

        new GetBitmap(url,holder.flag,position).execute();


        // Listen for ListView Item @ Click
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                myteamlist.get(position).getEmpcode();


                Intent i = new Intent(context, ChatActivity.class);

                i.putExtra("EmpCode",
                        (myteamlist.get(position)
                                .getEmpcode()));

                i.putExtra("EmpName",
                        (myteamlist.get(position)
                                .getEmpname()));

                i.putExtra("EmpDesignation",
                        (myteamlist.get(position)
                                .getEmpDesign()));
                i.putExtra("EmpBranchCode",
                        (myteamlist.get(position)
                                .getEmpbranch()));
                i.putExtra("EmpImage",
                        (myteamlist.get(position)
                                .getEmpImg()));

                // Passes this adapter's mode on to the chat screen.
                i.putExtra("From",
                        (from));

                // Open the chat with the selected member
                context.startActivity(i);
            }
        });
        return vi;
    }

    // Filters the shown members by name
    public void filter(String charText) {
        // Lowercased with the default locale, like each name. An empty query restores the full
        // snapshot, and a null query throws.
        charText = charText.toLowerCase(Locale.getDefault());
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        } else {
            if (arraylist != null) {
                for (MyTeam wp : arraylist) {
                    if (wp.getEmpname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        myteamlist.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
