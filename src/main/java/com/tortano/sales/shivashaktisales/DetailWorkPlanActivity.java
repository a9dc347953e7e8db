/*
 * Shows one saved work plan entry and lets the user edit or delete it. onCreate reads the entry's
 * fields from the MyPrefs shared preferences under the editwp keys and fills the views. It shows
 * the floating button unless the stored edit flag is "N". The button opens a small menu dialog:
 * edit stores the location and opens EditDetailWorkPlanActivity, and delete asks for confirmation,
 * then posts the transaction id and employee code to the deleteWorkPlan endpoint. A successful
 * delete, the toolbar arrow and the back key all return to OrdersActivity with the same From and
 * LatestDate extras.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailWorkPlanActivity extends BaseActivity {
    EditText fromtv, totv, categorty, descrip;
    TextView transctv, loctv, datetv, empnametv, desigtv;
    /**
     * Preference keys under which the plan shown here is read from the MyPrefs store in onCreate;
     * a key that was never written reads as an empty string.
     */
    public static final String editwpTransid = "editwptransid";
    public static final String editwpdate = "editwpdate";
    public static final String editwpfromtime = "editwpfromtime";
    public static final String editwptotime = "editwptotime";
    public static final String editwpcategory = "editwpcategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    public static final String editwpdesc = "editwpdesc";
    public static final String editwplocation = "editwplocation";
    String editflag;
    /**
     * Key for the edit flag; only the value "N", in any letter case, hides the edit and delete
     * button.
     */
    public static final String editwpeditflag = "editwpeditflag";
    SharedPreferences shared;
    ProgressDialog pDialog;
    /**
     * Copies of the preference values taken in onCreate; transid is later sent as TrnID by the
     * delete request, and fromSource is passed on only as the "from" extra to the edit screen.
     */
    String transid, dateval, fromval, toval, categoryval, subcategoryval, descval, locationval, fromSource;

    String empname, designation;
    private static final String TAG = "DetailWorkPlanActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_work_plan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Non-cancelable so the user cannot dismiss the wait indicator while the delete request is
        // in flight; both response listeners hide it again.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // All values come from one preferences file, and the empty-string default means an absent
        // key shows blank text instead of null.
        SharedPreferences sharedpref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        transid = sharedpref.getString(editwpTransid, "");
        dateval = sharedpref.getString(editwpdate, "");
        fromval = sharedpref.getString(editwpfromtime, "");
        toval = sharedpref.getString(editwptotime, "");
        categoryval = sharedpref.getString(editwpcategory, "");
        subcategoryval = sharedpref.getString(editwpsubcategory, "");
        descval = sharedpref.getString(editwpdesc, "");
        locationval = sharedpref.getString(editwplocation, "");
        editflag = sharedpref.getString(editwpeditflag, "");
        final FloatingActionButton floationbutton = (FloatingActionButton) findViewById(R.id.fab);
        // equalsIgnoreCase makes "n" hide the button too, while an empty flag falls to the else
        // branch and shows it; INVISIBLE keeps the button's layout space.
        if (editflag.equalsIgnoreCase("N")) {
            floationbutton.setVisibility(View.INVISIBLE);
        } else {
            floationbutton.setVisibility(View.VISIBLE);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the orders list; unlike onBackPressed, this path adds no CLEAR_TOP or
                // SINGLE_TOP flags before starting OrdersActivity.
                Intent navgigaindrawer = new Intent(getApplicationContext(), OrdersActivity.class);
                navgigaindrawer.putExtra("From", "NavigaDrawer");
                navgigaindrawer.putExtra("LatestDate", "");
                startActivity(navgigaindrawer);
                finish();
            }
        });
        empnametv = (TextView) findViewById(R.id.edit_emp_name);
        desigtv = (TextView) findViewById(R.id.edit_emp_design);
        transctv = (TextView) findViewById(R.id.edit_transid);
        datetv = (TextView) findViewById(R.id.edit_emp_date);
        loctv = (TextView) findViewById(R.id.edit_workingstatus);
        fromtv = (EditText) findViewById(R.id.edit_from_time);
        totv = (EditText) findViewById(R.id.edit_to_time);
        categorty = (EditText) findViewById(R.id.edit_emp_activity);
        descrip = (EditText) findViewById(R.id.edit_emp_desc);

        // Name and designation come from Common's stored employee data, not from the plan record.
        empname=Common.getEmployeeName(getApplicationContext());
        designation=Common.getDesignation(getApplicationContext());
        empnametv.setText(empname);
        desigtv.setText(designation);

        transctv.setText(transid);
        loctv.setText(locationval);
        fromtv.setText(fromval);
        totv.setText(toval);
        categorty.setText(categoryval);
        descrip.setText(descval);
        // Builds one summary line: for example dateval "Mon", fromval "09:00" and toval "11:00"
        // give "Mon from 09:00 to 11:00".
        datetv.setText(dateval + " from " + fromval + " to " + toval);
        floationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomDialog();

            }
        });


    }

    /**
     * Builds a new menu dialog on every tap, so its listeners close over that instance. With no
     * title and a transparent window background, only the dialogbox layout itself is drawn, and
     * touching outside it cancels it.
     */
    private void CustomDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets gravity on the window's own attribute object before show(), asking for bottom-right
        // placement.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        dialog.setCanceledOnTouchOutside(true);

        View cross = (View) dialog.findViewById(R.id.cross);
        View edit=dialog.findViewById(R.id.edit);
        View delete=dialog.findViewById(R.id.delete);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen shows and sends workplandesclocation: start it from this plan's own place.
                getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("workplandesclocation", locationval).commit();
                // The category and sub category travel as extras, while the location goes through
                // preferences. With CLEAR_TOP and SINGLE_TOP, an EditDetailWorkPlanActivity
                // already in the task has the activities above it cleared and receives this intent
                // instead of a new copy being made.
                Intent editIntent = new Intent(DetailWorkPlanActivity.this, EditDetailWorkPlanActivity.class);
                editIntent.putExtra("from", fromSource);
                editIntent.putExtra("wrk_cat", categoryval);
                editIntent.putExtra("wrk_sub_cat", subcategoryval);
                editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(editIntent);

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The menu is closed before the confirmation appears so the two dialogs are not
               // stacked.
               dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailWorkPlanActivity.this);
                // NO only lets the AlertDialog close itself; nothing is deleted.
                builder.setMessage("Are you sure you want to delete this? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        })

                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDetails();
                            }
                        });
                builder.create().show();
            }
        });

        dialog.show();

    }


    /**
     * Entry point for a confirmed delete: without a network it shows Common's internet alert and
     * sends nothing. Any exception raised while starting the request is printed and swallowed,
     * leaving the screen as it was.
     */
    private void deleteDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(DetailWorkPlanActivity.this)) {
                deleteFromDataServer1();

            } else {
                Common.getAlertDialoginternet(DetailWorkPlanActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the delete as a form-encoded POST and reacts to the JSON reply. The network is checked
     * again here, so the method also works when called directly. The progress dialog is shown
     * before queueing and hidden first in both the success and error listeners.
     */
    private void deleteFromDataServer1() {

        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.fieldsales.example/Salesapp/deleteWorkPlan",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            try {

                                // The reply must be a JSON object with a Message field; a non-JSON
                                // body or a missing field throws JSONException, which is only
                                // printed, so the user gets no alert and stays on this screen.
                                JSONObject jsonObject1=new JSONObject(response);
                                String message=jsonObject1.getString("Message");

                                // Only a Message of "Success", in any case, counts; the user then
                                // returns to the orders list and this screen is finished.
                                if(message.equalsIgnoreCase("Success")){

                                    Intent navgigaindrawer = new Intent(DetailWorkPlanActivity.this, OrdersActivity.class);
                                    navgigaindrawer.putExtra("From", "NavigaDrawer");
                                    navgigaindrawer.putExtra("LatestDate", "");
                                    startActivity(navgigaindrawer);
                                    finish();

                                }else{
                                    // Any other Message leaves the plan on screen; OK just closes
                                    // the alert so the user can retry from the menu.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailWorkPlanActivity.this);
                                    builder.setMessage("Activity Not Deleted.Please try again").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after every reply that reached this listener, whether it parsed
                            // or not.
                            Log.i(TAG, "delete work plan "+ response);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    hideDialog();
                    // Every Volley error, whether timeout, server status or no connection, is
                    // reported with the same internet alert.
                    Common.getAlertDialoginternet(DetailWorkPlanActivity.this);

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String UserID=Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("TrnID", transid);
                    params.put("UserID", UserID);

                    Log.i(TAG, "delete work plan"+ params.toString());
                    return params;
                }
            };

            // Queued on the application-wide queue from AppController rather than on a queue owned
            // by this activity.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else { // notify user you are offline
            Common.getAlertDialoginternet(this);
        }
    }



    @Override
    public void onBackPressed() {
        // Same destination and extras as the toolbar arrow, but CLEAR_TOP with SINGLE_TOP brings
        // back an OrdersActivity already in the task instead of stacking a new one.
        Intent navgigaindrawer = new Intent(getApplicationContext(), OrdersActivity.class);
        navgigaindrawer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        navgigaindrawer.putExtra("From", "NavigaDrawer");
        navgigaindrawer.putExtra("LatestDate", "");
        startActivity(navgigaindrawer);
        finish();
    }

    private void showDialog() {
        // The guard keeps repeated calls from showing the dialog a second time.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * close progress bar
     **/
    private void hideDialog() {
        // Checking isShowing makes the call harmless when the dialog is already closed, which
        // onDestroy relies on.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * on destroy close progress bar
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress window from outliving the activity if it is destroyed
        // while a request is running.
        if (pDialog != null) {
            hideDialog();
        }
    }

}
