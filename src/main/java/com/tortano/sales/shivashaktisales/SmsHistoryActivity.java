/*
 * Lists the SMS history for one employee. onCreate shows the name, designation and picture passed
 * as intent extras, keeps the list hidden and posts the employee code to the SMS history endpoint;
 * the refresh icon repeats that request. Each reply is a JSON array that is copied into four
 * parallel lists (sender id, sent date, message and delivery status). These either feed a new
 * SmsHistory_Adapter or are replaced on screen by a No Records Found label. pDialog is shown
 * around every request and hidden in both callbacks and in onDestroy.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SmsHistory_Adapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsHistoryActivity extends BaseActivity implements LoadImageTask.Listener,
        View.OnClickListener {
    private static final String TAG = SmsHistoryActivity.class.getSimpleName();
    LinearLayout linear_recyclerview;
    RecyclerView recycler_view_dealorder;
    SmsHistory_Adapter smsHistory_adapter;
    TextView tv_norecords;
    ImageView refresh;
    /**
     * Hold per-row values from the reply. After a reply, status, message and the others hold the
     * values of the last array element.
     */
    String employeecode,empname,empdesig,branchcode,result,message,status,id,sentdate,senderid,messagestatus,empimage;
    TextView emptv,empdesigtv;
    ImageView profilepic;
    /**
     * Parallel lists: index i in each one belongs to the same array element, and all four are
     * rebuilt on every reply.
     */
    ArrayList<String> arr_Message,arr_SenderId,arr_Time,arr_Delivery;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_history);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Sms History", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Forwards the five original extras so SingleMemberActivity can rebuild its screen.
        // Activities above an existing instance in the task are cleared.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SingleMemberActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", empname);
                intent.putExtra("EmpDesignation", empdesig);
                intent.putExtra("EmpBranchCode", branchcode);
                intent.putExtra("EmpImage", empimage);
                startActivity(intent);
                finish();

            }
        });
        Intent intent = getIntent();
        employeecode = intent.getStringExtra(("EmpCode"));
        empname= intent.getStringExtra("EmpName");
        empdesig = intent.getStringExtra("EmpDesignation");
        branchcode = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");
        profilepic = (ImageView) findViewById(R.id.userimage1);
        emptv = (TextView) findViewById(R.id.singleaccountname1);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv1);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        refresh = (ImageView) findViewById(R.id.refresh);
        emptv.setText(empname);
        empdesigtv.setText(empdesig);
        // The bitmap comes back through onImageLoaded, which puts it into profilepic.
        new LoadImageTask(this).execute(empimage);
        recycler_view_dealorder = (RecyclerView) findViewById(R.id.recycler_view_dealorder);
        recycler_view_dealorder.setHasFixedSize(true);
        // use a linear layout manager
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view_dealorder.setLayoutManager(mLayoutManager);
        recycler_view_dealorder.setItemAnimator(new DefaultItemAnimator());
        recycler_view_dealorder.setHasFixedSize(true);
        linear_recyclerview = (LinearLayout)findViewById(R.id.linear_recyclerview);
        // Stays hidden until a reply whose last element has status success.
        linear_recyclerview.setVisibility(View.GONE);
        // The first load runs here; the refresh listener calls the same method, so each tap queues
        // another request.
        sendDataToServer();
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDataToServer();
            }
        });
    }
    /**
     * Posts the employee code along with fixed package, app code and device parameters, then
     * rebuilds the list from the returned JSON array.
     */
    private void sendDataToServer() {
        pDialog.setMessage("Please wait..");
        showDialog();

        // Making a request to url and getting response
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getSMSHistory", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    // Fresh lists for each reply, so a refresh replaces the rows instead of
                    // appending to the previous ones.
                    arr_SenderId = new ArrayList<>();
                    arr_Time = new ArrayList<>();
                    arr_Message = new ArrayList<>();
                    arr_Delivery = new ArrayList<>();
                    JSONArray jarray = new JSONArray(response);
                    // Preset so that an empty array, where the loop never runs, lands in the No
                    // Data branch without reading message.
                    status = "No Data";
                    for(int i =0;i<jarray.length();i++){
                        JSONObject responseObject = jarray.getJSONObject(i);

                        // Each element overwrites status, so only the last element's status picks
                        // the branch. For example, with three rows whose statuses are success,
                        // success and failed, the screen shows No Records Found. A missing key
                        // throws JSONException, which is caught below, leaving the dialog hidden
                        // and the screen unchanged.
                        status = responseObject.getString("status");
                        id = responseObject.getString("id");
                        senderid = responseObject.getString("sender_id");
                        message = responseObject.getString("message");
                        sentdate = responseObject.getString("sentdate");
                        messagestatus = responseObject.getString("message_status");
                        result = responseObject.getString("result");
                        arr_SenderId.add(senderid);
                        arr_Time.add(sentdate);
                        arr_Message.add(message);
                        arr_Delivery.add(messagestatus);
                    }
                    // Accepts success in any letter case. A new adapter holding every collected
                    // row is built on each successful reply.
                    if(status.equalsIgnoreCase("success")){
                        tv_norecords.setText("");
                        tv_norecords.setVisibility(View.GONE);
                        linear_recyclerview.setVisibility(View.VISIBLE);
                        smsHistory_adapter = new SmsHistory_Adapter(SmsHistoryActivity.this,arr_SenderId, arr_Time,arr_Message,arr_Delivery);
                        recycler_view_dealorder.setAdapter(smsHistory_adapter);
                        smsHistory_adapter.notifyDataSetChanged();
                    }else if(status.equalsIgnoreCase("No Data")){
                        tv_norecords.setText("No Records Found");
                        tv_norecords.setVisibility(View.VISIBLE);
                        linear_recyclerview.setVisibility(View.GONE);
                    }else if(message.equalsIgnoreCase("No Records found")){
                        tv_norecords.setText("No Records Found");
                        tv_norecords.setVisibility(View.VISIBLE);
                        linear_recyclerview.setVisibility(View.GONE);
                    }else {
                        tv_norecords.setText("No Records Found");
                        tv_norecords.setVisibility(View.VISIBLE);
                        linear_recyclerview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Any Volley failure, including a timeout after the retries run out, shows the
                // connectivity alert and leaves the list as it was.
                Common.getAlertDialoginternet(SmsHistoryActivity.this);
            }
        }) {
            // Read when Volley builds the POST body. ecode and user_id both carry the employee
            // code.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters of the POST request
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", employeecode);
                params.put("user_id", employeecode);
                params.put("package", "com.tortano.sales.shivashaktisales");
                params.put("appcode", "3.2.3");
                params.put("device", "");
                Log.i(TAG, "sms summary" + params.toString());
                return params;
            }
        };
        // Allows 30000 ms, that is 30 seconds, for the first attempt, with Volley's default retry
        // count and backoff multiplier for later attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        profilepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {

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
        // Dismisses the dialog if the activity is destroyed while a request is still outstanding,
        // so it is not left on a destroyed window.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
