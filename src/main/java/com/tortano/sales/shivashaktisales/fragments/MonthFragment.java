/*
 * Lists the order records returned for the employee code that Common supplies, with three totals
 * above the list: the row count, the summed booking amounts and the summed order points.
 * onCreateView builds today's date, sets two tap handlers and calls callingserver. After a network
 * check, callingserver posts a Volley request, and its response is split into ten parallel String
 * arrays held in fields. showingorderList hands those arrays to OrderTabAdapter and computes the
 * totals from them. Tapping the order-count row counts the same status array into a per-status
 * summary dialog, so that dialog only has data after a successful response.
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
import com.android.volley.RetryPolicy;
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

public class MonthFragment extends Fragment {
	private static final String TAG = "MonthFragment";
	TextView totalorders, bookamt;
	LinearLayout totalorder, book_amt_lin, tot_order_lin;
	Handler handler;
	String date;
	private ProgressDialog pDialog;

	/**
	 * Parallel arrays, one entry per row of the last parsed response. Index i in every array
	 * describes the same order, so all ten must keep equal length and order. They are replaced as
	 * a set and passed together to OrderTabAdapter.
	 */
	String[] orderNoArr, bookingAmtArr, srNameArr, orderStatusArr,
			bookingdateArr, addressArr, designationArr, ecodeArr, branchArr,
			orderPointsArr;


	OrderTabAdapter adapter;
	ListView lv;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Views of the summary dialog. They are looked up again on every tap because each tap inflates
	 * a fresh dialog layout.
	 */
	TextView totblank, totorder, totmisplaced, totreturn, totfir, totcan,
			totother, tot,orderpointstv,norecords;
	/**
	 * Per-status buckets used only for their sizes. They are recreated on each tap so counts from
	 * an earlier tap never add up.
	 */
	List<String> totorderArr, totmisplacedArr, totretrunedArr, totfirArr,
			totArr, tototherArr, totcancelArr, totblanArr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Shared by showDialog, hideDialog and onDestroy. It is not cancelable, so only the
		// response, the error listener or onDestroy closes it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setCancelable(false);
		View view = inflater
				.inflate(R.layout.fragment_month, container, false);

		lv = (ListView) view.findViewById(R.id.list);
		totalorders = (TextView) view.findViewById(R.id.totalorderstv);
		norecords = (TextView) view.findViewById(R.id.norecords);
		bookamt = (TextView) view.findViewById(R.id.bookingamttv);
		totalorder = (LinearLayout) view.findViewById(R.id.splistlinear);
		tot_order_lin = (LinearLayout) view.findViewById(R.id.total_order_lin);
		book_amt_lin = (LinearLayout) view.findViewById(R.id.book_amt_lin);
		orderpointstv = (TextView) view.findViewById(R.id.orderpointstv);


		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Built without zero padding, and the month index is raised by one because Calendar.MONTH
		// starts at 0, so day 5 of the third month gives "5-3-" followed by the year. The same
		// string is sent as both from and to.
		date = mDay + "-" + (mMonth + 1) + "-" + mYear;

		book_amt_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the booking-amount screen without extras, so nothing from this fragment's
				// arrays reaches it.
				Intent i = new Intent(getActivity(),BookingAmtTabActivity.class);
				startActivity(i);
			}
		});

		tot_order_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LayoutInflater li=LayoutInflater.from(getActivity());
				View promptsView=li.inflate(R.layout.dialog_totorder,null);

				AlertDialog alertDialogBuilder=new AlertDialog.Builder(getActivity()).create();
				alertDialogBuilder.setTitle("Order Forms Summary");
				alertDialogBuilder.setCancelable(false);

				totblank=(TextView)promptsView.findViewById(R.id.blanktot);
				totorder=(TextView) promptsView.findViewById(R.id.totorder);
				totmisplaced=(TextView)promptsView.findViewById(R.id.totmisplaced);
				totreturn=(TextView)promptsView.findViewById(R.id.totretruned);
				totfir=(TextView)promptsView.findViewById(R.id.totfir);
				totcan=(TextView)promptsView.findViewById(R.id.totcancel);
				totother=(TextView)promptsView.findViewById(R.id.totothers);
				tot=(TextView) promptsView.findViewById(R.id.tot);

				totblanArr = new ArrayList<String>();
				totorderArr = new ArrayList<String>();
				totmisplacedArr = new ArrayList<String>();
				totretrunedArr = new ArrayList<String>();
				totfirArr = new ArrayList<String>();
				totArr = new ArrayList<String>();
				tototherArr = new ArrayList<String>();
				totcancelArr = new ArrayList<String>();


				// Returns before any dialog is built or shown, so a tap before the first parsed
				// response has no visible effect.
				if (orderStatusArr == null) {
					return; // nothing loaded yet
				}
				// status values come padded from the server, hence the trailing spaces
				for (int i = 0; i < orderStatusArr.length; i++) {

					// The first five statuses are compared with their padding kept, ignoring case
					// only; just FIR and Others are trimmed first. A status that matches none of
					// the seven is not put in any bucket.
					String order = orderStatusArr[i];

					if (order.equalsIgnoreCase("BLANK")) {
						totblanArr.add(order);

					} else if (order.equalsIgnoreCase("ORDER BOOKED")) {
						totorderArr.add(order);

					}else if (order.equalsIgnoreCase("CANCEL    ")) {
						totcancelArr.add(order);

					} else if (order.equalsIgnoreCase("RETURNED  ")) {
						totretrunedArr.add(order);

					}else if (order.equalsIgnoreCase("MISS PLACE")) {
						totmisplacedArr.add(order);

					} else if (order.toString().trim().equalsIgnoreCase("FIR")) {
						totfirArr.add(order);

					} else if (order.toString().trim().equalsIgnoreCase("Others")) {
						tototherArr.add(order);

					}


				}

				int blankCount = totblanArr.size();
				int orderCount = totorderArr.size();
				int missCount = totmisplacedArr.size();
				int returnCount = totretrunedArr.size();
				int firCount = totfirArr.size();
				int cancelCount = totcancelArr.size();
				int otherCount = tototherArr.size();


				totblank.setText(String.valueOf(blankCount));
				totorder.setText(String.valueOf(orderCount));
				totmisplaced.setText(String.valueOf(missCount));

				totreturn.setText(String.valueOf(returnCount));
				totfir.setText(String.valueOf(firCount));
				totcan.setText(String.valueOf(cancelCount));
				totother.setText(String.valueOf(otherCount));
				// The total is the sum of the seven buckets, so it can be lower than the row
				// count. For example, the statuses ORDER BOOKED, FIR and any unmatched text give 1
				// + 1 = 2 for three rows.
				tot.setText(String.valueOf(blankCount + orderCount + missCount
						+ returnCount + firCount + cancelCount + otherCount));

				// The listener is empty because an AlertDialog button closes the dialog after its
				// listener runs. Since the dialog is not cancelable, this button is its only exit.
				alertDialogBuilder.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialogBuilder.setView(promptsView);
				alertDialogBuilder.show();


			}
		});

		callingserver();
		return view;
	}

	/**
	 * Any exception is printed and swallowed, so a failure here shows the user nothing further.
	 */
	private void callingserver() {

		try {
			if (ConnectionUtils.isNetworkAvailable(getActivity())
					) {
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
	 * Sends the same request on a plain worker thread through WebserviceFactory, using a JSON
	 * body. The Handler is bound to the thread that calls this method, so every handler.post below
	 * runs on that thread's looper.
	 */
	private void sendDataToServer() {

		handler = new Handler();

		try {
			// This local dialog shadows the pDialog field, so showDialog and hideDialog never
			// touch it.
			final CustomProgressDialog pDialog = new CustomProgressDialog(
					getActivity());
			pDialog.setMessage("Authenticating..Please wait...");
			pDialog.show();

			final Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					// Carries the same five keys and values as getParams in sendingDataServer1,
					// serialized here as one JSON string.
					JSONObject ep = new JSONObject();
					String employeecode = Common.employeeCode(getActivity());

					try {
						ep.put("ecode", employeecode);
						ep.put("listType", "MONTH BOOKINGS");
						ep.put("from", date);
						ep.put("to", date);
						ep.put("userid", employeecode);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					// The call blocks this worker thread until it returns. A null result is
					// treated as failure and shown through handler.
					WebserviceFactory factory = WebserviceFactory.getInstance();
					String orderResponse = factory.getLoginResponse(
							"https://api.sales.example/Salesapp/getOrderFormsList", ep.toString(),
							getActivity());
					Log.d("msg", "order response " + orderResponse);
					// The null branch and the non-null branch each dismiss the dialog, so it
					// closes on both outcomes.
					if (orderResponse == null) {
						pDialog.dismiss();

						Log.d("msg", "orderResponse  in null "
								+ orderResponse);

						handler.post(new Runnable() {
							@Override
							public void run() {
								Common.getAlertDialogeithimg(getActivity());
							}
						});
					}

					if (orderResponse != null) {
						pDialog.dismiss();

						Log.d("msg", "orderResponse in not null "
								+ orderResponse);

						try {
							JSONArray orderArr = new JSONArray(orderResponse);

							List<String> orderNo = new ArrayList<String>();
							List<String> bookingAmt = new ArrayList<String>();
							List<String> srName = new ArrayList<String>();
							List<String> orderStatus = new ArrayList<String>();
							List<String> bookingdate = new ArrayList<String>();
							List<String> address = new ArrayList<String>();
							List<String> designation = new ArrayList<String>();
							List<String> ecode = new ArrayList<String>();
							List<String> branch = new ArrayList<String>();
							List<String> orderpoints = new ArrayList<String>();

							// A first element whose status is No Data Found marks an empty result.
							// The visibility changes are posted through handler rather than made
							// on the worker thread.
							if (orderArr.getJSONObject(0).getString("status")
									.equalsIgnoreCase("No Data Found")) {
								handler.post(new Runnable() {
									@Override
									public void run() {

										norecords.setText("No Records Found");
										norecords.setVisibility(View.VISIBLE);
										lv.setVisibility(View.GONE);
										totalorders.setVisibility(View.GONE);
										bookamt.setVisibility(View.GONE);
										totalorder.setVisibility(View.GONE);
									}
								});

							} else {

								// Every row must carry all ten keys. A missing key throws, and the
								// rows already read are then discarded and showingorderList is
								// never reached.
								for (int i = 0; i < orderArr.length(); i++) {

									JSONObject orderObj = orderArr
											.getJSONObject(i);

									String orderNo1 = orderObj.getString("OrderNo");
									String bookingAmt1 = orderObj.getString("bokingAmount");
									String srName1 = orderObj.getString("srName");
									String ordersta = orderObj.getString("orderStatus");
									String bookingdat = orderObj.getString("bookingDate");
									String address1 = orderObj.getString("address");
									String design = orderObj.getString("srDesig");
									String scode = orderObj.getString("srEcode");
									String branch1 = orderObj.getString("branchName");
									String orderpointsv = orderObj.getString("OrderPoints");

									orderNo.add(orderNo1);
									bookingAmt.add(bookingAmt1);
									srName.add(srName1);
									orderStatus.add(ordersta);
									bookingdate.add(bookingdat);
									address.add(address1);
									designation.add(design);
									ecode.add(scode);
									branch.add(branch1);
									orderpoints.add(orderpointsv);

								}

								orderNoArr = new String[orderNo.size()];
								orderNoArr = orderNo.toArray(orderNoArr);

								bookingAmtArr = new String[bookingAmt.size()];
								bookingAmtArr = bookingAmt
										.toArray(bookingAmtArr);

								srNameArr = new String[srName.size()];
								srNameArr = srName.toArray(srNameArr);

								orderStatusArr = new String[orderStatus.size()];
								orderStatusArr = orderStatus
										.toArray(orderStatusArr);

								bookingdateArr = new String[bookingdate.size()];
								bookingdateArr = bookingdate
										.toArray(bookingdateArr);

								addressArr = new String[address.size()];
								addressArr = address.toArray(addressArr);

								designationArr = new String[designation.size()];
								designationArr = designation
										.toArray(designationArr);

								ecodeArr = new String[ecode.size()];
								ecodeArr = ecode.toArray(ecodeArr);

								branchArr = new String[branch.size()];
								branchArr = branch.toArray(branchArr);

								orderPointsArr = new String[orderpoints.size()];
								orderPointsArr = orderpoints
										.toArray(orderPointsArr);

								showingorderList();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
			});
			t.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the form through Volley. Volley delivers both listeners on the main thread, so they
	 * change views directly instead of posting through a Handler.
	 */
	private void sendingDataServer1() {
		if (Common.isNetworkAvaliable(getActivity())) {
			pDialog.setMessage("Please wait..");
			showDialog();

			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"https://api.sales.example/Salesapp/getOrderFormsList", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The dialog is hidden before the detach check, so it closes even when the
					// fragment has left its activity.
					hideDialog();
					if (getActivity() == null) return; // the fragment has left its activity

					try {
						// Parsing comes first. A body that is not a JSON array, or an empty array
						// that makes getJSONObject(0) throw, lands in the catch block below.
						JSONArray orderArr = new JSONArray(response);

						if (response == null) {
							Log.d("msg", "orderResponse  in null "
											+ response);
							Common.getAlertDialogeithimg(getActivity());
						}

						if (response != null) {
							Log.d("msg", "orderResponse in not null "
									+ response);
							List<String> orderNo = new ArrayList<String>();
							List<String> bookingAmt = new ArrayList<String>();
							List<String> srName = new ArrayList<String>();
							List<String> orderStatus = new ArrayList<String>();
							List<String> bookingdate = new ArrayList<String>();
							List<String> address = new ArrayList<String>();
							List<String> designation = new ArrayList<String>();
							List<String> ecode = new ArrayList<String>();
							List<String> branch = new ArrayList<String>();
							List<String> orderpoints = new ArrayList<String>();

							// The server marks an empty result with a single element whose status
							// is No Data Found. In that case the list and all three totals are
							// hidden in favour of the message.
							if (orderArr.getJSONObject(0).getString("status")
									.equalsIgnoreCase("No Data Found")) {

								norecords.setText("No Records Found");
								norecords.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
								totalorders.setVisibility(View.GONE);
								bookamt.setVisibility(View.GONE);
								totalorder.setVisibility(View.GONE);
							} else {

								// Every row must carry all ten keys. getString throws
								// JSONException on a missing key, and that abandons the whole
								// response, so the catch below shows "No Records Found".
								for (int i = 0; i < orderArr.length(); i++) {

									JSONObject orderObj = orderArr
											.getJSONObject(i);

									String orderNo1 = orderObj.getString("OrderNo");
									String bookingAmt1 = orderObj.getString("bokingAmount");
									String srName1 = orderObj.getString("srName");
									String ordersta = orderObj.getString("orderStatus");
									String bookingdat = orderObj.getString("bookingDate");
									String address1 = orderObj.getString("address");
									String design = orderObj.getString("srDesig");
									String scode = orderObj.getString("srEcode");
									String branch1 = orderObj.getString("branchName");
									String orderpointsv = orderObj.getString("OrderPoints");

									orderNo.add(orderNo1);
									bookingAmt.add(bookingAmt1);
									srName.add(srName1);
									orderStatus.add(ordersta);
									bookingdate.add(bookingdat);
									address.add(address1);
									designation.add(design);
									ecode.add(scode);
									branch.add(branch1);
									orderpoints.add(orderpointsv);

								}

								// toArray fills the array it is given when the sizes match, so
								// each field ends up exactly as long as its list.
								orderNoArr = new String[orderNo.size()];
								orderNoArr = orderNo.toArray(orderNoArr);

								bookingAmtArr = new String[bookingAmt.size()];
								bookingAmtArr = bookingAmt
										.toArray(bookingAmtArr);

								srNameArr = new String[srName.size()];
								srNameArr = srName.toArray(srNameArr);

								orderStatusArr = new String[orderStatus.size()];
								orderStatusArr = orderStatus
										.toArray(orderStatusArr);

								bookingdateArr = new String[bookingdate.size()];
								bookingdateArr = bookingdate
										.toArray(bookingdateArr);

								addressArr = new String[address.size()];
								addressArr = address.toArray(addressArr);

								designationArr = new String[designation.size()];
								designationArr = designation
										.toArray(designationArr);

								ecodeArr = new String[ecode.size()];
								ecodeArr = ecode.toArray(ecodeArr);

								branchArr = new String[branch.size()];
								branchArr = branch.toArray(branchArr);

								orderPointsArr = new String[orderpoints.size()];
								orderPointsArr = orderpoints
										.toArray(orderPointsArr);

								showingorderList();
							}

						}


					} catch (JSONException e) {
						e.printStackTrace();
						// Only the message and the list are switched here. The total views keep
						// whatever they showed before.
						norecords.setText("No Records Found");
						norecords.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}


					Log.i(TAG, "order response" + response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideDialog();
					if (getActivity() == null) return;
					// Every Volley error, including a timeout after the retries, shows the same
					// dialog as a missing connection.
					Common.getAlertDialoginternet(getActivity());
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					// Volley calls getParams while building the body and sends this map
					// form-encoded for the POST. getActivity is therefore read at that time, not
					// when the request was queued.
					String employeecode = Common.employeeCode(getActivity());
					Map<String, String> params = new HashMap<String, String>();
					params.put("ecode", employeecode);
					params.put("listType", "MONTH BOOKINGS");
					params.put("from", date);
					params.put("to", date);
					params.put("userid", employeecode);
					Log.i(TAG, "order  params" + params.toString());
					return params;
				}
			};

			// Each attempt waits up to 30 000 ms. The retry count and backoff factor are Volley's
			// defaults.
			int socketTimeout = 1000 * 30;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			stringRequest.setRetryPolicy(policy);
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(stringRequest);
		} else {
			Common.getAlertDialoginternet(getActivity());
		}

	}

	/**
	 * Needs all ten arrays set by a parse. It builds a new adapter on every call, so the list
	 * shows only the latest response.
	 */
	private void showingorderList()
	{
		adapter = new OrderTabAdapter(getActivity(), orderNoArr,
				bookingAmtArr, srNameArr, orderStatusArr, bookingdateArr,
				addressArr, designationArr, ecodeArr, branchArr,orderPointsArr);
		lv.setAdapter(adapter);

		int orderList = orderNoArr.length;

		// When a pattern has several grouping separators, DecimalFormat uses the last interval, so
		// this groups by three: 1234567 becomes 1,234,567. No fraction digits are kept, so a sum
		// of 1234.6 is shown as 1,235.
		DecimalFormat formatter = new DecimalFormat("#,##,###");
		String yourFormattedString = formatter.format(orderList);
		totalorders.setText(yourFormattedString);

		double bookamtcount = 0;

		// The order count above comes from the number of rows, not from this sum. Each usable
		// amount goes through Common.parseAmount and is added as a double.
		for (int i = 0; i < bookingAmtArr.length; i++) {

			String orderAmt = bookingAmtArr[i];

			// Skips null, empty and the literal "null", which JSONObject.getString returns for a
			// JSON null, and any other non-numeric text.
			if (orderAmt != null && !orderAmt.equalsIgnoreCase("")
					&& !orderAmt.equalsIgnoreCase("null")) {
				bookamtcount = bookamtcount
						+ Common.parseAmount(orderAmt.toString());
			}
		}

		yourFormattedString = formatter.format(bookamtcount);
		bookamt.setText(yourFormattedString);


		double totorderpointscount = 0;

		for (int i = 0; i < orderPointsArr.length; i++) {

			String orderpoints = orderPointsArr[i];

			// Points are filtered and summed in the same way as the booking amounts, and shown
			// with the same formatter.
			if (orderpoints != null && !orderpoints.equalsIgnoreCase("")
					&& !orderpoints.equalsIgnoreCase("null")) {
				totorderpointscount = totorderpointscount
						+ Common.parseAmount(orderpoints.toString());
			}
		}

		yourFormattedString = formatter.format(totorderpointscount);
		orderpointstv.setText(yourFormattedString);



	}

	private void showDialog() {
		// The check stops a second show call while the dialog is already up, for example when a
		// new request starts before the last one answers.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideDialog() {
		// Dismissing only a showing dialog lets the response, the error listener and onDestroy all
		// call this without conflict.
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the shared dialog in case a request is still pending, so its window is not left
		// on the destroyed activity.
		if(pDialog!= null) {
			hideDialog();

		}
	}
}
