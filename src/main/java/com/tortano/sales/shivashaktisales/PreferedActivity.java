/*
 * Shows the list of languages a user can pick and keeps the user's preferred language id in step
 * between the "MyPrefs" shared preferences and a remote service. onCreate reads the stored id and
 * then queues a Volley request for the language master list, which getLangList turns into a
 * ListView backed by LanguagesAdapter1. It then queues one of two more requests: updateLang1 posts
 * the stored id, or getLang fetches an id and writes it to preferences. The fields langid, empcode
 * and langidArr are shared by these callbacks, and every Volley request shares the single pDialog
 * spinner. The three sendDataToServer variants do similar calls on plain threads through
 * WebserviceFactory, using a CustomProgressDialog and posting UI work through handler.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.LanguagesAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.Languagges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferedActivity extends BaseActivity {

    /**
     * List that getLangList fills; sendDataToServer hides it when the master list reports
     * "Failed".
     */
    ListView lv;
    /**
     * Replaced with a new list on each getLangList response, so stale entries never carry over
     * between loads.
     */
    ArrayList<Languagges> langlist;
    LanguagesAdapter1 adapter;
    private ProgressDialog pDialog;
    /**
     * empcode is read again from Common.employeeCode right before each request body is built.
     * langid holds the preferred language id, which comes from preferences or from getLang's
     * response.
     */
    String empcode, langid, ecode, langname;
    SharedPreferences shared;
    /**
     * Key under which the preferred language id is stored in the "MyPrefs" preferences; every read
     * and write in this class uses it.
     */
    public static final String Langguage = "language";
    /**
     * Filled from the same loop as the list rows, so langidArr[i] belongs to row i; langArr is
     * filled only by sendDataToServer.
     */
    String[] langidArr, langArr;
    /**
     * Reused on every iteration of getLangList's parse loop, so after a response they hold the
     * last language in the array.
     */
    String lang_id, lang_name;
    private static final String TAG = PreferedActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefered);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Languages", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Non-cancelable, so the user cannot dismiss the spinner while a request is still pending.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv = (ListView) findViewById(R.id.myteamlist);
        // getString falls back to "" when no language has been stored yet, which sends the flow
        // below to getLang.
        langid = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE).getString(Langguage, "");
        // The list request is queued before the preference request, so both may be in flight at
        // once and share pDialog.
        LangList();

        // A locally stored language is pushed to the server, otherwise it is fetched from there
        if (langid == null || langid.equalsIgnoreCase("") || langid.isEmpty()) {
            getLang();
        } else {
            updateLang1();
        }

    }

    /**
     * Posts the current langid to the update endpoint on a background thread and reads the
     * "Message" field of the reply.
     */
    private void sendDataToServer2() {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Runs on the worker thread; if the code is null or empty, nothing is sent.
                    empcode = Common.employeeCode(getApplicationContext());
                    if (empcode != null && !empcode.equalsIgnoreCase("")) {
                        JSONObject object = new JSONObject();

                        try {
                            // The same employee code is sent as both Ecode and UserID, along with
                            // the id from preferences.
                            object.put("Ecode", empcode);
                            object.put("LanguageID", langid);
                            object.put("UserID", empcode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The result is checked for null right after this call on the worker
                        // thread; null is reported with Common's image alert.
                        String langupdateResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/updateUserPreferedLanguage", object.toString(), PreferedActivity.this);
                        Log.d("msg", "langupdateResponse  " + langupdateResponse);
                        if (langupdateResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "langupdateResponse in null " + langupdateResponse);
                            // The alert is handed to handler instead of being shown from this
                            // worker thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(PreferedActivity.this);
                                }
                            });
                        }
                        if (langupdateResponse != null) {
                            dialog.dismiss();
                            Log.d("msg", "langupdateResponse in not null " + langupdateResponse);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(langupdateResponse);
                                String getStatus = jsonObject.getString("Message");
                                getStatus.equalsIgnoreCase("Failed");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored langid to the update endpoint with Volley. The Volley response and error
     * listeners both hide the shared spinner. A reply whose "Message" is "Failed", compared
     * without case, opens the retry alert from cancel.
     */
    private void updateLang1() {
        // Without a network, no request is queued and the internet alert is shown instead.
        if (Common.isNetworkAvaliable(PreferedActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/updateUserPreferedLanguage",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            hideDialog();

                            String status = null;
                            try {
                                // A reply that is not a JSON object, or has no "Message", throws
                                // JSONException here. The exception is only logged, so no alert
                                // appears.
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("Message");
                                if ("Failed".equalsIgnoreCase(status)) {
                                    cancel();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "lang response" + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // Any Volley failure, such as a timeout or an HTTP error status, is shown with
                    // the same internet alert used for having no connection.
                    Common.getAlertDialoginternet(PreferedActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    empcode = Common.employeeCode(getApplicationContext());
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("Ecode", empcode);
                    params.put("LanguageID", langid);
                    params.put("UserID", empcode);
                    Log.i(TAG, "update languagges " + params.toString());
                    return params;
                }
            };


            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Common.getAlertDialoginternet(PreferedActivity.this);
        }


    }

    /**
     * Shows a non-cancelable alert through handler, so it can be called from any thread. The user
     * must press OK to close it.
     */
    private void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PreferedActivity.this);
                builder.setMessage("Languagge Not Updated.Please try again")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // The listener is empty; pressing a builder button already closes the
                            // dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Guards the list load with a connectivity check. Any exception thrown while queuing is
     * logged, and the screen is left empty.
     */
    private void LangList() {
        try {

            if (ConnectionUtils.isNetworkAvailable(PreferedActivity.this)) {
                Log.d("msg", "calling senddata to server ");

                getLangList();


            } else {
                Common.getAlertDialoginternet(PreferedActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the get endpoint for the user's preferred language on a background thread and passes
     * the reply's "Message" to saveid.
     */
    private void sendDataToServer1() {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    empcode = Common.employeeCode(getApplicationContext());
                    if (empcode != null && !empcode.equalsIgnoreCase("")) {
                        JSONObject object = new JSONObject();

                        try {
                            object.put("Ecode", empcode);
                            object.put("UserID", empcode);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only Ecode and UserID are sent here; the server picks the language.
                        String langResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/getUserPreferredLanguage", object.toString(), PreferedActivity.this);
                        Log.d("msg", "getlangResponse  " + langResponse);
                        if (langResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "langResponse in null " + langResponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(PreferedActivity.this);
                                }
                            });
                        }
                        if (langResponse != null) {
                            dialog.dismiss();
                            Log.d("msg", "langResponse in not null " + langResponse);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(langResponse);
                                String getStatus = jsonObject.getString("Message");
                                // The raw "Message" string is stored as the language id, with no
                                // check for a failure text.
                                saveid(getStatus);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the preferred language when none is stored locally and saves it. The reply's
     * "Message" field is taken as the id. For example, {"Message":"3"} sets langid to "3" and
     * writes "3" under the language key.
     */
    private void getLang() {
        if (Common.isNetworkAvaliable(PreferedActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/getUserPreferredLanguage",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            hideDialog();
                            String status = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("Message");
                                // langid is updated in memory as well, so later calls in this
                                // activity see the fetched id without reading preferences again.
                                langid = status;
                                shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();

                                editor.putString(Langguage, langid);
                                // commit writes synchronously and returns only after the value is
                                // saved.
                                editor.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "lang response" + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(PreferedActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    empcode = Common.employeeCode(getApplicationContext());

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Ecode", empcode);
                    params.put("UserID", empcode);
                    Log.i(TAG, "get languagges " + params.toString());
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(request);
        } else {
            Common.getAlertDialoginternet(PreferedActivity.this);
        }
    }

    /**
     * Stores the given id under the language key through handler, so a worker thread can call it.
     */
    private void saveid(final String getlang) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();

                Log.d("mssg", "saving idddd" + getlang);
                editor.putString(Langguage, getlang);
                editor.commit();
            }
        });

    }

    /**
     * Loads the language master list on a background thread into the langidArr and langArr arrays.
     * A first element whose status is "Failed" switches the screen to the "No Records Found" text
     * instead.
     */
    private void sendDataToServer() {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    empcode = Common.employeeCode(getApplicationContext());
                    if (empcode != null && !empcode.equalsIgnoreCase("")) {
                        JSONObject object = new JSONObject();

                        try {
                            object.put("UserID", empcode);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only UserID is sent for the master list.
                        String langResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/getLanguageMaster", object.toString(), PreferedActivity.this);
                        Log.d("msg", "langResponse  " + langResponse);
                        if (langResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "langResponse in null " + langResponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(PreferedActivity.this);
                                }
                            });
                        }
                        if (langResponse != null) {
                            dialog.dismiss();
                            Log.d("msg", "langResponse in not null " + langResponse);
                            try {
                                JSONArray JArray = new JSONArray(langResponse);
                                final List<String> lang_id = new ArrayList<String>();
                                final List<String> lang_name = new ArrayList<String>();
                                // The status is read from the first element only. An empty array
                                // makes getJSONObject(0) throw, and that is caught below, so
                                // neither branch runs.
                                String status = JArray.getJSONObject(0).getString("status");
                                if (status.equalsIgnoreCase("Failed")) {

                                    // The view changes are posted through handler because this
                                    // code runs on the worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TextView tv_alert = (TextView) findViewById(R.id.norecords);
                                            tv_alert.setText("No Records Found");
                                            tv_alert.setVisibility(View.VISIBLE);
                                            lv.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    // The first element is parsed as a language too, so it must
                                    // also carry LanguageID and LanguageName. A missing key in any
                                    // element throws and leaves both arrays unchanged.
                                    for (int i = 0; i < JArray.length(); i++) {

                                        JSONObject langObject = JArray.getJSONObject(i);
                                        // Pulling items from the array
                                        String languageId = langObject.getString("LanguageID");
                                        String languageName = langObject.getString("LanguageName");


                                        lang_id.add(languageId);
                                        lang_name.add(languageName);
                                    }
                                    // toArray fills the presized array. For
                                    // [{"status":"success","LanguageID":"1","LanguageName":"English"}],
                                    // the result is langidArr = {"1"} and langArr = {"English"}.
                                    langidArr = new String[lang_id.size()];
                                    langidArr = lang_id.toArray(langidArr);

                                    langArr = new String[lang_name.size()];
                                    langArr = lang_name.toArray(langArr);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the language master list and binds it to the ListView. The caller checks the
     * network first, so this method itself does no connectivity check.
     */
    private void getLangList() {
        pDialog.setMessage("Please wait..");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/getLanguageMaster",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        hideDialog();
                        // The new list is created before parsing. If parsing fails, langlist stays
                        // empty, while the adapter already on the ListView keeps its old list.
                        langlist = new ArrayList<Languagges>();
                        String status = null;
                        try {
                            JSONArray JArray = new JSONArray(response);
                            final List<String> idList = new ArrayList<String>();
                            // Only the first element's status decides the outcome. Any value other
                            // than "success", compared without case, skips the binding, so the
                            // list shows nothing new.
                            status = JArray.getJSONObject(0).getString("status");

                            if (status.equalsIgnoreCase("success")) {

                                // Every element, including the first, becomes a Languagges row. An
                                // element missing either key throws JSONException, which aborts
                                // the whole list and leaves the adapter unset.
                                for (int i = 0; i < JArray.length(); i++) {

                                    JSONObject langObject = JArray.getJSONObject(i);
                                    // Pulling items from the array
                                    lang_id = langObject.getString("LanguageID");
                                    lang_name = langObject.getString("LanguageName");

                                    // idList is filled in the same order as langlist, so the ids
                                    // array passed to the adapter lines up with its rows.
                                    idList.add(lang_id);

                                    Languagges languagges = new Languagges(lang_id, lang_name);
                                    langlist.add(languagges);
                                }
                                langidArr = new String[idList.size()];
                                langidArr = idList.toArray(langidArr);

                                // A new adapter is created on each successful load and passed the
                                // id array built in this same loop.
                                adapter = new LanguagesAdapter1(PreferedActivity.this, langlist, langidArr);
                                lv.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "lang response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // A list-load failure shows the internet alert and leaves the list empty.
                Common.getAlertDialoginternet(PreferedActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                empcode = Common.employeeCode(getApplicationContext());

                HashMap<String, String> params = new HashMap<String, String>();
                // The list request sends only UserID, read from Common when Volley builds the
                // body.
                params.put("UserID", empcode);
                Log.i(TAG, "languagges " + params.toString());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen, the same as the toolbar back arrow; no result is returned to the
        // caller.
        finish();
    }

    /**
     * The isShowing guard lets overlapping requests call this without showing the spinner twice.
     * Because they share one dialog, the first reply to arrive hides it.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The isShowing guard makes repeated calls harmless, for example from a late reply after the
     * dialog is already gone.
     */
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
