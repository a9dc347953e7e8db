/*
 * Shows an order's products, each with an Add/Remove button, and keeps a running order value and
 * an "items/units" count in two TextViews passed in by the activity. Add opens a quantity dialog;
 * a valid entry records the id in id_list, the quantity in quant_arr and a full line in
 * product_list_array, then raises the totals. Remove lowers the totals by the quantity parsed from
 * the row's "added N units" label, drops the id and rebuilds product_list_array without that
 * product. getView reads id_list and quant_arr to restore each row's state, and getProductsList
 * flattens product_list_array into a comma- and "@"-separated string.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tortano.sales.shivashaktisales.OrderProductsActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.OrderProducts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOrderProductAdapter extends BaseAdapter {

	Activity context;
	LayoutInflater inflater;
	String[] orderidvalues;
	/**
	 * The rows shown; this is the list passed to the constructor, so filter changes the caller's
	 * list.
	 */
	List<OrderProducts> orderproductlist = null;
	/**
	 * Copy of all products taken at construction, the source filter draws from.
	 */
	private ArrayList<OrderProducts> arrayslist;
	/**
	 * id_list holds the ids of added products in the order they were added; getView shows Remove
	 * for any row whose id it contains.
	 */
	ArrayList<String> id_list, units_list;
	String productqtny;
	/**
	 * product_list_array has one JSON object per added product (id, name, quantity, line amount,
	 * price, category, points, points total); quant_arr holds productId/productQuant pairs used to
	 * redraw the "added N units" label.
	 */
	JSONArray product_list_array,quant_arr;
	/**
	 * tot_orderval is the running value shown in tot_order_txt; totamount and total hold the
	 * latest added line's price times quantity and points times quantity.
	 */
	double tot_orderval, totamount,total;
	/**
	 * totitems counts added products and totunits sums their quantities; both start at 0 as int
	 * fields.
	 */
	int totitems, totunits;
	TextView tot_order_txt,tot_item;
	/**
	 * Set by getProductsList; null means nothing has been flattened since the last reset.
	 */
	String final_str=null;
	ArrayList<String> js_list;

	/**
	 * totitem_txt receives the order value and tot_item the "items/units" count; this adapter
	 * overwrites both labels on every add and remove.
	 */
	public SelectOrderProductAdapter(OrderProductsActivity orderProductsActivity, String[] orderid,
									 ArrayList<OrderProducts> worldpopulationlist, TextView totitem_txt, TextView tot_item) {
		context = orderProductsActivity;
		inflater = LayoutInflater.from(context);
		this.orderidvalues = orderid;
		this.orderproductlist = worldpopulationlist;
		this.arrayslist = new ArrayList<OrderProducts>();
		product_list_array = new JSONArray();
		quant_arr=new JSONArray();
		this.arrayslist.addAll(orderproductlist);
		id_list = new ArrayList<String>();
		units_list= new ArrayList<String>();
		tot_order_txt=totitem_txt;
		this.tot_item=tot_item;
		js_list = new ArrayList<>();

	}

	public class ViewHolder {
		TextView productnametxt,productpricetxt,productpointstxt,productcatnametxt,
				addbtntxt,added_quant_txt;

	}

	@Override
	public int getCount() {
		return orderproductlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderproductlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		if (view == null) {

			holder = new ViewHolder();
			view = inflater.inflate(R.layout.order_products_layout, null);
			holder.productnametxt = (TextView) view
					.findViewById(R.id.product_title);
			holder.productpointstxt = (TextView) view
					.findViewById(R.id.product_points);
			holder.productpricetxt = (TextView) view
					.findViewById(R.id.product_price);
			holder.productcatnametxt = (TextView) view
					.findViewById(R.id.product_category);
			holder.addbtntxt = (TextView) view
					.findViewById(R.id.addbtn);
			holder.added_quant_txt = (TextView) view
					.findViewById(R.id.added_quant_tv);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The final values are captured by the click listeners below, so each listener acts on the
		// product bound at this position.
		String productname_value = orderproductlist.get(position).getProductname();
		final String productid_value = orderproductlist.get(position).getProductid();
		String productpoints_value = orderproductlist.get(position).getProductpoints();
		final String productprice_value=orderproductlist.get(position).getProductpricestr();
		final String productcatid_value=orderproductlist.get(position).getProductcatidstr();
		String productcatname_value=orderproductlist.get(position).getProductcatnamestr();

		holder.productnametxt.setText(productname_value);
		holder.productpointstxt.setText(productpoints_value);
		holder.productpricetxt.setText(productprice_value);
		holder.productcatnametxt.setText(productcatname_value);

		//show remove button and added units for products already added
		if(id_list.size() > 0) {
			for (int j = 0; j < id_list.size(); j++) {
				if (id_list.contains(productid_value)) {
					holder.addbtntxt.setText("Remove");
					holder.addbtntxt.setTextColor(context.getResources().getColor(R.color.black));
					holder.addbtntxt.setBackgroundResource(R.drawable.bg_msg_from);

					// Every quant_arr entry is scanned; if one id appears more than once, the last
					// match sets the label.
					for(int k=0; k<quant_arr.length();k++){
						try {
							JSONObject json_data = quant_arr.getJSONObject(k);
							String quant_productId = json_data.getString("productId");
							String quant_productqunt = json_data.getString("productQuant");

							if (quant_productId.equalsIgnoreCase(productid_value)) {
								holder.added_quant_txt.setVisibility(View.VISIBLE);
								String units_add = "added".concat(" ").concat(quant_productqunt).concat(" ").concat("units");
								holder.added_quant_txt.setText(units_add);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					holder.addbtntxt.setText("Add");
					holder.addbtntxt.setTextColor(context.getResources().getColor(R.color.white));
					holder.addbtntxt.setBackgroundResource(R.drawable.bg_msg_you);
					holder.added_quant_txt.setVisibility(View.GONE);
					holder.added_quant_txt.setText("");
				}
			}
		}

		// The listener branches on the button's current text, so the label also serves as the
		// row's added or removed state.
		holder.addbtntxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//add product with a quantity
				if(holder.addbtntxt.getText().toString().equalsIgnoreCase("Add")){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Please Enter Quantity");

					final EditText totqtnytxt = new EditText(context);
					totqtnytxt.setHint("Quantity");
					// LengthFilter(5) caps input at five digits (at most 99999), which fits
					// Integer.parseInt below; TYPE_CLASS_NUMBER brings up a numeric keyboard.
					totqtnytxt.setFilters(new InputFilter[]{new
							InputFilter.LengthFilter(5)});
					totqtnytxt.setInputType(InputType.TYPE_CLASS_NUMBER);

					final TextView errortv = new TextView(context);
					errortv.setText("");

					LinearLayout layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(totqtnytxt);
					layout.addView(errortv);
					layout.setPadding(20, 20, 20, 20);
					builder.setView(layout);

					// The empty handler only makes the button appear; getButton returns null
					// before show(), so the real handler is attached after it.
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					final AlertDialog di = builder.create();
					// Asks for the soft keyboard to open with the dialog; getWindow is available
					// once create() has run.
					di.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

					di.show();

					// replaced after show() so the dialog stays open on invalid input
					di.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Boolean proceed = true;
							// An empty entry sets proceed to false and shows a red message in
							// errortv.
							productqtny = totqtnytxt.getText().toString();

							if((productqtny==null) || (productqtny.equalsIgnoreCase("")) ){
								proceed =false;
								errortv.setText("Please Enter Quantity");
								errortv.setTextColor(context.getResources().getColor(R.color.red));
							}else{
								errortv.setText("");

								JSONObject units_sum = new JSONObject();

								try {
									units_sum.put("productId", productid_value);
									units_sum.put("productQuant", productqtny);

									quant_arr.put(units_sum);

								} catch (JSONException e) {
									e.printStackTrace();
								}

								holder.added_quant_txt.setVisibility(View.VISIBLE);
								String units_add = "added".concat(" ").concat(productqtny).concat(" ").concat("units");
								holder.added_quant_txt.setText(units_add);

								//sum of order total
								totamount = Double.parseDouble(productqtny) * Double.parseDouble(productprice_value);
								total = Double.parseDouble(productqtny) * Double.parseDouble(productpoints_value);
								tot_orderval = tot_orderval + totamount;
								tot_order_txt.setText(String.valueOf(tot_orderval));

								//sum of total order items
								totitems = totitems + 1;
								totunits = totunits + Integer.parseInt(productqtny);
								String tot_order_items = String.valueOf(totitems).concat("/").concat(String.valueOf(totunits));
								tot_item.setText(tot_order_items);

								// This line is what getProductsList reads later; productTotAmt and
								// productTotal are stored as doubles.
								JSONObject orders = new JSONObject();

								try {
									orders.put("productId", productid_value);
									orders.put("productName", productname_value);
									orders.put("productQuantity", productqtny);
									orders.put("productTotAmt", totamount);
									orders.put("productPrice", productprice_value);
									orders.put("productCategId", productcatid_value);
									orders.put("productCategName", productcatname_value);
									orders.put("productPoints", productpoints_value);
									orders.put("productTotal", total);

									product_list_array.put(orders);
									Log.i("msg", "ordersarray:" + product_list_array);

								} catch (JSONException e) {
									e.printStackTrace();
								}

								proceed =true;

								// Registering the id marks the row as added for getView and the
								// Remove branch; the loop below then switches this row's button to
								// Remove and shows the stored quantity.
								id_list.add(productid_value);

								if (id_list.size() > 0) {
									for (int j = 0; j < id_list.size(); j++) {
										if (id_list.contains(productid_value)) {
											//remove button in products when checked
											holder.addbtntxt.setText("Remove");
											holder.addbtntxt.setTextColor(context.getResources().getColor(R.color.black));
											holder.addbtntxt.setBackgroundResource(R.drawable.bg_msg_from);

											for(int k=0; k<quant_arr.length();k++){
												try {
													JSONObject json_data = quant_arr.getJSONObject(k);
													String quant_productId = json_data.getString("productId");
													String quant_productqunt = json_data.getString("productQuant");

													if (quant_productId.equalsIgnoreCase(productid_value)) {
														holder.added_quant_txt.setVisibility(View.VISIBLE);
														String added_units = "added".concat(" ").concat(quant_productqunt).concat(" ").concat("units");
														holder.added_quant_txt.setText(added_units);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										} else {
											holder.addbtntxt.setText("Add");
											holder.addbtntxt.setTextColor(context.getResources().getColor(R.color.white));
											holder.addbtntxt.setBackgroundResource(R.drawable.bg_msg_you);
											holder.added_quant_txt.setVisibility(View.GONE);
											holder.added_quant_txt.setText("");
										}
									}
								}
							}
							if(proceed){
								di.dismiss();
							}
						}
					});
				} else if(holder.addbtntxt.getText().toString().equalsIgnoreCase("Remove")){
					//remove product and restore add button
					holder.addbtntxt.setText("Add");
					holder.addbtntxt.setTextColor(context.getResources().getColor(R.color.white));
					holder.addbtntxt.setBackgroundResource(R.drawable.bg_msg_you);
					// The label is hidden but keeps its text, because the quantity is parsed from
					// it below.
					holder.added_quant_txt.setVisibility(View.GONE);

					//sum of total order items
					totitems = totitems - 1;

					// "added 3 units" loses "added" and then "units", leaving "3"; the new value
					// starts from the number shown in tot_order_txt, so "137.5" minus 3 × 12.5
					// shows "100.0".
					String units_txt = holder.added_quant_txt.getText().toString();
					String order_total_amt = units_txt.replace("added", "").trim();
					String qty_units_txt = order_total_amt.replace("units", "").trim();
					Double tot_order_value = Double.valueOf(tot_order_txt.getText().toString());

					Double sum_temp = Double.parseDouble(qty_units_txt) * Double.parseDouble(productprice_value);
					tot_orderval = tot_order_value - sum_temp;
					tot_order_txt.setText(String.valueOf(tot_orderval));

					// Units drop by the same quantity, so "2/7" becomes "1/4" once the 3-unit
					// product is removed.
					totunits = totunits - Integer.parseInt(qty_units_txt);
					String tot_order_items = String.valueOf(totitems).concat("/").concat(String.valueOf(totunits));
					tot_item.setText(tot_order_items);

					// ArrayList.remove(Object) drops only the first matching id.
					if (id_list.contains(productid_value)) {
						id_list.remove(productid_value);
					}
					//array to arraylist
					js_list=getJSONArrayList();

					Log.i("msg", "list orders: "+ String.valueOf(Arrays.asList(js_list)));

					// Entries whose productId matches this row's id, ignoring case, are deleted.
					for (int j = 0; j < js_list.size(); j++) {
						String js_objectvalue = js_list.get(j);
						JSONObject json_data = null;
						try {
							json_data = new JSONObject(js_objectvalue);
							String str_no_value_nbr = json_data.getString("productId");
							if (productid_value.equalsIgnoreCase(str_no_value_nbr)) {
								js_list.remove(j);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					Log.i("msg", "list orders after remove: "+ String.valueOf(Arrays.asList(js_list)));

					//arraylist back to array
					try {
						// js_list.toString() gives "[a, b]" where each element is already JSON
						// text, so the result parses back as a JSON array.
						product_list_array = new JSONArray(js_list.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.i("msg", "array orders after remove: "+ product_list_array);
					// Clears the flattened string so it no longer reflects the removed product.
					final_str=null;
				}
			}
		});

		return view;
	}

	// Filter by product name
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		orderproductlist.clear();
		if (charText.length() == 0) {
			orderproductlist.addAll(arrayslist);
		} else {
			if (arrayslist != null) {
				for (OrderProducts wp : arrayslist) {
					if (wp.getProductname().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						orderproductlist.add(wp);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public String getProductsList() {
		final_str=null;
		JSONArray product_array = getProductArray();

		for (int k = 0; k < product_array.length(); k++) {
			try {
				JSONObject orderlist = product_array.getJSONObject(k);
				String productid = orderlist.getString("productId");
				String productquant = orderlist.getString("productQuantity");
				String producttotamt = orderlist.getString("productTotAmt");
				String productprice = orderlist.getString("productPrice");
				String productpoints = orderlist.getString("productPoints");
				String productpointstotal = orderlist.getString("productTotal");

				if (final_str == null) {
					final_str = productid.concat("@").concat(productprice.concat("@").concat(productquant).concat("@").concat(String.valueOf(producttotamt)).concat("@").concat(productpoints).concat("@").concat(String.valueOf(productpointstotal)));
				} else {
					final_str = final_str.concat(",").concat(productid).concat("@").concat(productprice.concat("@").concat(productquant).concat("@").concat(String.valueOf(producttotamt)).concat("@").concat(productpoints).concat("@").concat(String.valueOf(productpointstotal)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return final_str;
	}

	/**
	 * Returns the field itself, so callers see and share later changes.
	 */
	public JSONArray getProductArray(){
		return product_list_array;
	}

	/**
	 * Turns each element into its JSON text; the Remove branch deletes from this list and parses
	 * it back.
	 */
	public ArrayList<String> getJSONArrayList(){
		JSONArray jsonArray = getProductArray();
		ArrayList<String> listdata = new ArrayList<>();
		for (int i=0;i<jsonArray.length();i++){
			try {
				listdata.add(jsonArray.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listdata;
	}
}
