/*
 * Lists languages by display name using two parallel arrays of ids and names. The row whose id
 * matches the "language" preference gets a green check. Tapping a row saves its id under
 * "language" in "MyPrefs", starts PreferedActivity and finishes the current activity.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.PreferedActivity;
import com.tortano.sales.shivashaktisales.R;

public class LanguagesAdapter extends ArrayAdapter<String> {
    Activity context;
    String[] idvalues = null;
    /**
     * Indexed by the same position as idvalues, so it must be at least as long.
     */
    String[] langvalues = null;
    String[] images;

    public static final String Langguage = "language";
    SharedPreferences shared;
    String langid;

    public LanguagesAdapter(Activity context, String[] idvalues, String[] langvalues ) {
        super(context, R.layout.workplandates, idvalues);
        this.context = context;
        this.idvalues = idvalues;
        this.langvalues = langvalues;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
       // A fresh row is inflated on every call, so a check mark never carries over from another
       // row and no clearing branch is needed.
       View row= LayoutInflater.from(getContext()).inflate(R.layout.workplandates, parent, false);

        final String id = getItem(position);
        String langvalue  = langvalues[position];

        TextView textView = (TextView) row.findViewById(R.id.empname);
        textView.setText(langvalue);

        TextView txtdes = (TextView) row.findViewById(R.id.empdesigna);
        // INVISIBLE hides the designation text but keeps its space in the layout.
        txtdes.setVisibility(View.INVISIBLE);

        langid = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(Langguage, "");
        // The comparison ignores case, and the preference is reread for every row.
        if (langid.equalsIgnoreCase(id)) {
            ImageView img = (ImageView) row.findViewById(R.id.img);
            img.setImageResource(R.mipmap.checkcircle);
            img.setColorFilter(Color.parseColor("#008000"));
        }

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PreferedActivity.class);

                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editr = shared.edit();
                // commit finishes before PreferedActivity starts, so the new screen sees the new
                // choice.
                editr.putString(Langguage, id);
                editr.commit();
                context.startActivity(intent);
                context.finish();
            }
        });

        return row;
    }
}
