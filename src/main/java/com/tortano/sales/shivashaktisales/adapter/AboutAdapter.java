/*
 * Shows a scrolling list of contact cards, each with a name, a designation and a profile picture,
 * and lets the user dial the person or open a chat with them. onCreateViewHolder inflates
 * card_row_about, and ViewHolder finds the card's views once. onBindViewHolder fills those views
 * from myAboutArrayList and attaches the two click listeners, which read the same list that
 * getItemCount counts.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tortano.sales.shivashaktisales.AboutAppActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.AboutApp;

import java.util.ArrayList;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.ViewHolder> {
	/**
	 * Backing list used for binding, counting and both click handlers; the constructor keeps the
	 * caller's reference rather than a copy, so caller changes show on the next bind.
	 */
	ArrayList<AboutApp> myAboutArrayList;
	private ArrayList<AboutApp> arraylist;
	ImageView im_issueview;
	Activity activity;

	public AboutAdapter(AboutAppActivity activity, ArrayList<AboutApp> myAboutArrayList) {
		this.activity=activity;
		this.myAboutArrayList=myAboutArrayList;
		this.arraylist = new ArrayList<>();
		this.arraylist.addAll(myAboutArrayList);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_about,parent,false);
		ViewHolder vh=new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position){
		viewHolder.tv_frimname.setText(myAboutArrayList.get(position).getSrname());
		viewHolder.tv_dealername.setText(myAboutArrayList.get(position).getDesig());
		// Glide shows a thumbnail at half the requested size first, cross-fades to the full
		// picture, and caches both source and resized data on disk.
		Glide.with(activity).load(myAboutArrayList.get(position).getProfilepic()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.im_dealerimage);
		viewHolder.tv_dealerphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read when the click happens, not captured at bind time, so a
				// card that has moved still dials the item it now shows.
				int postion=viewHolder.getPosition();
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + myAboutArrayList.get(postion).getMobileno()));
				// Without the call permission the click does nothing
				if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				activity.startActivity(intent);
			}
		});
		viewHolder.whatsup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int postion=viewHolder.getPosition();
				// The stored number gets 91 in front and is opened as a chat URL through
				// ACTION_VIEW; unlike the call action, no permission check guards this path.
				String toNumber = "91"+myAboutArrayList.get(postion).getMobileno();
				String url = "https://wa.me/" + toNumber;
				Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				activity.startActivity(i);
			}
		});
	}

	public int getItemCount(){
		return myAboutArrayList.size();
	}

	/**
	 * Looks up each card's views once, when the holder is created, so binding does not search the
	 * layout again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_dealername,tv_dealercode,tv_creditlimt,tv_frimname;
		ImageView tv_dealerphone,whatsup;
		RelativeLayout rel_onClick;
		ImageView im_dealerimage;
		public ViewHolder(View itemView) {
			super(itemView);
			tv_frimname=(TextView)itemView.findViewById(R.id.tv_frimname);
			tv_dealername=(TextView)itemView.findViewById(R.id.tv_dealername);
			tv_dealerphone=(ImageView)itemView.findViewById(R.id.tv_dealerphone);
			whatsup=(ImageView)itemView.findViewById(R.id.whatsup);
			im_dealerimage=(ImageView)itemView.findViewById(R.id.im_dealerimage);
		}
	}
}
