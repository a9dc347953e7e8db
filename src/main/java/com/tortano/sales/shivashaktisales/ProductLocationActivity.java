package com.tortano.sales.shivashaktisales;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.CropAdapter1;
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

/**
 * Top of the product catalogue: crop cards for the employee's state and location. A card opens
 * CropDescriptionActivity with the crop id and the same state and city.
 */
public class ProductLocationActivity extends BaseActivity {
    private static final String TAG = ProductLocationActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView norecordstv;
    String state, city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Products", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        state = Common.stateCode(getApplicationContext());
        city = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("location", "");
        norecordstv = findViewById(R.id.norecords);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getCrops();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCrops() {
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.agroseeds.example/Salesapp/getCropsList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            String status = jsonArray.getJSONObject(0).getString("status");
                            if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("No Data Found")) {
                                norecordstv.setText("No Records Found");
                                norecordstv.setVisibility(View.VISIBLE);
                            } else {
                                ArrayList<Crops> croplist = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    croplist.add(new Crops(o.getString("CropID"), o.getString("CropName"),
                                            o.getString("CropCategory"), o.getString("CropDesc"), o.getString("CropThumbNail"),
                                            o.getString("CropWideImage"), state, city));
                                }
                                norecordstv.setVisibility(View.GONE);
                                recyclerView.setAdapter(new CropAdapter1(ProductLocationActivity.this, croplist));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "crops response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Common.getAlertDialoginternet(ProductLocationActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String empcode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("state", state);
                params.put("city", city);
                params.put("LanguageID", Common.getLangid(getApplicationContext()));
                params.put("UserID", empcode);
                Log.i(TAG, "crops req " + params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
