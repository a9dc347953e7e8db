/*
 * Lists the sub categories for a daily work category picked on an earlier screen, fetched from a
 * server with a POST request. The category comes from the "MyPrefs" shared preferences, read from
 * the edit key or the normal key depending on the stored "from" value. onCreate sets up navigation
 * and the add button, then calls categoriesDetails, which checks the network, reads the department
 * and designation codes and sends the request. The response callback builds categoriesArr, and
 * showingCategories either fills the list through CategoriesAdapter or, for fewer than two
 * entries, stores the value and moves to the next screen. Back navigation returns to
 * CategoriesActivity with the earlier selections.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortano.sales.shivashaktisales.adapter.CategoriesAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoriesActivity extends BaseActivity{
    /**
     * deptcode and designcode are filled in categoriesDetails just before the request is built,
     * and getParams reads them afterwards.
     */
    LinearLayout cont_linear; String deptcode,designcode;
    private static final String TAG = SubCategoriesActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    CategoriesAdapter adapter ;
    String category;
    /**
     * Keys into the "MyPrefs" shared preferences; the edit keys are read and written instead of
     * the plain ones when DARFrom holds "edit".
     */
    public static final String darSubCategory = "darSubCategory";
    public static final String darCategory = "darcategory";
    public static final String DARFrom = "darFrom";
    public static final String OtherWorkList = "otherWorksList";
    String fromvalue;
    public static final String editdarCategory = "editdarCategory";
    public static final String editdarSubCategory = "editdarSubCategory";
    String [] categoriesArr;
    SharedPreferences sharedpreferences,sharedpreferences1;
    String Subcategory;
    /**
     * Passed to CategoriesAdapter to tell it which screen is using it.
     */
    String from="subcategory";
    String [] numericArr;
    String edit;
    FloatingActionButton fab;
    String otherworks ;
    List<String> otherworkList;
    /**
     * Previous category and sub category choices received through the intent and passed back or
     * forward, so the other screens can restore them.
     */
    String selected_cat=null;
    String selected_sub_cat=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity),toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the category screen rather than just finishing, carrying the earlier
                // choices so that screen can preselect them.
                Intent cate = new Intent(SubCategoriesActivity.this.getApplicationContext(), CategoriesActivity.class);
                cate.putExtra("dar_cat",selected_cat);
                cate.putExtra("dar_sub_cat",selected_sub_cat);
                startActivity(cate);
                finish();
            }
        });
        cont_linear = (LinearLayout) findViewById(R.id.conti_lay);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        //Getting DAR Form Category
        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        fromvalue = shared.getString(DARFrom, "");
        // With the default "", a missing DARFrom still reaches the else branch and reads
        // darCategory; category stays null only when fromvalue is exactly one or more spaces equal
        // to " ".
        if(!fromvalue.equalsIgnoreCase(" ")) {
            if (fromvalue.equalsIgnoreCase("edit")) {
                category = shared.getString(editdarCategory, "");
            } else{
                category = shared.getString(darCategory, "");
            }

        }

        Intent intentmain = getIntent();
        // The sub category extra is read only when the category extra is present, so both stay
        // null on a fresh entry.
        if(intentmain.hasExtra("dar_cat")){
            selected_cat = intentmain.getStringExtra("dar_cat");
            selected_sub_cat = intentmain.getStringExtra("dar_sub_cat");
        }

        fab = (FloatingActionButton) findViewById(R.id.fabAdd);
        // The add button and the in-memory list of typed works exist only for the "Others"
        // category, so the dialog below is reachable only then.
        if("Others".equalsIgnoreCase(category)){
            otherworkList = new ArrayList<>();
            fab.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SubCategoriesActivity.this);
                alert.setMessage("Enter Other works");
                final EditText input = new EditText(SubCategoriesActivity.this);
                input.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                alert.setView(input);
                alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        otherworks = input.getText().toString();

                        // Empty input is ignored; otherwise the text is appended and the server
                        // list is fetched again, because the adapter is rebuilt only from a fresh
                        // response.
                        if (otherworks.length()>0 && !otherworks.equalsIgnoreCase("")) {
                            otherworkList.add(otherworks);
                            categoriesDetails();
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });
        // Loads the list once on start; later loads come only from the add dialog.
        categoriesDetails();
    }
    private void categoriesDetails() {
        try {
            // The codes must be read before sendingDataServer1, because getParams uses them when
            // the request is sent. Without a network connection, no request is made.
            if (ConnectionUtils.isNetworkAvailable(SubCategoriesActivity.this)) {
                deptcode = Common.getDeptcode(this.getApplicationContext());
                designcode =Common.getDesignationcode(this.getApplicationContext());
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(SubCategoriesActivity.this);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendingDataServer1(){
        pDialog.setMessage("Please wait..");
        showDialog();
        // Final so the anonymous request class can read it in getParams; the same code is sent as
        // both Ecode and UserId.
        final String ecode=Common.employeeCode(this.getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/Salesapp/getDarworksubCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden first, so the progress dialog closes even when parsing fails.
                hideDialog();
                try
                {
                    JSONObject jObjRes = new JSONObject(response);
                    List<String > categoriesList = new ArrayList<String>();
                    JSONArray arrayJson = jObjRes.getJSONArray("subCategories");
                    for (int i = 0; i < arrayJson.length(); i++) {
                        // Subcategory ends up holding the last server entry and keeps its value
                        // from earlier responses if this array is empty.
                        Subcategory = arrayJson.get(i).toString();
                        categoriesList.add(arrayJson.get(i).toString());
                    }
                    // Typed works go after the server entries, so for example two server items
                    // plus one typed work give a three-item list.
                    if(otherworkList!= null && otherworkList.size()>0) {
                        categoriesList.addAll(otherworkList);
                    }
                    // The no-records view appears only when the last server entry is an empty
                    // string; an empty array still goes to showingCategories with zero items.
                    if(Subcategory!=null&&Subcategory.equalsIgnoreCase("")){
                        TextView noRecords=(TextView)findViewById(R.id.norecords);
                        TextView text=(TextView)findViewById(R.id.text);text.setVisibility(View.INVISIBLE);
                        noRecords.setVisibility(View.VISIBLE);
                    }
                    else {
                        categoriesArr = new String[categoriesList.size()];
                        categoriesArr = categoriesList.toArray(categoriesArr);
                        Log.d("msg", "categoriesarr " + categoriesArr);
                        showingCategories();
                    }
                    Log.d("msg", "categoriesList " + categoriesList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON, or that has no subCategories array, shows the
                    // no-records view instead of the list.
                    findViewById(R.id.text).setVisibility(View.INVISIBLE);
                    findViewById(R.id.norecords).setVisibility(View.VISIBLE);
                }
                Log.i(TAG, "sub categories response" +response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Any network or server error shows the same dialog as having no connection.
                Common.getAlertDialoginternet(SubCategoriesActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Ecode", ecode);
                params.put("DeptCode",deptcode);
                params.put("DesigCode", designcode);
                params.put("UserId",ecode);
                params.put("workcat",category);
                Log.e(TAG, "sub categories params" + params.toString());
                return params;
            }
        };
        // Queued on the app-wide Volley queue; the listeners above run when the reply arrives.
        AppController.getInstance().addToRequestQueue(strReq);

    }

    private void showingCategories(){
        ListView listView =(ListView)findViewById(R.id.list);
        // A list is shown only for two or more entries. For example, three entries fill the list,
        // one entry is stored directly and zero entries store a single space.
        if(categoriesArr!=null && categoriesArr.length>1) {
            // When both earlier choices were passed in, the adapter gets them so it can restore
            // the selection; otherwise it gets the typed-works list.
            if(selected_cat!=null && selected_sub_cat!=null) {
                adapter= new CategoriesAdapter(SubCategoriesActivity.this, categoriesArr, from, edit, numericArr, cont_linear, selected_cat, selected_sub_cat);
                listView.setAdapter(adapter);
            }else{
                adapter= new CategoriesAdapter(SubCategoriesActivity.this, categoriesArr, from, edit, numericArr, cont_linear, otherworkList);
                listView.setAdapter(adapter);
            }

        }else {
            // A single (or no) sub category: store it and skip the selection screen
            if(categoriesArr!=null&&fromvalue!=null){
                // In edit mode the value goes under the edit key and the edit screen opens with
                // the earlier choices. Otherwise it goes under darSubCategory and the from-time
                // screen opens.
                if (fromvalue.equalsIgnoreCase("edit")) {
                    Intent obj=new Intent(this, EditDetailDarActivity.class);
                    shared= getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor=shared.edit();
                    if(categoriesArr.length==1) {
                        editor.putString(editdarSubCategory, categoriesArr[0]);
                    }else{
                        editor.putString(editdarSubCategory, " ");
                    }
                    editor.apply();
                    // skipflag tells the next screen that this selection step was passed over
                    // automatically.
                    obj.putExtra("skipflag","true");
                    obj.putExtra("dar_cat",selected_cat);
                    obj.putExtra("dar_sub_cat",selected_sub_cat);
                    // This activity is not finished here, so it stays on the back stack.
                    startActivity(obj);}
                else {
                    Intent obj=new Intent(this, FromTimeActivity.class);
                    shared= getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor=shared.edit();
                    if(categoriesArr.length==1) {
                        editor.putString(darSubCategory, categoriesArr[0]);
                    }else{
                        editor.putString(darSubCategory, " ");
                    }
                    editor.apply();
                    obj.putExtra("skipflag","true");
                    startActivity(obj);
                }
            }


        }

    }

    @Override
    public void onBackPressed(){
        Intent cate = new Intent(SubCategoriesActivity.this.getApplicationContext(), CategoriesActivity.class);
        // CLEAR_TOP removes activities above an existing CategoriesActivity instead of stacking a
        // new one. NEW_TASK is present because the intent is built from the application context.
        cate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cate.putExtra("dar_cat",selected_cat);
        cate.putExtra("dar_sub_cat",selected_sub_cat);
        startActivity(cate);
        finish();
    }

    private void showDialog() {
        // The isShowing guards make repeated show or hide calls harmless, for example hiding in
        // both a callback and onDestroy.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity goes away, such as when leaving
        // before the response arrives, so it is not left attached to a destroyed window.
        if (pDialog != null)
        {
            hideDialog();
        }
    }

}
