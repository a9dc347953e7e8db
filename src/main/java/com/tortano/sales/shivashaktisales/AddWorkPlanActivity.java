/*
 * Lets the user confirm and submit a work plan whose details were saved earlier in the "MyPrefs"
 * shared preferences. onCreate reads those values into fields, fills the form, and builds the
 * location string and the read-only description from them. The save button adds the employee code
 * and the description, then checks the network and POSTs everything as form parameters with
 * Volley. A non-cancelable progress dialog covers the request. On a "Success" message the app
 * returns to OrdersActivity; any other message shows a retry alert.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkPlanActivity extends BaseActivity {
    /**
     * Fields are filled in onCreate and the save click handler, and are read later by getParams
     * when Volley builds the request body.
     */
    String workplan_sr;
    EditText selectdateev, worklocationev, fromtimeev, totimeev, categoryev, subcategoryev,
            descriptionev;
    Button candar, savedar;
    String longitude, latitude;
    String fromtimevalue;
    String ecodevalue ;
    String companycodevalue ;
    String branchcodevalue;
    String categoryval, subcategoryval, dateval, deptcode,
            mobilevalue;
    String time, fromval, toval, descvalue;
    String locationval;
    /**
     * Fixed text pieces joined with the stored values to build the time line and the location line
     * shown on screen.
     */
    String timef = "Time From  ", timet = " To ";
     String lat = "latitude:";
    String lon = ",longitude:";
    String loc = ",location:";
    String latlan;
    public static final String mobile = "mobileno";
    public static final String workplanCategory = "workplancategory";
    public static final String workplanSubCategory = "workplansubcategory";
    public static final String workplanDesc = "workplandescription";
    public static final String workplanDate = "workplandate";
    public static final String workplanlocation = "workplanlocation";
    public static final String workplanlatitude = "workplanlatitude";
    public static final String workplanlongitude = "workplanlongitude";
    public static final String workplanFromtime = "workplanfromtime";
    public static final String workplanTotime = "workplantotime";
    public static final String workplantimenumeric = "workplantimenumeric";
    public static final String workplantotimenumeric = "workplantotimenumeric";
    String wpfromtime, wptotime;
    /**
     * Holds the same key text as workplanlocation, so both constants read the same preference.
     */
    public static final String workplanLocation = "workplanlocation";
    String workplanloc, wpdesloc;
    public static final String workplansr = "workplansr";
    public static final String workplandesclocation = "workplandesclocation";
    final private static String TAG =  AddWorkPlanActivity.class.getSimpleName();
    public ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_plan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        pDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user, so every path that shows it must call
        // hideDialog.
        pDialog.setCancelable(false);


        // Toolbar back goes to WorkToTimeActivity and finishes this screen, the same as the system
        // back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), WorkToTimeActivity.class);
                startActivity(in);
                finish();

            }
        });
        fromtimeev = (EditText) findViewById(R.id.fromtime_ev);
        totimeev = (EditText) findViewById(R.id.totime_ev);

        worklocationev = (EditText) findViewById(R.id.workloc_ev);
        subcategoryev = (EditText) findViewById(R.id.subcategory_ev);
        descriptionev = (EditText) findViewById(R.id.desc_ev);
        selectdateev = (EditText) findViewById(R.id.date_ev);
        savedar = (Button) findViewById(R.id.btn_save);
        candar = (Button) findViewById(R.id.btn_cancel);
        categoryev = (EditText) findViewById(R.id.category_ev);
        // Every value falls back to "" when it is missing, so the text joins below never see null
        // from these reads.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences
                ("MyPrefs", Context.MODE_PRIVATE);
        categoryval = prefs.getString(workplanCategory, "");
        subcategoryval = prefs.getString(workplanSubCategory, "");
        dateval = prefs.getString(workplanDate, "");
        locationval = prefs.getString(workplanlocation, "");
        latitude = prefs.getString(workplanlatitude, "");
        longitude = prefs.getString(workplanlongitude, "");
        fromval = prefs.getString(workplanFromtime, "");
        toval = prefs.getString(workplanTotime, "");
        mobilevalue = prefs.getString(mobile, "");
        wpfromtime = prefs.getString(workplantimenumeric, "");
        wptotime = prefs.getString(workplantotimenumeric, "");
        workplanloc = prefs.getString(workplanlocation, "");
        workplan_sr = prefs.getString(workplansr, "");
        wpdesloc = prefs.getString(workplandesclocation, "");


        categoryev.setText(categoryval);
        subcategoryev.setText(subcategoryval);
        selectdateev.setText(dateval);

        // For example, latitude "12.5", longitude "77.1" and location "Depot" give
        // "latitude:12.5,longitude:77.1,location:Depot". This string is both displayed and sent as
        // the Location parameter.
        latlan = lat.concat(latitude).concat(lon).concat(longitude).concat(loc).concat
                (locationval);
        worklocationev.setText(latlan);

        // Runs after the date was already put on screen, so the field keeps any spaces while
        // planDate is sent without them.
        dateval = dateval.replaceAll("\\s", "");
        if (wpfromtime != null) {
            // Numeric times stored with a dot are sent with a colon, so "9.30" becomes "9:30" in
            // planFromTime.
            wpfromtime = wpfromtime.replace(".", ":");


        }
        if (wptotime != null) {
            wptotime = wptotime.replace(".", ":");
        }


        // With fromval "9 AM" and toval "11 AM" this gives "Time From  9 AM To 11 AM", with two
        // spaces after "From".
        time = timef.concat(fromval).concat(timet).concat(toval);
        fromtimeev.setText(time);
        // The description is generated here and the field is disabled, so the text sent as
        // WorkDesc is always this generated line.
        descriptionev.setText(categoryval + " at " + wpdesloc + " " + time);
        descriptionev.setTextColor(getResources().getColor(R.color.textcolor));
        descriptionev.setEnabled(false);
        // Cancel skips saving. It clears the back stack down to OrdersActivity and passes the same
        // extras used after a successful save.
        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddWorkPlanActivity.this, OrdersActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.putExtra("From","NavigaDrawer");
                in.putExtra("LatestDate","");
                startActivity(in);
                finish();
            }
        });

        savedar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                fromtimevalue = fromval;


                // These codes are read from Common at click time, not in onCreate. ecodevalue is
                // sent as both ecode and UserID.
                deptcode = Common.getDeptcode(getApplicationContext());
                ecodevalue =Common.employeeCode(getApplicationContext());
                branchcodevalue =Common.getBranchcode(getApplicationContext());
                companycodevalue =Common.getCompanycode(getApplicationContext());
                descvalue = descriptionev.getText().toString();
                // commit() writes synchronously, so the description is stored before the request
                // is sent.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                editor.putString(workplanDesc, descvalue);
                editor.commit();

                savingDetails();

            }
        });

    }
    /**
     * Exceptions thrown while checking or queuing are only printed, so a failure here leaves the
     * screen as it was.
     */
    private void savingDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                savingDataServer1();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void savingDataServer1() {
        // The connection is checked a second time through a different Common helper before the
        // dialog is shown.
        if (!Common.isNetworkAvaliable(this)) {
            Common.getAlertDialoginternet(this);
            return;
        }
        pDialog.setMessage("Please wait..");
        showDialog();
        // Creating volley request obj
        StringRequest movieReq = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/Salesapp/createNewWorkPlan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hideDialog();


                        try {
                            // The body must be JSON with a "Message" field. If parsing fails or
                            // the field is missing, only the stack trace is printed; the dialog is
                            // already hidden and the user stays on this screen.
                            JSONObject obj = new JSONObject(response);
                            String responseString = obj.getString("Message");
                            // The match ignores case, so "success" also counts as saved.
                            if (responseString.equalsIgnoreCase("Success")) {

                                Intent in = new Intent(AddWorkPlanActivity.this, OrdersActivity
                                        .class);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("From", "NavigaDrawer");
                                in.putExtra("LatestDate", "");
                                startActivity(in);
                                finish();
                            } else {

                                // Any other message keeps the user on the form so they can press
                                // save again. The OK button only closes the alert.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        AddWorkPlanActivity.this);
                                builder.setMessage("Workplan Not Added.Please try again").setCancelable(false)
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                            Log.d("msg", "responseString " + responseString);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "add work plan " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(AddWorkPlanActivity.this);
            }
        }) {

            /**
             * Form parameters of the new work plan
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley sends these pairs form-encoded as the POST body. Every value comes from a
                // field set before savingDetails ran.
                Map<String, String> params = new HashMap();
                params.put("ecode", ecodevalue);
                params.put("MobileNo", mobilevalue);
                params.put("planDate", dateval);
                params.put("planFromTime", wpfromtime);
                params.put("planToTime", wptotime);
                params.put("WorkGroup", categoryval);
                params.put("Activity", subcategoryval);
                params.put("WorkDesc", descvalue);
                params.put("Location", latlan);
                params.put("Source", "Android");
                params.put("UserID", ecodevalue);
                Log.i(TAG, "add work plan" + params.toString());
                return params;
            }

        };
        // Sets a 60000 ms timeout, one retry and a backoff multiplier of 1.0. Volley's default
        // policy grows the timeout by timeout times the multiplier, so the retry waits up to
        // 120000 ms.
        movieReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The request runs on the app-wide queue held by AppController, and its listeners run on
        // the main thread.
        AppController.getInstance().addToRequestQueue(movieReq);
    }



    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), WorkToTimeActivity.class);
        startActivity(in);
        finish();
    }



    /**
     * The isShowing checks make showDialog and hideDialog safe to call more than once.
     */
    private void showDialog() {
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
        if (pDialog != null)
            hideDialog();
    }
}
