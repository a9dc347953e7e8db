package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.MyTeamAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employee's team (getmyteamlist) with a name search. A row opens SingleMemberActivity (the
 * adapter does that); the map icon opens the team's last known locations.
 */
public class MyTeamActivity extends BaseActivity {

    private static final String TAG = MyTeamActivity.class.getSimpleName();
    MyTeamAdapter adapter;
    ArrayList<MyTeam1> arraylist;
    private ProgressDialog pDialog;
    EditText inputSearch;
    TextView cleartxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBar("My Team", toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.teamlocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTeamActivity.this, MyTeamLocationActivity.class));
            }
        });
        inputSearch = (EditText) findViewById(R.id.searchtxt);
        cleartxt = (TextView) findViewById(R.id.cleartxt);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputSearch.setText("");
                if (adapter != null)
                    adapter.filter("");
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getTeamList();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTeamList() {
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/admin/getmyteamlist", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray jsonResponse = new JSONArray(response);
                    TextView tv6 = (TextView) findViewById(R.id.norecords);
                    if (jsonResponse.length() == 0) {
                        tv6.setText("No Records Found");
                        tv6.setVisibility(View.VISIBLE);
                    } else {
                        arraylist = new ArrayList<MyTeam1>();
                        for (int i = 0; i < jsonResponse.length(); i++) {
                            JSONObject jsonRes = jsonResponse.getJSONObject(i);
                            arraylist.add(new MyTeam1(jsonRes.getString("sr_name"), jsonRes.getString("desig"),
                                    jsonRes.getString("profilePic"), jsonRes.getString("source_ecode"),
                                    jsonRes.getString("lgm_branch_code")));
                        }
                        tv6.setText("");
                        tv6.setVisibility(View.INVISIBLE);
                        cleartxt.setVisibility(View.VISIBLE);
                        inputSearch.setVisibility(View.VISIBLE);
                        adapter = new MyTeamAdapter(MyTeamActivity.this, arraylist);
                        ((ListView) findViewById(R.id.myteamlist)).setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "myteam response" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(MyTeamActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", ecode);
                params.put("userid", ecode);
                params.put("package_name", "com.tortano.sales.shivashaktisales");
                Log.i(TAG, "myteam  params" + params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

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
        if (pDialog != null) {
            hideDialog();
        }
    }
}
