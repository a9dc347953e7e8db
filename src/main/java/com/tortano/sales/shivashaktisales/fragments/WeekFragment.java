/*
 * Loads the signed-in employee's order forms for the current date and lists them with totals. When
 * the view is created, the code stores today's date, checks the network and posts a Volley form
 * request with list type "WEEK BOOKINGS" and that date as both from and to. The response listener
 * parses a JSON array into parallel per-field arrays held in fields. showingorderList then feeds
 * those arrays to an OrderTabAdapter and totals the row count, booking amounts and order points.
 * Tapping the total-orders row counts the loaded statuses into a summary dialog.
 */
package com.tortano.sales.shivashaktisales.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.BookingAmtTabActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.adapter.OrderTabAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekFragment extends Fragment {
	private static final String TAG = "WeekFragment";
	ListView lv;
	/**
	 * Only sendDataToServer assigns this. Runnables posted to it run on the looper of the thread
	 * that created it.
	 */
	Handler handler;
	
	/**
	 * These arrays run in parallel: index i of each holds one field of the same response row. They
	 * stay null until a response with data has been parsed, and each load replaces all of them
	 * together.
	 */
	String [] orderNoArr;
	String [] bookingAmtArr;
	String [] orderStatusArr;
	String [] bookingdateArr;
	String [] addressArr;
	String [] srNameArr;
	String [] ecodeArr;
	String [] designationArr;
	String [] branchArr;
	LinearLayout totalorder,tot_order_lin,book_amt_lin;
	TextView tot;
	List<String> totArr;
	TextView totblank,totorder,totmisplaced,totfir,totcan,totreturn,totother;

	List<String> totblanArr;
	List<String> totcancelArr;
	List<String> totretrunedArr;
	List<String> totmisplacedArr;
	List<String> totfirArr;
	List<String> totorderArr;
	List<String> tototherArr;
	TextView totalorders,bookamt,norecords,orderpointstv;
	String[] orderPointsArr;
	OrderTabAdapter adapter;
	private int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * Set in onCreateView before the request is queued, and read later when Volley calls
	 * getParams, so it must be assigned first.
	 */
	String date;
	private ProgressDialog pDialog;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup lntainer, Bundle savedInstanceState) {
		
		// The dialog is created here, before callingserver runs, because sendingDataServer1 and
		// its listeners use pDialog. setCancelable(false) keeps the user from dismissing it while
		// the request is in flight.
		pDialog=new ProgressDialog(getActivity());
		pDialog.setCancelable(false);
		
		View view=inflater.inflate(R.layout.fragment_week, lntainer, false);
		lv=(ListView) view.findViewById(R.id.list);
		norecords=(TextView) view.findViewById(R.id.norecords);
		totalorders=(TextView) view.findViewById(R.id.totalorderstv);
		bookamt=(TextView) view.findViewById(R.id.bookingamttv);
		totalorder=(LinearLayout) view.findViewById(R.id.splistlinear);
		tot_order_lin=(LinearLayout)view.findViewById(R.id.total_order_lin);
		book_amt_lin=(LinearLayout)view.findViewById(R.id.book_amt_lin);
		orderpointstv=(TextView)view.findViewById(R.id.orderpointstv);
		// Calendar.MONTH is zero-based, so March (2) becomes 3 after the +1. Day and month are not
		// zero-padded, so the fifth of March gives "5-3-" followed by the year.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		date = mDay +"-"+ (mMonth + 1) +"-"+ mYear;
		// Opens the booking-amount screen with no extras, so that activity receives nothing from
		// this fragment's data.
		book_amt_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), BookingAmtTabActivity.class);
				startActivity(intent);
			}
		});
		tot_order_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(getActivity());
				View promptsView = li.inflate(R.layout.dialog_totorder, null);

				AlertDialog alertDialog = new AlertDialog.Builder(
						getActivity()).create();
				alertDialog.setTitle("Order Forms Summary");
				alertDialog.setCancelable(false);

				totblank = (TextView) promptsView.findViewById(R.id.blanktot);
				totorder = (TextView) promptsView.findViewById(R.id.totorder);
				totmisplaced = (TextView) promptsView.findViewById(R.id.totmisplaced);
				totreturn = (TextView) promptsView.findViewById(R.id.totretruned);
				totfir = (TextView) promptsView.findViewById(R.id.totfir);
				totcan = (TextView) promptsView.findViewById(R.id.totcancel);
				totother = (TextView) promptsView.findViewById(R.id.totothers);
				tot= (TextView) promptsView.findViewById(R.id.tot);

				// The lists are rebuilt on every tap, so counts from an earlier tap never add up.
				totblanArr = new ArrayList<String>();
				totorderArr = new ArrayList<String>();
				totmisplacedArr = new ArrayList<String>();
				totretrunedArr = new ArrayList<String>();
				totfirArr = new ArrayList<String>();
				totArr = new ArrayList<String>();
				tototherArr = new ArrayList<String>();
				totcancelArr = new ArrayList<String>();

				// Before any successful load the tap returns early and no dialog is shown.
				if (orderStatusArr == null) {
					return; // nothing loaded yet
				}
				for (int i = 0; i < orderStatusArr.length; i++) {
					String status = orderStatusArr[i];
					// "BLANK", "ORDER BOOKED" and the space-padded "CANCEL    " and "RETURNED  "
					// are compared as-is, ignoring case. Only FIR and Others are trimmed first. A
					// status matching none of these goes into no bucket and is left out of the
					// total.
					if (status.equalsIgnoreCase("BLANK")) {
						totblanArr.add(status);
					} else if (status.equalsIgnoreCase("ORDER BOOKED")) {
						totorderArr.add(status);
					} else if (status.equalsIgnoreCase("CANCEL    ")) {
						totcancelArr.add(status);
					} else if (status.equalsIgnoreCase("RETURNED  ")) {
						totretrunedArr.add(status);
					} else if (status.equalsIgnoreCase("MISS PLACE")) {
						totmisplacedArr.add(status);
					} else if(status.toString().trim().equalsIgnoreCase("FIR")){
						totfirArr.add(status);
					} else if(status.toString().trim().equalsIgnoreCase("Others")){
						tototherArr.add(status);
					}
				}
				int Blank = totblanArr.size();
				int Order = totorderArr.size();
				int Miss = totmisplacedArr.size();
				int Retruned = totretrunedArr.size();
				int fir = totfirArr.size();
				int Cancel = totcancelArr.size();
				int Other=tototherArr.size();
				totblank.setText(String.valueOf(Blank));
				totorder.setText(String.valueOf(Order));
				totmisplaced.setText(String.valueOf(Miss));
				totreturn.setText(String.valueOf(Retruned));
				totfir.setText(String.valueOf(fir));
				totcan.setText(String.valueOf(Cancel));
				totother.setText(String.valueOf(Other));
				// The total is the sum of the seven buckets, not orderStatusArr.length. For
				// example, 3 BLANK, 5 ORDER BOOKED and 1 unmatched status show 8.
				tot.setText(String.valueOf(Blank+Order+Miss+Retruned+fir+Cancel+Other));

				// The listener is empty because an AlertDialog button dismisses the dialog by
				// itself. With setCancelable(false), this button is the way to close it.
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {


							}
						});
				alertDialog.setView(promptsView);
				alertDialog.show();

			}
		});
		// Called last, after every view is found, because the response handler writes into those
		// views.
		callingserver();
		return view;
	}
	private void callingserver() {

		try {
			// Connectivity is checked here and again inside sendingDataServer1. A failure at
			// either check shows the same internet alert.
			if (ConnectionUtils.isNetworkAvailable(getActivity())) {
					Log.d("msg", "calling senddata to server ");
				  sendingDataServer1();

			} else {
				Common.getAlertDialoginternet(getActivity());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A variant of the request that runs WebserviceFactory.getLoginResponse synchronously on a new
	 * worker thread with a JSON body holding the same five fields. UI work for the null and "No
	 * Data Found" cases is posted through handler.
	 */
	private void sendDataToServer()
	{
		// Created on the calling thread, so posted Runnables return to that thread's looper.
		handler = new Handler();
		final String loginUrl = "https://api.orders.example/Salesapp/getOrderFormsList";

		try
		{
			final CustomProgressDialog customProgressDialog  = new CustomProgressDialog(getActivity());
			customProgressDialog.setMessage("Authenticating..Please wait...");

			customProgressDialog.show();

			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					WebserviceFactory webserviceFactory = WebserviceFactory.getInstance();

					JSONObject request = new JSONObject();
					String userId = Common.employeeCode(getActivity());
					try
					{
						request.put("ecode", userId);
						request.put("listType", "WEEK BOOKINGS");
						request.put("from", date);
						request.put("to", date);
						request.put("userid", userId);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					String orderResponse = webserviceFactory.getLoginResponse(loginUrl,request.toString(),getActivity());
					Log.d("msg", "order response "+orderResponse);


					// A null response means the call produced no body; the error dialog is posted
					// so that it is built on the handler's thread.
					if(orderResponse == null)
					{
						customProgressDialog.dismiss();
						Log.d("msg", "orderResponse  in null "+orderResponse);
						handler.post(new Runnable() {

							@Override
							public void run() {
								Common.getAlertDialogeithimg(getActivity());

							}
						});

					}
					if (orderResponse != null)
					{
						customProgressDialog.dismiss();
						Log.d("msg", "orderResponse in not null "+orderResponse);
						try {
							JSONArray jsonArray = new JSONArray(orderResponse);
							// The first element's "status" field selects the branch. A data row
							// lacking that key throws JSONException here.
							String msg=jsonArray.getJSONObject(0).getString("status");
							if (msg.equalsIgnoreCase("No Data Found")) {
								handler.post(new Runnable() {

									@Override
									public void run() {

										// Stuff that updates the UI
										norecords.setText("No Records Found");
										norecords.setVisibility(View.VISIBLE);
										lv.setVisibility(View.GONE);
										totalorders.setVisibility(View.GONE);
										bookamt.setVisibility(View.GONE);
										totalorder.setVisibility(View.GONE);

									}
								});

							} else {
								List<String> orderNoList = new ArrayList<String>();
								List<String> bookingAmtList = new ArrayList<String>();
								List<String> bookingdateList = new ArrayList<String>();
								List<String> srNameList = new ArrayList<String>();
								List<String> orderStatusList = new ArrayList<String>();
								List<String> addressList = new ArrayList<String>();
								List<String> designationList = new ArrayList<String>();
								List<String> ecodeList = new ArrayList<String>();
								List<String> branchList = new ArrayList<String>();
								List<String> orderPointsList = new ArrayList<String>();


								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String ordeNo = jsonObject.getString("OrderNo");
									String bookingamount = jsonObject.getString("bokingAmount");
									String srName = jsonObject.getString("srName");
									String orderststus = jsonObject.getString("orderStatus");
									String bookingDate = jsonObject.getString("bookingDate");
									String address = jsonObject.getString("address");
									String designation = jsonObject.getString("srDesig");
									String ecode = jsonObject.getString("srEcode");
									String branchName = jsonObject.getString("branchName");
									String orderpoints = jsonObject.getString("OrderPoints");

									orderNoList.add(ordeNo);
									bookingAmtList.add(bookingamount);
									srNameList.add(srName);
									orderStatusList.add(orderststus);
									bookingdateList.add(bookingDate);
									addressList.add(address);
									designationList.add(designation);
									ecodeList.add(ecode);
									branchList.add(branchName);
									orderPointsList.add(orderpoints);
								}
								orderNoArr = new String[orderNoList.size()];
								orderNoArr = orderNoList.toArray(orderNoArr);

								bookingAmtArr = new String[bookingAmtList.size()];
								bookingAmtArr = bookingAmtList.toArray(bookingAmtArr);

								srNameArr = new String[srNameList.size()];
								srNameArr = srNameList.toArray(srNameArr);

								orderStatusArr = new String[orderStatusList.size()];
								orderStatusArr = orderStatusList.toArray(orderStatusArr);

								bookingdateArr = new String[bookingdateList.size()];
								bookingdateArr = bookingdateList.toArray(bookingdateArr);

								addressArr = new String[addressList.size()];
								addressArr = addressList.toArray(addressArr);

								designationArr = new String[designationList.size()];
								designationArr = designationList.toArray(designationArr);

								ecodeArr = new String[ecodeList.size()];
								ecodeArr = ecodeList.toArray(ecodeArr);

								branchArr = new String[branchList.size()];
								branchArr = branchList.toArray(branchArr);

								orderPointsArr = new String[orderPointsList.size()];
								orderPointsArr = orderPointsList.toArray(orderPointsArr);

								showingorderList();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}



					}

				}


			});

			thread.start();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


	}
	private void sendingDataServer1() {
		if (Common.isNetworkAvaliable(getActivity())) {
			pDialog.setMessage("Please wait..");
			showDialog();
			String url = "https://api.orders.example/Salesapp/getOrderFormsList";
			// Volley calls these listeners on the main thread, so they update views directly.
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					hideDialog();
					// The dialog is hidden first so it never stays up, even when the fragment has
					// been detached and getActivity() returns null.
					if (getActivity() == null) return; // the fragment has left its activity
					try {
						// An empty array passes this line, but getJSONObject(0) below then throws
						// JSONException, which leads to "No Records Found".
						JSONArray jsonArray = new JSONArray(response);
						if (response == null) {
							Log.d("msg", "orderResponse  in null " + response);
							Common.getAlertDialogeithimg(getActivity());
						}
						if (response != null) {
							Log.d("msg", "orderResponse in not null " + response);

							String msg = jsonArray.getJSONObject(0).getString("status");
							// With no data, the summary views are hidden as well as the list. The
							// catch below hides only the list.
							if (msg.equalsIgnoreCase("No Data Found")) {
								// Stuff that updates the UI
								norecords.setText("No Records Found");
								norecords.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
								totalorders.setVisibility(View.GONE);
								bookamt.setVisibility(View.GONE);
								totalorder.setVisibility(View.GONE);
							} else {
								List<String> orderNoList = new ArrayList<String>();
								List<String> bookingAmtList = new ArrayList<String>();
								List<String> bookingdateList = new ArrayList<String>();
								List<String> srNameList = new ArrayList<String>();
								List<String> orderStatusList = new ArrayList<String>();
								List<String> addressList = new ArrayList<String>();
								List<String> designationList = new ArrayList<String>();
								List<String> ecodeList = new ArrayList<String>();
								List<String> branchList = new ArrayList<String>();
								List<String> orderPointsList = new ArrayList<String>();


								// getString throws JSONException when any of these keys is
								// missing. The catch below then shows "No Records Found".
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String ordeNo = jsonObject.getString("OrderNo");
									String bookingamount = jsonObject.getString("bokingAmount");
									String srName = jsonObject.getString("srName");
									String orderststus = jsonObject.getString("orderStatus");
									String bookingDate = jsonObject.getString("bookingDate");
									String address = jsonObject.getString("address");
									String designation = jsonObject.getString("srDesig");
									String ecode = jsonObject.getString("srEcode");
									String branchName = jsonObject.getString("branchName");
									String orderpoints = jsonObject.getString("OrderPoints");

									orderNoList.add(ordeNo);
									bookingAmtList.add(bookingamount);
									srNameList.add(srName);
									orderStatusList.add(orderststus);
									bookingdateList.add(bookingDate);
									addressList.add(address);
									designationList.add(designation);
									ecodeList.add(ecode);
									branchList.add(branchName);
									orderPointsList.add(orderpoints);
								}
								orderNoArr = new String[orderNoList.size()];
								orderNoArr = orderNoList.toArray(orderNoArr);

								bookingAmtArr = new String[bookingAmtList.size()];
								bookingAmtArr = bookingAmtList.toArray(bookingAmtArr);

								srNameArr = new String[srNameList.size()];
								srNameArr = srNameList.toArray(srNameArr);

								orderStatusArr = new String[orderStatusList.size()];
								orderStatusArr = orderStatusList.toArray(orderStatusArr);

								bookingdateArr = new String[bookingdateList.size()];
								bookingdateArr = bookingdateList.toArray(bookingdateArr);

								addressArr = new String[addressList.size()];
								addressArr = addressList.toArray(addressArr);

								designationArr = new String[designationList.size()];
								designationArr = designationList.toArray(designationArr);

								ecodeArr = new String[ecodeList.size()];
								ecodeArr = ecodeList.toArray(ecodeArr);

								branchArr = new String[branchList.size()];
								branchArr = branchList.toArray(branchArr);

								orderPointsArr = new String[orderPointsList.size()];
								orderPointsArr = orderPointsList.toArray(orderPointsArr);

								// Runs only after all ten arrays have been replaced, so the
								// adapter and totals see rows of one response.
								showingorderList();

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Any parse failure, including a missing key in one row, discards the
						// whole response. The arrays keep whatever the previous load set.
						norecords.setText("No Records Found");
						norecords.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}

					Log.i(TAG, "order response"+response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideDialog();
					if (getActivity() == null) return;
				Common.getAlertDialoginternet(getActivity());
				}
			}) {
				// Sent as form fields of the POST. ecode and userid both carry the employee code,
				// and from and to both carry the stored date.
				protected Map<String, String> getParams() throws AuthFailureError {
						String userId = Common.employeeCode(getActivity());
					Map<String, String> params = new HashMap<String, String>();
					params.put("ecode", userId);
					params.put("listType", "WEEK BOOKINGS");
					params.put("from", date);
					params.put("to", date);
					params.put("userid", userId);
					Log.i(TAG, "order  params"+params.toString());
					return params;
				}
			};

			// Allows 30000 ms per attempt, with Volley's default retry count and backoff
			// multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(request);
		} else {
			Common.getAlertDialoginternet(getActivity());
		}


	}

	private void showingorderList() {

		// The adapter receives the parallel arrays, so each must have the same length as
		// orderNoArr.
		adapter=new OrderTabAdapter(getActivity(), orderNoArr, bookingAmtArr, srNameArr,
					orderStatusArr, bookingdateArr, addressArr, designationArr, ecodeArr, branchArr,orderPointsArr);
		lv.setAdapter(adapter);
		// DecimalFormat applies only the last grouping interval of a pattern, so this groups by
		// threes: 1234567 shows as "1,234,567". Fractions are dropped with half-even rounding, so
		// 1500.75 + 250.50 = 1751.25 shows as "1,751".
		DecimalFormat formatter = new DecimalFormat("#,##,###");

		// The order count is the number of rows returned, whatever their status.
		String strordercount = formatter.format(orderNoArr.length);
		totalorders.setText(strordercount);



		double amount=0;
		for(int i=0;i<bookingAmtArr.length;i++){
			String amt=bookingAmtArr[i];
			double am;
			// A missing amount sent as null, "" or the text "null" counts as 0. Any other value
			// goes to Double.parseDouble; non-numeric text also counts as 0.
			if (amt == null || amt.equalsIgnoreCase("") || amt.equalsIgnoreCase("null")) {
				am = 0;
			} else {
				am = Common.parseAmount(amt);
			}
			amount = amount + am;

		}



		String stramount = formatter.format(amount);
		bookamt.setText(stramount);
		// Order points are summed the same way as booking amounts, with the same rule for missing
		// values.
		double points=0;
		for(int i=0;i<orderPointsArr.length;i++){
			String amt=orderPointsArr[i];
			double am;
			if (amt == null || amt.equalsIgnoreCase("") || amt.equalsIgnoreCase("null")) {
				am = 0;
			} else {
				am = Common.parseAmount(amt);
			}
			points = points + am;

		}


		String strpoints = formatter.format(points);
		orderpointstv.setText(strpoints);
	}

	private void showDialog() {
		// The isShowing guard makes repeat calls harmless, so showDialog and hideDialog can be
		// called in any order.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the progress dialog when the fragment is destroyed, in case a request is still
		// outstanding.
		if (pDialog != null) {
			hideDialog();
		}
	}

}
