/*
 * Displays one activity record whose fields were stored in the "MyPrefs" preferences under the key
 * constants below, then posts to a report endpoint and fills a two-column picture grid. onCreate
 * reads the stored values, fills the views, shows or hides the optional rows by sub-category and
 * builds a description sentence. A floating button opens a small menu. Edit writes DARFrom="edit"
 * and opens the edit screen. Delete asks for confirmation, checks the network, posts the
 * transaction id and returns to DarActivity only on the exact success message. Both requests share
 * one progress dialog through showDialog and hideDialog.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortano.sales.shivashaktisales.adapter.DarImageAdapter;
import com.tortano.sales.shivashaktisales.adapter.DetailDarPicture_Adapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDarActivity extends BaseActivity {

    private static final String TAG = DetailDarActivity.class.getSimpleName();
    TextView empnametv, transctv, desigtv, datetv, loctv, sttxt, gltxt, pointstxt, customtxt, personcounttxt,txtDate;
    EditText fromtv, totv, categorty, descrip;
    SharedPreferences sharedpreferences;
    /**
     * arrow is the separator the edit handler splits displayhead on. The dar*str copies are reset
     * to "0" in onCreate when their sub-category does not apply.
     */
    String empname, designation, transcid, dateval, fromtime, totime, categoryval, activity, desc, location, editflag, srname, glname, displayhead, darpoints, darcustomers, date, arrow = "-->", darpersoncount, darglstr, darsrstr, fromdatestr, todatestr;
    LinearLayout srlinear, gllinear, pointslinear, personcountlinear, customerslinear;
    /**
     * Keys used to read the record from "MyPrefs" in onCreate. Being public, other classes can use
     * the same key names. editdartimenumeric and editdartotimenumeric are read as literals
     * instead.
     */
    public static final String editDarDate = "editDarDate";
    public static final String editDarTranscId = "editDarTranscId";
    public static final String editdarFromtime = "editdarFromtime";
    public static final String editdarTotime = "editdarTotime";
    public static final String editdarCategory = "editdarCategory";
    public static final String editDarPoints = "editDarPoints";
    public static final String editcustomers = "editcustomers";
    public static final String editgl = "editgl";
    public static final String editsr = "editsr";
    public static final String editDarPersonCount = "editDarPersonCount";
    public static final String DARFrom = "darFrom";
    public static final String editdarSubCategory = "editdarSubCategory";
    public static final String editDarWorkDescription = "editDarWorkDescription";
    public static final String editDarWorklocation = "editDarWorklocation";
    public static final String editDarFlag = "editDarFlag";
    public static final String editdarPictureList = "editdarPictureList";
    public static final String displayheader = "displayheader";

    /**
     * Parsed from the JSON list stored under editdarPictureList. The picture grid adapter is built
     * from this list.
     */
    ArrayList<Picture> pictures;
    FloatingActionButton fab;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    DarImageAdapter adapter;
    DetailDarPicture_Adapter adapter1;
    SharedPreferences shared;
    /**
     * Recreated for each element of the report response, so after parsing it holds only the
     * pictures of the last element.
     */
    ArrayList<Picture> picModelList;


    /**
     * Fills the screen from stored preferences. It then starts the picture request and sets the
     * fab's visibility, so every view must be bound before the later steps use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.dar), toolbar);

        // Non-cancelable so the user cannot dismiss it while a request is running. Only hideDialog
        // closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);

        // Returns to DarActivity with From="NavigaDrawer" and an empty LatestDate, then finishes
        // this screen. These are the same extras onBackPressed and deletedDarActivity send.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DarActivity.class);
                intent.putExtra("From", "NavigaDrawer");
                intent.putExtra("LatestDate", "");
                startActivity(intent);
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

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        srlinear = (LinearLayout) findViewById(R.id.srlin);
        gllinear = (LinearLayout) findViewById(R.id.gllin);
        pointslinear = (LinearLayout) findViewById(R.id.pointslin);
        customerslinear = (LinearLayout) findViewById(R.id.custlin);
        personcountlinear = (LinearLayout) findViewById(R.id.perlin);
        sttxt = (TextView) findViewById(R.id.sr_ev);
        gltxt = (TextView) findViewById(R.id.gl_ev);
        pointstxt = (TextView) findViewById(R.id.points_ev);
        customtxt = (TextView) findViewById(R.id.cust_ev);
        personcounttxt = (TextView) findViewById(R.id.per_count_ev);

        empname = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());

        // Any key that was never written reads as "", so the matching view simply shows empty
        // text.
        sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        transcid = sharedpreferences.getString(editDarTranscId, "");
        dateval = sharedpreferences.getString(editDarDate, "");
        fromtime = sharedpreferences.getString(editdarFromtime, "");
        totime = sharedpreferences.getString(editdarTotime, "");
        categoryval = sharedpreferences.getString(editdarCategory, "");
        activity = sharedpreferences.getString(editdarSubCategory, "");
        desc = sharedpreferences.getString(editDarWorkDescription, "");
        location = sharedpreferences.getString(editDarWorklocation, "");
        editflag = sharedpreferences.getString(editDarFlag, "");
        displayhead = sharedpreferences.getString(displayheader, "");
        fromdatestr = sharedpreferences.getString("editdartimenumeric", "");
        todatestr= sharedpreferences.getString("editdartotimenumeric", "");
        darpoints = sharedpreferences.getString(editDarPoints, "");
        darcustomers = sharedpreferences.getString(editcustomers, "");
        darpersoncount = sharedpreferences.getString(editDarPersonCount, "");
        darglstr = sharedpreferences.getString(editgl, "");
        darsrstr = sharedpreferences.getString(editsr, "");
        // srname and darsrstr read the same key, as do glname and darglstr. Only the *str copies
        // are overwritten with "0" below, so the name fields keep the stored text.
        srname = sharedpreferences.getString(editsr, "");
        glname = sharedpreferences.getString(editgl, "");
        // Precondition: a JSON array of Picture must be stored under this key, because pictures is
        // used without a null check below.
        pictures = new Gson().fromJson(sharedpreferences.getString(editdarPictureList, ""), new TypeToken<ArrayList<Picture>>() {
        }.getType());

        empnametv.setText(empname);
        desigtv.setText(designation);
        transctv.setText(transcid);
        loctv.setText(location);

        fromtv.setText(fromtime);
        totv.setText(totime);
        categorty.setText(displayhead);
        descrip.setText(desc);

        // With dateval "D", fromtime "10:00" and totime "11:00", date becomes "D from 10:00 to
        // 11:00". date1 drops the date and begins with a space, and it is used inside the built
        // descriptions.
        date = dateval + " from " + fromtime + " to " + totime;
        String date1 = " from " + fromtime + " to " + totime;
        datetv.setText(date);

        // Sub-category checks trim and ignore case, so " field meeting" also matches. The GL row
        // appears only for these two sub-categories.
        if(activity.trim().equalsIgnoreCase("Field Meeting") || activity.trim().equalsIgnoreCase("Night Stay at Camp")){

            gltxt.setText(glname);
            gllinear.setVisibility(View.VISIBLE);
        }
        else {
            darglstr="0";
            gllinear.setVisibility(View.GONE);
        }
        // For these two sub-categories the SR, points and customers rows are shown, and the stored
        // description is replaced. Example: "Field Support", SR "S", location "L", 5 customers and
        // 20 points give "Field Support for S at L  from 10:00 to 11:00. Covering 5 customers &
        // gained 20 points.", with two spaces because date1 starts with one.
        if (activity.trim().equalsIgnoreCase("Field Coaching") || activity.trim().equalsIgnoreCase("Field Support")) {
            sttxt.setText(srname);
            pointstxt.setText(darpoints);
            customtxt.setText(darcustomers);
            srlinear.setVisibility(View.VISIBLE);
            pointslinear.setVisibility(View.VISIBLE);
            customerslinear.setVisibility(View.VISIBLE);

            String newContact = activity + " for " + srname + " at " + location + " " + date1 + ". Covering " + darcustomers + " customers & gained " + darpoints + " points.";
            descrip.setText(newContact);
        } else {
            darpoints="0";
            darcustomers="0";
            darsrstr="0";
            srlinear.setVisibility(View.GONE);
            pointslinear.setVisibility(View.GONE);
            customerslinear.setVisibility(View.GONE);
        }

        // Recruitment shows the person count row and writes a sentence with that count. For
        // example, 3 gives "... and recruited 3 SRs successfully."
        if (activity.trim().equalsIgnoreCase("Recruitment")) {
            personcounttxt.setText(darpersoncount);
            personcountlinear.setVisibility(View.VISIBLE);
            String newContact = activity + " at " + location + " " + date1 + " and recruited " + darpersoncount + " SRs successfully.";
            descrip.setText(newContact);
        } else {
            darpersoncount="0";
            personcountlinear.setVisibility(View.GONE);
        }

        // Catches every sub-category the two branches above did not handle. Together they make
        // sure the stored description set earlier is always replaced by a built sentence.
        if (!(activity.trim().equalsIgnoreCase("Field Coaching") || activity.trim().equalsIgnoreCase("Field Support") || activity.trim().equalsIgnoreCase("Recruitment"))) {
            // Office Works puts the category first. For example, activity "Reports" at "L" gives
            // "Doing Office Works at L  from 10:00 to 11:00 to complete Reports works."
            if(categoryval.trim().equalsIgnoreCase("Office Works")) {
                String newContact = "Doing " + categoryval + " at " + location + " " + date1 + " to complete " + activity + " works.";
                descrip.setText(newContact);
            } else {
                String newContact = activity + " at " + location + " " + date1;
                descrip.setText(newContact);
            }
        }

        // Copies each stored picture's url, location and capture date into parallel arrays with
        // matching indexes. The local array named location hides the String field of the same name
        // for the rest of onCreate.
        String[] picurl = new String[pictures.size()];
        String[] location = new String[pictures.size()];
        String[] capdate = new String[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            picurl[i] = pictures.get(i).getPic_img();
            location[i] = pictures.get(i).getLocation();
            capdate[i] = pictures.get(i).getCap_date();
        }

        // Called after all views are bound, because the response handler writes to recyclerView.
        sendDataToServer1();

        // The edit/delete button is hidden for past dates or when editing is not allowed
        boolean datecheck = Common.compareDates(dateval);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        if (datecheck == true) {
            fab.setVisibility(View.INVISIBLE);
        } else {
            if (editflag.equalsIgnoreCase("N")) {
                fab.setVisibility(View.INVISIBLE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog();
            }
        });

    }

    /**
     * Builds an untitled dialog with a transparent background, anchored bottom-right, that a tap
     * outside closes. Each of its three buttons gets its own handler.
     */
    private void CustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.RIGHT;

        dialog.setCanceledOnTouchOutside(true);

        View close = dialog.findViewById(R.id.cross);
        View edit = dialog.findViewById(R.id.edit);
        View delete = dialog.findViewById(R.id.delete);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Edit uses commit(), which writes synchronously, so DARFrom="edit" is saved before the
        // edit screen starts. The category and sub-category go as extras. This screen and the menu
        // dialog stay open.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] list = displayhead.split(arrow);
                String categoryval = DetailDarActivity.this.categoryval;
                String activity = DetailDarActivity.this.activity;

                Intent intent = new Intent(DetailDarActivity.this, EditDetailDarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(DARFrom, "edit");
                editor.commit();

                intent.putExtra("dar_cat", categoryval);
                intent.putExtra("dar_sub_cat", activity);
                startActivity(intent);


            }
        });

        // The menu closes before the YES/NO confirmation appears. NO only closes the alert, and
        // YES runs the delete flow.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailDarActivity.this);
                builder.setMessage("Are you sure you want to delete this? ")
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteDetails();
                            }
                        });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        dialog.show();
    }

    /**
     * Sends the delete request only when a network is available. Otherwise it shows the shared
     * connectivity alert and sends nothing. Any exception is printed and swallowed, so the user
     * sees no error.
     */
    private void deleteDetails() {

        try {
            if (ConnectionUtils.isNetworkAvailable(DetailDarActivity.this)) {
                deleteFromDataServer1();
            } else {
                Common.getAlertDialoginternet(DetailDarActivity.this);
            }

        } catch (Exception e1) {
            e1.printStackTrace();

        }


    }

    /**
     * Posts the employee code with the stored date, formatted by Common.dateFormat1, as both fDate
     * and tDate, so the report covers that single day. The progress dialog stays up until either
     * callback runs.
     */
    private void sendDataToServer1() {
        String ecode = Common.employeeCode(getApplicationContext());

        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/getDarReport", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Hidden before parsing so the dialog closes even when the body is not valid JSON.
                hideDialog();

                try {
                    // The body must be a JSON array, and each element must contain a "listPics"
                    // array. Otherwise a JSONException skips the remaining elements.
                    JSONArray jsonArr = new JSONArray(response);

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.getJSONObject(i);
                        JSONArray jsonarr = obj.getJSONArray("listPics");
                        ArrayList<String> imgs = new ArrayList<>();
                        picModelList = new ArrayList<>();
                        for (int j = 0; j < jsonarr.length(); j++)  {
                            JSONObject jo = jsonarr.getJSONObject(j);
                            String picId = jo.getString("PicID");
                            // Entries whose PicID is the string "0" are skipped. The others must
                            // carry picture, pictureUrl, location and captureDate, or parsing
                            // stops with a JSONException.
                            if (!picId.equalsIgnoreCase("0")) {
                                String pic = jo.getString("picture");
                                imgs.add(pic);
                                String pic_url = jo.getString("pictureUrl");
                                String loc = jo.getString("location");
                                String cap_date = jo.getString("captureDate");
                                Picture picModel = new Picture(pic_url, loc, cap_date);
                                picModelList.add(picModel);
                            }
                        }

                        // Built from the preference list pictures and replaced once per response
                        // element. An empty response array therefore leaves the grid with no
                        // adapter.
                        adapter1 = new DetailDarPicture_Adapter(DetailDarActivity.this, pictures);

                        // A GridLayoutManager with span count 2 lays the pictures out in two
                        // columns.
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(adapter1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "profile response " + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including timeouts and server errors, ends in the same
                // connectivity alert.
                hideDialog();
                Common.getAlertDialoginternet(DetailDarActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("Ecode", ecode);
                params.put("fDate", Common.dateFormat1(dateval));
                params.put("tDate", Common.dateFormat1(dateval));
                Log.e(TAG, "dar picture params==> " + params.toString());

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Posts the transaction id read in onCreate and the current employee code. The response
     * decides between returning to the list and showing a retry alert.
     */
    private void deleteFromDataServer1() {
        Common.employeeCode(getApplicationContext());
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/deleteDarActivity", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();

                String responseString = "";
                try {
                    JSONObject jResponse = new JSONObject(response);
                    responseString = jResponse.getString("Message");
                    // Success needs this exact message, compared without case. Any other message
                    // shows the retry alert. A body without "Message" throws, and then no alert
                    // appears at all.
                    if (responseString.equalsIgnoreCase("Dar Activity Has Deleted Successfully")) {
                        deletedDarActivity();
                    } else {
                        cancelDarActivity();
                    }
                    Log.d(TAG, "responseString " + responseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "delete response" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the progress dialog, so the user gets no
                // message and stays on this screen.
                hideDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<>();
                params.put("TranId", transcid);
                params.put("UserId", ecode);
                Log.i(TAG, "delete params" + params.toString());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Shows a non-cancelable notice whose OK button only closes it. The user stays on the detail
     * screen and can try the delete again.
     */
    private void cancelDarActivity() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

        builder2.setMessage("Activity Not Deleted.Please try again")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder2.create();
        alert.show();
    }


    /**
     * Runs after a confirmed delete. It opens DarActivity with the same extras as the toolbar back
     * icon and finishes this screen, which no longer shows a valid record.
     */
    private void deletedDarActivity() {

        Intent intent = new Intent(DetailDarActivity.this, DarActivity.class);
        intent.putExtra("From", "NavigaDrawer");
        intent.putExtra("LatestDate", "");
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the default back behaviour and does not call super. It starts DarActivity with
     * CLEAR_TOP and NEW_TASK and the list extras, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), DarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("From", "NavigaDrawer");
        intent.putExtra("LatestDate", "");
        startActivity(intent);
        finish();
    }

    /**
     * Checked first so repeated calls do not show the already visible dialog again.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so calling it from both a callback and onDestroy is harmless.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes the progress dialog if a request is still running when the activity is destroyed, so
     * the dialog does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
    }

}
