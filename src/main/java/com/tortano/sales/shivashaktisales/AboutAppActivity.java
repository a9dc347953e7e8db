/*
 * A screen that, when the network is available, posts the employee code to the team-list endpoint
 * with Volley and shows each returned member in a RecyclerView through AboutAdapter. The inherited
 * progress dialog is shown before the request and dismissed first thing in both the success and
 * error listeners. An empty array or malformed JSON shows the no-records text instead of the list,
 * and a Volley error is passed to Common.getAlertDialoginternet.
 */
package com.tortano.sales.shivashaktisales;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.AboutAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.AboutApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contacts: one card per team member (getmyteamlist) with call and WhatsApp buttons.
 */
public class AboutAppActivity extends BaseActivity {
    private static final String TAG = AboutAppActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView norecordstv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("About", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        norecordstv = findViewById(R.id.norecords);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without a connection no request is sent and the list stays empty; an exception from
        // either branch is only logged.
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getContacts();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getContacts() {
        dialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/admin/getmyteamlist", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array returns before any adapter is set, so the RecyclerView stays
                    // empty; returning here also skips the response log below.
                    if (array.length() == 0) {
                        norecordstv.setText("No Records Found");
                        norecordstv.setVisibility(View.VISIBLE);
                        return;
                    }
                    ArrayList<AboutApp> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // optString gives an empty string for a missing key, but getString throws
                        // for a missing lgm_branch_code, source_ecode, sr_name, desig or
                        // profilePic, which sends the whole reply to the catch and shows no
                        // records even when other entries are valid.
                        list.add(new AboutApp(o.optString("applno"), o.optString("lgm_company_ecode"),
                                o.getString("lgm_branch_code"), o.optString("lgm_doc_month"), o.optString("lgm_group_ecode"),
                                o.getString("source_ecode"), o.getString("sr_name"), o.getString("desig"),
                                o.optString("no_of_groups"), o.getString("profilePic"), o.optString("lastLocTracked"),
                                o.optString("locLatitude"), o.optString("locLongitude"), o.optString("locationName"),
                                o.optString("mtrackerRole"), o.optString("mobileNo")));
                    }
                    norecordstv.setVisibility(View.GONE);
                    recyclerView.setAdapter(new AboutAdapter(AboutAppActivity.this, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                    norecordstv.setText("No Records Found");
                    norecordstv.setVisibility(View.VISIBLE);
                }
                Log.i(TAG, "about response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including timeouts and non-2xx statuses, ends here.
                dialog.dismiss();
                Common.getAlertDialoginternet(AboutAppActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the employee code is
                // read at send time, not when the request object is created.
                String ecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", ecode);
                params.put("userid", ecode);
                // A fixed literal equal to this class's package, not read from the Context.
                params.put("package_name", "com.tortano.sales.shivashaktisales");
                return params;
            }
        };
        // The request goes on AppController's shared queue; the listeners above update views and
        // rely on Volley's default main-thread delivery.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
