/*
 * Shows the brief attribute list of one product. onCreate reads the product id, name, category and
 * image URL stored in the "MyPrefs" shared preferences and puts the name, category and image in
 * the header. getDescList then checks connectivity and calls sendDataToServer1. That method POSTs
 * productID, LanguageID and UserID through the application-wide Volley queue and turns each
 * returned propertyName/propertyValue pair into one ListView row, or shows "No Records Found".
 * sendDataToServer makes the same call on a plain thread, but it only fills two string arrays or
 * shows the no-records notice.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.tortano.sales.shivashaktisales.adapter.ProductDescAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDescriptionActivity extends BaseActivity {
    private static final String TAG = ProductDescriptionActivity.class.getSimpleName();
    TextView productcattv,productnametv,norecordstv;
    ImageView  productimg;

    //shared prefs
    public static final String singleproductid="singleproductid";
    /**
     * Keys into "MyPrefs"; onCreate reads them with "" as the default, so a missing entry gives an
     * empty id, image URL, name or category.
     */
    public static final String singleproductimg="singleproductimg";
    public static final String singleproductname="singleproductname";
    public static final String singleproductcategory="singleproductcategory";

    String      productid;
    String       productimgstr;
    String       productname;
    String       productcat;
    /**
     * Created in onCreate and not cancelable, so the user cannot dismiss it while a request runs.
     */
    ProgressDialog pDialog;
    String langid;

    ListView lv;
    ProductDescAdapter1 adapter;
    /**
     * Filled only by sendDataToServer, and index i of both arrays comes from the same response
     * element.
     */
    String[] proertyValArr;
    String[] propertynameArr;
    /**
     * Backs the ListView; sendDataToServer1 rebuilds it on every response whose first status is
     * not "No Data Found".
     */
    ArrayList<Product>  productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Product Description");
        pDialog = new ProgressDialog(ProductDescriptionActivity.this);
        pDialog.setCancelable(false);
        mToolbar.setNavigationIcon(R.mipmap.arrowback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow opens ProductLocationActivity and clears the activities above
                // it, while the back key only finishes this screen.
                Intent i=new Intent(getApplicationContext(),ProductLocationActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        productimg=(ImageView)findViewById(R.id.userimage);

        productcattv=(TextView) findViewById(R.id.singledesignationtv);
        productnametv=(TextView) findViewById(R.id.singleaccountname);
        norecordstv=(TextView) findViewById(R.id.norecords);
        lv=(ListView)findViewById(R.id.list);
        // The product fields read below come from this preferences file.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        productid=sharedpreferences.getString(singleproductid,"");
        productimgstr=sharedpreferences.getString(singleproductimg,"");
        productname=sharedpreferences.getString(singleproductname,"");
        productcat=sharedpreferences.getString(singleproductcategory,"");

        productnametv.setText(productname);
        productcattv.setText(productcat);
        Glide.with(getApplicationContext()).load(productimgstr).into(productimg);

        getDescList();

    }

    /**
     * Sends the request only when a network is available; otherwise it shows the internet alert.
     * Any exception thrown here is only logged.
     */
    private void getDescList() {
        try{
            if(ConnectionUtils.isNetworkAvailable(ProductDescriptionActivity.this)){
                Log.d("msg","calling senddata to server ");
                sendDataToServer1();
            }else Common.getAlertDialoginternet(ProductDescriptionActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the product request on a new thread with its own CustomProgressDialog. empcode and
     * langid are read on that thread, and nothing is sent when empcode is null or empty. View
     * changes after the call go through handler.post rather than being made on the worker thread.
     */
    private void sendDataToServer() {

        try{
            final CustomProgressDialog customProgressDialog=new CustomProgressDialog(this);
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    empcode= Common.employeeCode(getApplicationContext());
                    langid= Common.getLangid(getApplicationContext());
                    // Check that the employee code is set
                    if(empcode!=null&&!empcode.equalsIgnoreCase("")){
                        String stringResponse=null;
                        JSONObject jsonParams=new JSONObject();
                        try {
                            jsonParams.put("productID",productid);
                            jsonParams.put("LanguageID",langid);
                            jsonParams.put("UserID",empcode);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        stringResponse=WebserviceFactory.getInstance().getLoginResponse("https://portal.example/Salesapp/getProductBriefInfo",jsonParams.toString(),ProductDescriptionActivity.this);
                        Log.d("msg","productResponse"+stringResponse);
                        // A null result means the call returned nothing; an alert is posted and no
                        // parsing happens.
                        if(stringResponse==null){
                            customProgressDialog.dismiss();
                            Log.d("msg","productResponse in null "+stringResponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(ProductDescriptionActivity.this);
                                }
                            });


                        }
                        if(stringResponse!=null){
                            customProgressDialog.dismiss();
                            Log.d("msg","productResponse in not null "+stringResponse);
                            String jsonResponse = stringResponse;
                            try {
                                JSONArray jsonArray = new JSONArray(jsonResponse);
                                List<String> productnamelist=new ArrayList<>();
                                List<String>  productvallist=new ArrayList<>();

                                // Only the first element's status is checked. Otherwise every
                                // element must carry propertyName and propertyValue, or
                                // JSONException stops parsing and both arrays keep their earlier
                                // values.
                                if(jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("No Data Found")){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            norecordstv.setText("No Records Found");
                                            norecordstv.setVisibility(View.VISIBLE);
                                            lv.setVisibility(View.GONE);
                                        }
                                    });

                                }else{
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject currentObj = jsonArray.getJSONObject(i);
                                        String  propertyname = currentObj.getString("propertyName");
                                        String   propertyval = currentObj.getString("propertyValue");

                                        productnamelist.add(propertyname);
                                        productvallist.add(propertyval);
                                    }
                                    // toArray copies each list into a pre-sized array of the same
                                    // length, so both arrays line up index for index.
                                    propertynameArr=new String[productnamelist.size()];
                                    propertynameArr=productnamelist.toArray(propertynameArr);

                                    proertyValArr=new String[productvallist.size()];
                                    proertyValArr=productvallist.toArray(proertyValArr);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }

                    }

                }
            });
            thread.start();

        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Checks the network again, then adds the request to AppController's shared queue. Volley runs
     * both listeners on the main thread, so they update the views directly.
     */
    private void sendDataToServer1() {
        if(Common.isNetworkAvaliable(ProductDescriptionActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://portal.example/Salesapp/getProductBriefInfo",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The dialog closes first, so it goes away whatever the parsing below
                            // does.
                            hideDialog();

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array makes getJSONObject(0) throw. The exception is
                                // caught and the no-records notice is shown.
                                if(jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("No Data Found")){
                                    norecordstv.setText("No Records Found");
                                    norecordstv.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);

                                }else{
                                    // Each element becomes Product(propertyName, propertyValue) in
                                    // response order. The first element must also hold a "status"
                                    // key, because the check above reads it.
                                    productList=new ArrayList<Product>();
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject currentObj = jsonArray.getJSONObject(i);
                                        String  propertyname = currentObj.getString("propertyName");
                                        String   propertyval = currentObj.getString("propertyValue");
                                        Product  product=new Product(propertyname,propertyval);
                                        productList.add(product);

                                    }

                                    adapter=new ProductDescAdapter1(ProductDescriptionActivity.this,productList);
                                    lv.setAdapter(adapter);


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any parse failure, such as malformed JSON or a missing key in
                                // any element, hides the list and shows the no-records text.
                                norecordstv.setText("No Records Found");
                                norecordstv.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }


                            Log.i(TAG, "product response"+response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    hideDialog();
                    // Every Volley error, whatever its cause, shows the same internet alert.
                    Common.getAlertDialoginternet(ProductDescriptionActivity.this);
                }
            }) {

                // Volley calls this when it builds the POST body, so empcode and langid are read
                // at send time and the map is sent form-encoded. productid is "" if the preference
                // was never stored.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    empcode= Common.employeeCode(getApplicationContext());
                    langid= Common.getLangid(getApplicationContext());

                    Map<String, String>  params = new HashMap<String, String>();

                    params.put("productID",productid);
                    params.put("LanguageID",langid);
                    params.put("UserID",empcode);


                    Log.i(TAG, "products desc req " + params.toString());
                    return params;
                }


            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }else  Common.getAlertDialoginternet(ProductDescriptionActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Only finishes, which returns to the screen below in the back stack, unlike the toolbar
        // arrow.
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
        // Dismisses the dialog if it is still showing, for example when the screen closes before
        // the response arrives.
        if(pDialog!=null) {
            hideDialog();
        }

    }

}
