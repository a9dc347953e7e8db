/*
 * Works as the same language picker as LanguagesAdapter, but over Languagges objects and reusing
 * recycled rows. The check mark comes from comparing the saved "language" preference with langarr
 * at the row's position. A tap saves the id from the Languagges entry at that position instead, so
 * both sources must line up for the check to follow the choice. After saving, the tap commits the
 * id, starts PreferedActivity and finishes the current activity.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.PreferedActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Languagges;

import java.util.ArrayList;

public class LanguagesAdapter1 extends BaseAdapter {
	
	ArrayList<Languagges> langlist;
	Activity context;
	/**
	 * The inflater belongs to this adapter instance.
	 */
	private LayoutInflater inflater=null;
	/**
	 * lang, langid and id are overwritten on each getView call and hold only the values of the row
	 * bound last.
	 */
	TextView lang;
	SharedPreferences shared;
	String langid;
	/**
	 * Must have an entry for every position in langlist.
	 */
	String[] langarr;
	String id;

	public LanguagesAdapter1(PreferedActivity mActivity, ArrayList<Languagges> langlist, String[] langarr) {
		context = mActivity;
		inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.langlist = langlist;
		this.langarr = langarr;
	}

	@Override
	public int getCount() {
		return langlist.size();
	}

	@Override
	public Object getItem(int position) {
		return langlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.settings_languages, null);
		lang = (TextView)vi.findViewById(R.id.lang_name); // title
		lang.setText(langlist.get(position).getLangname());

		// Uses the key constant from LanguagesAdapter, so both adapters read and write the same
		// preference.
		langid = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(LanguagesAdapter.Langguage, "");
		id = langarr[position];
		ImageView imgimg = (ImageView)vi.findViewById(R.id.img);

		// The emptiness test keeps every row unmarked while no language has been saved.
		if (!langid.equalsIgnoreCase("") && langid.equalsIgnoreCase(id)) {
			imgimg.setImageResource(R.mipmap.checkcircle);
			imgimg.setColorFilter(Color.parseColor("#008000"));
		}
		else {
			// Needed because of row reuse: a recycled row could still show the check it had for
			// another language.
			imgimg.setImageResource(android.R.color.transparent);
		}

		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreferedActivity.class);
				shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				final SharedPreferences.Editor editr = shared.edit();
				// The saved id comes from the model, not from langarr, which is what getView
				// compares against.
				editr.putString(LanguagesAdapter.Langguage, langlist.get(position).getLangid());
				editr.commit();
				context.startActivity(intent);
				context.finish();
			}
		});
		
		
		return vi;
	}

}
