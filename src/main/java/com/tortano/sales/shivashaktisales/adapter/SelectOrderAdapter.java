/*
 * Lists orders in a BaseAdapter, showing each order's number and branch, and opens
 * OrderProductsActivity for the tapped row. A tap writes the order's number, company, branch,
 * month, employee, financial year and state to the "MyPrefs" shared preferences, and sends the
 * number, company, branch, month, amount, year and state as intent extras. The rows shown are the
 * caller's own list, while a copy taken at construction lets filter rebuild those rows from the
 * full set.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.OrderProductsActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectOrderAdapter extends BaseAdapter {
	public static final String orederno = "orederno";
	public static final String ordercompcode = "ordercompcode";
	public static final String orderbranchcode = "orderbranchcode";
	public static final String orderdocmonth = "orderdocmonth";
	public static final String orderfineyear = "orderfineyear";
	public static final String orderempcode = "orderempcode";
	public static final String orderamount = "orderamount";
	public static final String orderstate = "orderstate";
	
	Context mContext;
	LayoutInflater inflater;
	private List<Order> orderlist = null;
	/**
	 * Copy of every order at construction time that filter draws from, so orders added to the
	 * caller's list later are gone after the next filter call.
	 */
	private ArrayList<Order> arraylist;
	SharedPreferences shared;

	/**
	 * Keeps a reference to the given list as the rows shown, so filter clears and refills the same
	 * list object the caller holds.
	 */
	public SelectOrderAdapter(Context context, List<Order> orderratelist) {
		mContext = context;
		this.orderlist = orderratelist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Order>();
		this.arraylist.addAll(orderlist);
	}
	
	/**
	 * Same setup as the first constructor: shows the given list and copies it for filtering.
	 */
	public SelectOrderAdapter(Context context, String[] productDivisionIdDrawerTxt, String orderno, ArrayList<Order> orderlist) {
		mContext = context;
		this.orderlist = orderlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist= new ArrayList<>();
		this.arraylist.addAll(orderlist);
	}

	/**
	 * Holds a row's two TextViews so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView orderno,branch;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means no row can be recycled, so one is inflated and its holder stored as
		// the tag; otherwise the tag from that earlier inflation is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.selectorders, null);
			// Locate the TextViews in selectorders.xml
			holder.orderno = (TextView) view.findViewById(R.id.orderno);
			holder.branch = (TextView) view.findViewById(R.id.branch);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set the results into TextViews
		holder.branch.setText(orderlist.get(position).getBranch());
		holder.orderno.setText(orderlist.get(position).getOrder_no());

		// A new listener is set on every bind because a recycled view may now show another
		// position; the captured position decides which order is read.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Store the selected order and open its products
				String orederno = holder.orderno.getText().toString();
				String ordercompcode = orderlist.get(position).getComp_code();
				String orderbranchcode = orderlist.get(position).getBranch_code();
				String orderfineyear = orderlist.get(position).getFin_year();
				String orderdocmonth = orderlist.get(position).getDoc_month();
				String orderempcode = orderlist.get(position).getEmp_code();
				String orderamount = orderlist.get(position).getOrder_amt();
				String orderstate = orderlist.get(position).getState();

				Intent intent = new Intent(mContext, OrderProductsActivity.class);
				// commit writes synchronously, so the values are stored before startActivity runs;
				// the number is stored as "orederno" but sent as the extra "orderno", and the
				// amount goes only into the intent.
				shared = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=shared.edit();
				editor.putString("orederno", orederno);
				editor.putString("ordercompcode", ordercompcode);
				editor.putString("orderbranchcode", orderbranchcode);
				editor.putString("orderdocmonth", orderdocmonth);
				editor.putString("orderempcode", orderempcode);
				editor.putString("orderfineyear", orderfineyear);
				editor.putString("orderstate", orderstate);
				editor.commit();
				intent.putExtra("orderno", orederno);
				intent.putExtra("ordercompcode", ordercompcode);
				intent.putExtra("orderbranchcode", orderbranchcode);
				intent.putExtra("orderdocmonth", orderdocmonth);
				intent.putExtra("orderamount", orderamount);
				intent.putExtra("orderfineyear", orderfineyear);
				intent.putExtra("orderstate", orderstate);
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	// Filter by order number
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		orderlist.clear();
		if (charText.length() == 0) {
			orderlist.addAll(arraylist);
		} else {
			if (arraylist != null) {
				for (Order wp : arraylist) {
					if(wp.getOrder_no().toLowerCase(Locale.getDefault())
							.contains(charText)){
						orderlist.add(wp);
					}
				}
			}

		}
		notifyDataSetChanged();
	}
}
