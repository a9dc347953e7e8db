/*
 * Shows one crop stage and the products suggested for it. onCreate takes the stage's crop name,
 * stage name, description and image from the launching intent and shows them at once, without any
 * network call. It then asks the server for product suggestions through cropStageDesc and
 * sendDataToServer1. The response either reveals a "No Records Found" label or fills a two-column
 * grid of Product items through ProductAlbumAdapter1. The description toggle works on stagedesc
 * and shortstagedesc, both set in onCreate from the intent.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tortano.sales.shivashaktisales.adapter.ProductAlbumAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropStageDescActivity extends BaseActivity {
TextView cropnametxt,stagenametxt,stagedesctxt,norecordstxt,knowmoretxt;
    private static final String TAG = CropDescriptionActivity.class.getSimpleName();
/**
 * One non-cancelable progress dialog, shared by showDialog, hideDialog and onDestroy.
 */
ProgressDialog pDialog;
ImageView stageimgview,arrowimg;
ArrayList<Product> productlist;
ProductAlbumAdapter1 adapter;
    RecyclerView recyclerView;
    LinearLayout arrow_lin;
    /**
     * Both are overwritten in getParams from Common before each request is sent.
     */
    String langid,company;
    /**
     * Filled from intent extras in onCreate; location, crop and stage ids go into the request, the
     * rest fill the header and description.
     */
    String stagestate,stagecity,stageid,stagecropid,stagecropname,stagename,stagedesc,stageimg,shortstagedesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_stage_desc);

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
        // The keys are case-sensitive ("StageState", "Stageid", "img", and so on) and must match
        // those used by the screen that starts this activity, or the values are null.
        stagestate= secondintent.getStringExtra("StageState");
        stagecity=secondintent.getStringExtra("StageCity");
        stageid=secondintent.getStringExtra("Stageid");
        stagecropid=secondintent.getStringExtra("Cropid");
        stagecropname=secondintent.getStringExtra("Cropname");
        stagename=secondintent.getStringExtra("Stagename");
        stagedesc=secondintent.getStringExtra("Stagedesc");
        stageimg=secondintent.getStringExtra("img");

   stageimgview=findViewById(R.id.coverImageView);
   cropnametxt=findViewById(R.id.cropTextView);
   stagenametxt=findViewById(R.id.categTextView);
        stagedesctxt=findViewById(R.id.crop_desc_details);
        arrowimg=(ImageView)findViewById(R.id.arrowimg);
        arrow_lin=(LinearLayout)findViewById(R.id.arrowlinear);
        knowmoretxt=(TextView)findViewById(R.id.knowmore);
        recyclerView=findViewById(R.id.recycler_view);
        norecordstxt=findViewById(R.id.norecords);
        if(langid!=null && langid.equalsIgnoreCase("")){
            langid="English";
        }

        // The description comes from the intent, so it is truncated here rather than in a response
        // handler: a 400-character text shows its first 150 characters, and a 120-character text
        // is shown whole.
        if(stagedesc!=null && !stagedesc.equalsIgnoreCase("")) {
            if (stagedesc.length() > 150) {
                shortstagedesc = stagedesc.substring(0, 150);
                stagedesctxt.setText(shortstagedesc);
            } else {
                shortstagedesc = stagedesc;
                stagedesctxt.setText(stagedesc);
            }

        }

        // Shows or hides the description and the Know More link together and flips the arrow icon
        // to match.
        arrow_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(stagedesctxt.getVisibility()==View.GONE){
                    stagedesctxt.setVisibility(View.VISIBLE);
                    arrowimg.setImageResource(R.mipmap.uparrow);
                    knowmoretxt.setVisibility(View.VISIBLE);
                }else{
                    stagedesctxt.setVisibility(View.GONE);
                    knowmoretxt.setVisibility(View.GONE);
                    arrowimg.setImageResource(R.mipmap.downarrow);
                }
            }
        });
        // Picks the text by the label: "Know More" (any case) switches to the full stagedesc, and
        // any other label switches back to the 150-character version.
        knowmoretxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(knowmoretxt.getText().toString().equalsIgnoreCase("Know More")){
                    stagedesctxt.setText(stagedesc);
                    knowmoretxt.setText("Know Less");

                }else{
                    stagedesctxt.setText(shortstagedesc);
                    knowmoretxt.setText("Know More");
                }
            }
        });

        cropnametxt.setText(stagecropname);
        stagenametxt.setText(stagename);

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and the
        // half-size thumbnail is shown while the full image loads.
        Glide.with(getApplicationContext()).load(stageimg).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(stageimgview);
        // Started last, after the header is filled, so the stage details are visible while the
        // suggestions load.
        cropStageDesc();
    }
    private void cropStageDesc() {
        try {
            if (ConnectionUtils.isNetworkAvailable(CropStageDescActivity.this)) {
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
        // When this second check fails, only the alert is shown and the progress dialog never
        // opens.
        if (Common.isNetworkAvaliable(CropStageDescActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest request = new StringRequest(Request.Method.POST, "https://api.agroseeds.example/Salesapp/getProductSuggestions",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed first, so the dialog disappears even if the JSON handling
                            // below throws.
                            hideDialog();
                            try {
                                JSONArray jsonArray = new JSONArray(response);
              // optJSONObject returns null for an empty array or a non-object first element, and
              // the status then defaults to "No Data Found", so an empty reply shows the
              // no-records label instead of throwing.
              JSONObject obj = jsonArray.optJSONObject(0);
                    // optString gives an empty string when "status" is absent; that matches
                    // neither failure value, so the rows are parsed as products.
                    String error = obj != null ? obj.optString("status") : "No Data Found";
                                if (error.equalsIgnoreCase("Failed")||error.equalsIgnoreCase("No Data Found")) {
                                    norecordstxt.setText("No Records Found");
                                    norecordstxt.setVisibility(View.VISIBLE);
                                } else {
productlist = new ArrayList<>();
    // Each element is one product; getString throws on a missing key, and the catch below then
    // leaves the grid without an adapter.
    for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject objJson = jsonArray.getJSONObject(i);

String prodid=objJson.getString("productID");
String prodname=objJson.getString("productName");
String prodcat=objJson.getString("productCategory");
String prodicon=objJson.getString("productImageIcon");
String prodimg=objJson.getString("productImageBig");
        Product product = new Product(prodid,prodname,prodcat,prodicon,prodimg);
      productlist.add(product);
  }
                                    // Hides the no-records label and shows the grid, so the
                                    // visibility of both views matches the data now shown.
                                    norecordstxt.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                       adapter = new ProductAlbumAdapter1(CropStageDescActivity.this, productlist);
                                    // Lays out the products in two columns.
                                    GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
                                    recyclerView.setLayoutManager(gridLayoutManager1);
                                    recyclerView.setAdapter(adapter);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            Log.i(TAG, "crop stage desc response" + response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(CropStageDescActivity.this);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Read when Volley builds the body, so the current employee code, language and
                    // company are sent.
                    empcode = Common.employeeCode(getApplicationContext());
                    langid = Common.getLangid(getApplicationContext());
                    // Unlike the crop description request, this one also sends the company code
                    // and the stage id.
                    company = Common.getCompanycode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company",company);
params.put("state",stagestate);
params.put("city",stagecity);
params.put("cropid",stagecropid);
params.put("stageid",stageid);
                    params.put("LanguageID", langid);
                    params.put("UserID", empcode);

                    Log.i(TAG, "crop stage desc req " + params.toString());
                    return params;
                }
            };

            // Added to the shared application queue; Volley runs the listeners on the main thread,
            // so they can update views directly.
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
     * The guard keeps the dialog from being shown twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes this a no-op once the dialog has already been dismissed.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog still open from an unfinished request when the activity is destroyed.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
