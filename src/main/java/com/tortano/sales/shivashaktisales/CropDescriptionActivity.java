/*
 * Shows one crop's header (wide image, name, category, description) and the list of its growth
 * stages, all taken from a single server response. onCreate reads the state, city and crop id from
 * the launching intent and wires the views and the two toggles. It then calls productDesc, which
 * checks connectivity and hands off to sendDataToServer1 to post the request. The response handler
 * builds one Crops entry per returned row, fills the header from the last row and gives the list
 * to CropDescAdapter1 for the ListView. The handler also stores cropdescription and shortcropdesc,
 * which the Know More toggle reads later.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.adapter.CropDescAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.Crops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropDescriptionActivity extends BaseActivity {
    /**
     * Non-cancelable progress dialog shown while the request is in flight; showDialog, hideDialog
     * and onDestroy all act on this one instance.
     */
    ProgressDialog pDialog;
    private static final String TAG = CropDescriptionActivity.class.getSimpleName();
    ImageView widecropimg, arrowimg;
    TextView cropdesc, cropnametxt, cropcategorytxt, knowmoretxt;
    /**
     * Filled from intent extras in onCreate; all three are sent as request parameters, and
     * cropstate and cropcity are also copied into every Crops entry.
     */
    String cropstate, cropcity, cropid;
    ArrayList<Crops> crop_list;
    ListView stageslist;
    CropDescAdapter1 adapter;
    LinearLayout arrow_lin;
    String[] cropArr;
    /**
     * Full description from the last response row; the Know More toggle shows it on expand.
     */
    String cropdescription;
    /**
     * First 150 characters of cropdescription, or the whole text if it is shorter; written only by
     * the response handler and shown by the toggle on collapse.
     */
    String shortcropdesc=null;

/**
 * Replaced in getParams by Common.getLangid before each request is sent, so that value is the one
 * the server receives.
 */
String langid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_description);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.cropdesc), toolbar); //under BaseActivity

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent secondintent = getIntent();
        // getStringExtra returns null when an extra is absent, and these values go into the
        // request parameters as they are.
        cropstate = secondintent.getStringExtra("cropstate");
        cropcity = secondintent.getStringExtra("cropcity");
        cropid = secondintent.getStringExtra("cropid");

        widecropimg = findViewById(R.id.coverImageView);
        cropdesc = (TextView) findViewById(R.id.crop_desc_details);
        cropnametxt = (TextView) findViewById(R.id.cropTextView);
        cropcategorytxt = (TextView) findViewById(R.id.categTextView);

        stageslist = (ListView) findViewById(R.id.stagesList);


        arrowimg = (ImageView) findViewById(R.id.arrowimg);
        arrow_lin=(LinearLayout)findViewById(R.id.arrowlinear);
        knowmoretxt=(TextView)findViewById(R.id.knowmore);


        if(langid!=null && langid.equalsIgnoreCase("")){
langid="English";
        }
// The arrow row shows or hides the description and the Know More link together, so the link is
// never visible without the text it controls; the arrow points up while expanded.
arrow_lin.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
if(cropdesc.getVisibility()==View.GONE){
    cropdesc.setVisibility(View.VISIBLE);
    arrowimg.setImageResource(R.mipmap.uparrow);
    knowmoretxt.setVisibility(View.VISIBLE);
}else{
    cropdesc.setVisibility(View.GONE);
    knowmoretxt.setVisibility(View.GONE);
    arrowimg.setImageResource(R.mipmap.downarrow);
}
    }
});
        // Chooses by the current label text: "Know More" (any case) switches to the full text, and
        // any other label switches back to the short one; e.g. with a 300-character description,
        // the first tap shows all 300 and the second tap shows the first 150 again.
        knowmoretxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(knowmoretxt.getText().toString().equalsIgnoreCase("Know More")){
                    cropdesc.setText(cropdescription);
                    knowmoretxt.setText("Know Less");

                }else{
                    cropdesc.setText(shortcropdesc);
                    knowmoretxt.setText("Know More");
                }
            }
        });

// Runs after every view lookup and listener is in place, because the response handler writes
// straight into those views.
productDesc();
    }
    /**
     * Checks connectivity through ConnectionUtils and otherwise shows the no-internet alert; any
     * exception is printed and the screen stays as laid out.
     */
    private void productDesc() {
        try {
            if (ConnectionUtils.isNetworkAvailable(CropDescriptionActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        private void sendDataToServer1() {
            // A second connectivity check through Common; when it fails, the alert is shown and no
            // progress dialog is opened.
            if (Common.isNetworkAvaliable(CropDescriptionActivity.this)) {
                pDialog.setMessage("Please wait..");
                showDialog();
                StringRequest request = new StringRequest(Request.Method.POST, "https://api.agroseeds.example/Salesapp/getCropStages",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Dismissed before parsing, so the dialog goes away even when the
                                // JSON handling below throws.
                                hideDialog();
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    ArrayList<String> list = new ArrayList<String>();
                                    // The status is read from the first element only; an empty
                                    // array makes getJSONObject(0) throw a JSONException, which is
                                    // caught below and leaves the views unfilled.
                                    JSONObject obj = jsonArray.getJSONObject(0);
                                    String error = obj.getString("status");

                                    // A status of "Failed" or "No Data Found", in any case, leaves
                                    // the screen as laid out, with no list adapter set.
                                    if (error.equalsIgnoreCase("Failed")||error.equalsIgnoreCase("No Data Found")) {
                                        // nothing to show
                                    } else {

                                        String cropname=null;
                                        String cropcat=null;
                                        String cropdesc1=null;
                                        String cropimg=null;
                                        crop_list = new ArrayList<>();
                                        // Each element is one crop-stage row: the crop fields are
                                        // repeated on every row, while the stage fields differ per
                                        // row.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject objJson = jsonArray.getJSONObject(i);

                                            String cropid=objJson.getString("CropID");
                                            cropname=objJson.getString("CropName");
                                            cropcat=objJson.getString("CropCategory");
                                            cropdesc1=objJson.getString("CropDesc");
                                            String cropsmallimg=objJson.getString("CropThumbNail");
                                             cropimg=objJson.getString("CropWideImage");
                                            String stagename=objJson.getString("StageName");
                                            String stagedesc=objJson.getString("StageDesc");
                                            String stagethubnail=objJson.getString("StageThumbNail");
                                            String stagewideimg=objJson.getString("StageWideImage");
                                            String stageid=objJson.getString("CropStageID");
                       Log.d("msg","stagename in loop"+stagename);
                       Log.d("msg","stagedesc in loop"+stagedesc);


                                           Crops crops = new Crops(cropid, cropname, cropcat, cropdesc1, cropsmallimg, cropimg, cropstate, cropcity,stagename,stagedesc,stagethubnail,stagewideimg,stageid);
                                            crop_list.add(crops);
                                        }

                                        // After the loop, cropimg, cropname, cropcat and cropdesc1
                                        // hold the last row's values, so the header shows those.
                                        Glide.with(getApplicationContext()).load(cropimg).thumbnail(0.5f).into(widecropimg);
                                        cropdescription=cropdesc1;
                                        // A null or empty description leaves both the text view
                                        // and shortcropdesc unchanged.
                                        if(cropdescription!=null && !cropdescription.equalsIgnoreCase("")) {
                                            // Truncates to a fixed 150 characters: a 200-character
                                            // description shows characters 0 to 149, while an
                                            // 80-character one is used whole as both the short and
                                            // full text.
                                            if (cropdescription.length() > 150) {
                                                shortcropdesc = cropdescription.substring(0, 150);
                                                cropdesc.setText(shortcropdesc);
                                            } else {
                                                shortcropdesc = cropdescription;
                                                cropdesc.setText(cropdescription);
                                            }
                                        }
                                            cropnametxt.setText(cropname);
                                            cropcategorytxt.setText(cropcat);
                        adapter = new CropDescAdapter1(CropDescriptionActivity.this, crop_list);
                              stageslist.setAdapter( adapter);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Logged after the try block, so the raw response is recorded
                                // whether or not parsing succeeded.
                                Log.i(TAG, "crop desc response" + response);

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error dismisses the dialog and shows the same alert
                        // as the offline case.
                        hideDialog();
                        Common.getAlertDialoginternet(CropDescriptionActivity.this);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        empcode = Common.employeeCode(getApplicationContext());
                      langid=Common.getLangid(getApplicationContext());
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("state", cropstate);
                        params.put("city", cropcity);
                        params.put("cropid", cropid);
                        params.put("LanguageID", langid);
                        params.put("UserID", empcode);

                        Log.i(TAG, "crop desc req " + params.toString());
                        return params;
                    }
                };

                // Queued on the shared application queue; Volley delivers the listener callbacks
                // on the main thread, which lets them touch views directly.
                AppController.getInstance().addToRequestQueue(request);


            } else {
                Common.getAlertDialoginternet(this);
            }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The guard keeps a repeated call from showing the dialog a second time.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes this a no-op when the dialog is already gone, e.g. from onDestroy after a
     * response arrived.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a still-open dialog when the activity is destroyed mid-request, so the dialog
        // is not left attached to a finished activity.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
