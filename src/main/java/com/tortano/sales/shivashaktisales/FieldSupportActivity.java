/*
 * Loads the group list for the order whose ordercompcode, orderfineyear, orderdocmonth and
 * orederno values are saved in MyPrefs, and shows it in a searchable list through
 * FieldSupportAdapter. The adapter is given this activity as its GeoInterface, so its placeapi
 * calls land here and open the place picker. The picked place is reverse-geocoded and written to
 * MyPrefs under the order location keys, and CustomerNameActivity is then started with the from
 * extra passed on. A granted permission result under TAG_CODE_PERMISSION_LOCATION also opens the
 * picker.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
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
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.tortano.sales.shivashaktisales.adapter.FieldSupportAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New-order step after "booked by": pick who gave field support (the group list for the chosen
 * order form), then the customer's place. The place is stored for AddOrderActivity and the flow
 * goes on to CustomerNameActivity.
 */
public class FieldSupportActivity extends BaseActivity implements GeoInterface {
    private static final String TAG = FieldSupportActivity.class.getSimpleName();
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    private static final int PLACE_PICKER_REQUEST = 2;
    FieldSupportAdapter adapter;
    EditText inputSearch;
    TextView cleartxt, norecordstv;
    ListView lv;
    /**
     * Passed on to CustomerNameActivity unchanged, or as "nor" when the launching intent had none.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.neworder), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        from = getIntent().getStringExtra("from");
        lv = findViewById(R.id.list);
        norecordstv = findViewById(R.id.norecords);
        inputSearch = findViewById(R.id.searchtxt);
        cleartxt = findViewById(R.id.cleartxt);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSearch.setText("");
                // The adapter stays null until the group list loads, so both the clear button and
                // the watcher check for it before filtering.
                if (adapter != null) {
                    adapter.filter("");
                }
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole box rather than the Editable it was given and lowercases it with
                // the device locale; filtering runs on every edit, e.g. typing "ab" filters for
                // "a" and then for "ab".
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        // Without a connection no request is sent and the list stays empty; exceptions here are
        // only logged.
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getGroupList();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroupList() {
        dialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.sales-portal.example/Salesapp/getMyGroupList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jArray = new JSONArray(response);
                            // The status of the first element flags an empty or failed result; an
                            // empty array, or a first object without status, throws and is shown
                            // as no records.
                            String status = jArray.getJSONObject(0).getString("status");
                            // Case is ignored, e.g. "FAILED" and "no data found" both show no
                            // records.
                            if (status.equalsIgnoreCase("No Data found") || status.equalsIgnoreCase("failed")) {
                                norecordstv.setText("No Records Found");
                                norecordstv.setVisibility(View.VISIBLE);
                            } else {
                                List<MyTeam> list = new ArrayList<>();
                                // Otherwise every element, including the first, is read as a team
                                // member; a missing field in any element throws and discards the
                                // whole list.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject o = jArray.getJSONObject(i);
                                    String image = o.getString("empProfilePic");
                                    if (!image.contains("http")) {
                                        image = "https://".concat(image);
                                    }
                                    list.add(new MyTeam(o.getString("empName"), o.getString("empdesig"), image,
                                            o.getString("ecode"), o.getString("empbranch")));
                                }
                                norecordstv.setVisibility(View.GONE);
                                // Replaces any earlier adapter, and the search handlers filter
                                // whichever adapter is current.
                                adapter = new FieldSupportAdapter(FieldSupportActivity.this, list, FieldSupportActivity.this);
                                lv.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            norecordstv.setText("No Records Found");
                            norecordstv.setVisibility(View.VISIBLE);
                        }
                        Log.i(TAG, "field support response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Non-2xx statuses and timeouts also arrive here.
                dialog.dismiss();
                Common.getAlertDialoginternet(FieldSupportActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The order keys are read from MyPrefs at send time; a missing key sends an empty
                // string, and branch is always ALL.
                SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                String code = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("company", prefs.getString("ordercompcode", ""));
                params.put("branch", "ALL");
                params.put("finyear", prefs.getString("orderfineyear", ""));
                params.put("docmonth", prefs.getString("orderdocmonth", ""));
                params.put("orderno", prefs.getString("orederno", ""));
                params.put("ecode", code);
                params.put("userid", code);
                Log.i(TAG, "field support params" + params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Called by the adapter after a supporter is picked: opens the place picker for the
     * customer's location.
     */
    @Override
    public void placeapi() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // build can throw when Play services are missing or out of date; the catch logs the
            // error and shows the install or update alert instead of crashing.
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            Log.e("msg", String.format("PlacePicker Exception: %s", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data goes on; cancelling the picker leaves the user
        // on this screen with nothing saved.
        if (requestCode != PLACE_PICKER_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        Place place = PlacePicker.getPlace(this, data);
        if (place == null) {
            return;
        }
        double lat = place.getLatLng().latitude;
        double lng = place.getLatLng().longitude;
        String postal = "", city = "", country = "";
        try {
            // Asks for one address for the coordinates; if geocoding throws or finds nothing,
            // postal, city and country stay empty and the flow still continues.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address a = addresses.get(0);
                postal = a.getPostalCode();
                city = a.getLocality();
                country = a.getCountryName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("orderlat", String.valueOf(lat));
        editor.putString("orderlong", String.valueOf(lng));
        // String.valueOf turns a null address into the text "null".
        editor.putString("orderadress", String.valueOf(place.getAddress()));
        // The Address getters can return null, and putString with null removes that key, so a
        // later reader gets its own default rather than an empty string.
        editor.putString("orderpostal", postal);
        editor.putString("ordercity", city);
        editor.putString("ordercountry", country);
        // commit writes synchronously, so the values are on disk before the next screen starts.
        editor.commit();
        Intent intent = new Intent(this, CustomerNameActivity.class);
        intent.putExtra("from", from != null ? from : "nor");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first requested permission under this code opens the picker; a
        // denial or an empty result, as after a cancelled dialog, does nothing.
        if (requestCode == TAG_CODE_PERMISSION_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            placeapi();
        }
    }
}
