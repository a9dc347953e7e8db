/*
 * Lets the user edit the DA, lodge and other amounts of a tour allowance entry and posts them to
 * the server. The amounts arrive as intent extras and prefill the fields. Each edit of the three
 * amount fields reruns UpdateUi, which rewrites the total field. Tapping update sends a
 * form-encoded POST through a Volley queue created on first use; a success reply finishes with
 * RESULT_OK and a failed one shows an alert. The progress dialog and the queue are fields shared
 * by the request callbacks and onDestroy.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.common.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAllowanceDetail_Activity extends BaseActivity {
    private static final String TAG = UpdateAllowanceDetail_Activity.class.getSimpleName();

    AppCompatButton btn_update,btn_close;

    EditText edt_da,edt_lodge,edt_other,edt_total;

    /**
     * Intent extras read in onCreate. The request sends shrd_date, but it takes the company,
     * state, branch and employee code from Common rather than from these.
     */
    String ecode,shrd_da,shrd_lodge,shrd_other,shrd_total,shrd_trnid,
            shrd_company,shrd_state,shrd_branch,shrd_ecode,shrd_date;

    private ProgressDialog pDialog;
    private RequestQueue rQueue;
    String shrd_compcode,shrd_statecode,branchcodevalue;

    String responseString,statusString;
    /**
     * Working values for UpdateUi: the trimmed text of each field and its parsed amount,
     * overwritten on every recompute.
     */
    String st_edt_da, st_edt_lodge, st_edt_other, st_edt_total;
    double db_edt_da, db_edt_lodge, db_edt_other,db_edt_total;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_allowance_detail);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.update_allowance),toolbar);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow starts TourBillView_Activity and finishes this screen without
                // setting a result, unlike the system back button.
                Intent intent=new Intent(getApplicationContext(),TourBillView_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Must run before the fields are filled and the watchers attached below, because those
        // steps use the view fields this call assigns.
        findViewByIds();


        pDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a request is running; only
        // hideDialog in the callbacks closes it.
        pDialog.setCancelable(false);


        ecode=Common.employeeCode(getApplicationContext());

        shrd_compcode=Common.getCompanycode(getApplicationContext());
        shrd_statecode=Common.stateCode(getApplicationContext());
        branchcodevalue=Common.getBranchcode(getApplicationContext());

        shrd_da=getIntent().getStringExtra("DA");
        shrd_lodge=getIntent().getStringExtra("LODGE");
        shrd_other=getIntent().getStringExtra("OTHER");
        shrd_total=getIntent().getStringExtra("TOTAL");

        shrd_trnid=getIntent().getStringExtra("trnid");
        shrd_company=getIntent().getStringExtra("company");
        shrd_state=getIntent().getStringExtra("state");
        shrd_branch=getIntent().getStringExtra("branch");
        shrd_ecode=getIntent().getStringExtra("ecode");
        shrd_date=getIntent().getStringExtra("date");

        Log.e("ALLOWANCE_DETAILS==>","\n DA = "+shrd_da+"\n LODGE = "+shrd_lodge+"\n OTHER = "+shrd_other+"\n Total = "+shrd_total);
        Log.e("ALLOWANCE_DETAILS==>","\n DA = "+shrd_trnid+"\n LODGE = "+shrd_company+"\n OTHER = "+shrd_state+"\n Total = "+shrd_date);

        // The fields are filled before the watchers are attached, so these calls do not trigger
        // UpdateUi, and the total shown at first is the TOTAL extra as passed, not a recomputed
        // sum.
        edt_da.setText(shrd_da);
        edt_lodge.setText(shrd_lodge);
        edt_other.setText(shrd_other);
        edt_total.setText(shrd_total);

        // Each keystroke in DA, lodge or other recomputes the total. The total field has no
        // watcher, so writing it in UpdateUi does not start a loop.
        edt_da.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                UpdateUi();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_lodge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                UpdateUi();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                UpdateUi();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new request; the non-cancellable dialog blocks further taps
                // until a reply or an error arrives.
                UpdateAllowance_JsonArrayRespone();
            }
        });
    }

    // Recomputes the total from the DA, lodge and other fields; empty or unreadable fields count as zero
    public void UpdateUi(){
        // The length check on the raw text skips parsing for an empty field. A field holding only
        // spaces is not empty here, so its trimmed text goes to Common.parseAmount.
        if (edt_da.getText().length() == 0) {
            db_edt_da = 0;
        } else {
            st_edt_da = edt_da.getText().toString().trim();
            db_edt_da = Common.parseAmount(st_edt_da);
        }
        if (edt_lodge.getText().length() == 0) {
            db_edt_lodge = 0;
        } else {
            st_edt_lodge = edt_lodge.getText().toString().trim();
            db_edt_lodge = Common.parseAmount(st_edt_lodge);
        }
        if (edt_other.getText().length() == 0) {
            db_edt_other = 0;
        } else {
            st_edt_other = edt_other.getText().toString().trim();
            db_edt_other = Common.parseAmount(st_edt_other);
        }

        Log.e("Total_ALLOWANCE", db_edt_da + " " + db_edt_lodge + " " + db_edt_other);

        // For example, amounts parsed as 100, 0 and 25.5 give 125.5. A whole sum such as 150 shows
        // as "150.0" because the double is converted by string concatenation.
        double total = db_edt_da + db_edt_lodge + db_edt_other;
        edt_total.setText(total + "");
    }


    private void findViewByIds() {
        btn_update=(AppCompatButton)findViewById(R.id.btn_update);
        btn_close=(AppCompatButton)findViewById(R.id.btn_close);

        edt_da=(EditText)findViewById(R.id.edt_da);
        edt_lodge=(EditText)findViewById(R.id.edt_lodge);
        edt_other=(EditText)findViewById(R.id.edt_other);
        edt_total=(EditText)findViewById(R.id.edt_total);
    }


    private void UpdateAllowance_JsonArrayRespone() {

        // With no connection an alert is shown and nothing is sent.
        if (Common.isNetworkAvaliable(this)){
            pDialog.setMessage("Please wait..");
            showDialog();

            // The queue is created on the first tap and reused by later taps; onDestroy stops it.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }
            StringRequest str = new StringRequest(Request.Method.POST,"https://api.company.example/bills/submitTourAllowanceInfo", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        JSONObject  obj = new JSONObject(response);

                        Log.e("UPDATE_ALLOWNCE_RESP_1", ""+obj);
                        // getString throws JSONException when status or message is missing, or
                        // when the reply is not JSON, which lands in the catch and shows the
                        // update-failed toast.
                        statusString=obj.getString("status");
                        responseString =obj.getString("message");


                        // Status is compared ignoring case. Any status other than success or
                        // failed is only logged and leaves the screen open.
                        if (statusString.equalsIgnoreCase("Success")){
                            Toast.makeText(getApplicationContext(), statusString, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }else if (statusString.equalsIgnoreCase("failed")) {
                            Common.showAlert(statusString, responseString, UpdateAllowanceDetail_Activity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, "UPDATE_ALLOWNCE_RESP_2==> "+response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideDialog();
                    // Every Volley error, whether a timeout, a server error or no connection,
                    // shows the same internet alert.
                    Common.getAlertDialoginternet(UpdateAllowanceDetail_Activity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Volley calls getParams when it builds the request body, so the field values
                    // are read at send time and sent form-encoded.
                    Map<String, String> params = new HashMap<>();

                    // The transaction id is sent as the fixed value "0" rather than the trnid
                    // extra.
                    params.put("trnid", "0");
                    params.put("company", shrd_compcode);
                    params.put("state", shrd_statecode);
                    params.put("branch", branchcodevalue);
                    params.put("ecode", ecode);
                    params.put("date", shrd_date);
                    // DA, lodge and other are sent untrimmed, but the total is trimmed. The total
                    // is whatever UpdateUi or the TOTAL extra last put in its field.
                    params.put("da", edt_da.getText().toString());
                    params.put("lodge", edt_lodge.getText().toString());
                    params.put("others", edt_other.getText().toString());
                    params.put("total", edt_total.getText().toString().trim());
                    params.put("userid", ecode);
                    params.put("packageid","com.tortano.sales.shivashaktisales");

                    Log.e(TAG, "UPDATE_ALLOWNCE_PARAMS==>" + params.toString());
                    return params;
                }
            };
            rQueue.add(str);
        }else {
            Common.getAlertDialoginternet(this);
        }
    }


    /**
     * The isShowing checks make repeated show or hide calls harmless.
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
    public void onDestroy(){
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed mid-request.
        if (pDialog!=null)
            hideDialog();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the screen is gone.
        if (rQueue != null)
            rQueue.stop();
    }
    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED to the caller instead of opening another screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
