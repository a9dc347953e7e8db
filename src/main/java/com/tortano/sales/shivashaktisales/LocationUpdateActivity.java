/*
 * Lets the user pick a company, state, branch location, department and designation from five
 * cascading spinners, then saves those choices to the "MyPrefs" shared preferences. onCreate loads
 * the company list. Choosing a real entry in one spinner sends a Volley POST whose response fills
 * the next spinner, in the order company, state, location, department, designation. Each load
 * builds a matching pair of name and code lists that both begin with a "Select"/"0" placeholder,
 * so one spinner position indexes both lists. The selection fields are shared by the spinner
 * listeners, the request parameter builders and the save button, and one progress dialog and one
 * request queue serve every request.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadImageTask.Listener so the employee photo requested in onCreate comes back through
 * onImageLoaded or onError.
 */
public class LocationUpdateActivity extends BaseActivity implements LoadImageTask.Listener{

    private static final String TAG = "LocationUpdateActivity";
    TextView accountname,name,desig,desitv;
    /**
     * Header views that onCreate fills with the employee name and designation read through Common.
     */
    TextView empheardetxt,empdesiheatxt;
    Toolbar toolbar;
    ImageView empimg;
    /**
     * employeecode is posted as userid in every request; onCreate first reads it from the intent
     * and then replaces it with Common.employeeCode. designation is replaced the same way with
     * Common.getDesignation. empname and imgge keep their intent values and are passed back on up
     * navigation.
     */
    String   employeecode, companyvalue, locationvalue, departmentvalue,company,location,department,designation,
            deptcode,profileemail,workingstatus,contactno,serviceimg,imgge
            ,emp_image,compcode,employeename,empname,officalemail;
    String destivstr,accountstr;
    /**
     * A single dialog serves all five loaders; showDialog and hideDialog check isShowing, so a
     * repeated show or dismiss is skipped.
     */
    private ProgressDialog pDialog;
    /**
     * Created once in getcompanyDetails, reused by every later loader and stopped in onDestroy.
     */
    private RequestQueue rQueue;


    //SharedPreferences
    SharedPreferences sharedpreferences;
    /**
     * File name and keys the save button writes under. They are public static, so code outside
     * this class can refer to the same keys.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String CompanyName = "companyname";
    public static final String Companycode = "companycode";
    public static final String Location_ = "location";
    public static final String Locationcode = "locationcode";
    public static final String DepartmentCode = "deptcode";
    public static final String Departmentname = "deptname";
    public static final String Designation = "designation";
    public static final String DesignationCode = "designcode";
    public static final String STATENAME = "statename";
    public static final String STATECODE = "statecode";

    //Spinners
    Spinner sp_company,sp_state,sp_location,sp_department,sp_designation;
    /**
     * Current choice per spinner. A code holds "0" while the placeholder is chosen. A name keeps
     * its last value, or null after a company change, and is saved as it stands.
     */
    String selected_sp_company_code,selected_sp_company_name,selected_sp_department_code,
            selected_sp_department_name,selected_sp_designation_code,selected_sp_designation_name,designationvalue,
            selected_sp_state_code,selected_sp_state_name,selected_sp_location_code,selected_sp_location_name;

    //Spinner adapters
    ArrayAdapter<String> adap_sp_company,adap_sp_state,adap_sp_location,adap_sp_department,adap_sp_designation;
    /**
     * Matching lists: entry i of a name list labels entry i of its code list, and index 0 is the
     * placeholder in both. Each loader replaces its pair with new lists before it sends its
     * request.
     */
    ArrayList<String> arr_companycode,arr_companyname,state_code_list,state_name_list,department_code_list,department_name_list,designation_code_list,
            designation_name_list,location_code_list,location_name_list;



    //Buttons
    Button   save,cancel;
    /**
     * Sets up views, reads identity data, shows the header and photo, starts the company load, and
     * only then attaches the listeners. Volley delivers responses on the main thread after
     * onCreate returns, so the listeners already exist when the first list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.setActionBar("Update Profile",toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation returns to SettingsActivity with the header data and calls finish,
                // so this screen is not kept on the back stack.
                Intent move = new Intent(getApplicationContext(),SettingsActivity.class);
                move.putExtra("EmpName",empname);
                move.putExtra("EmpDesignation",designation);
                move.putExtra("EmpCode",employeecode);
                move.putExtra("EmpImage",imgge);
                startActivity(move);
                finish();
            }
        });



        sp_company = (Spinner)findViewById(R.id.sp_company);
        sp_state = (Spinner)findViewById(R.id.sp_state);
        sp_location = (Spinner)findViewById(R.id.sp_location);
        sp_designation = (Spinner)findViewById(R.id.sp_designation);
        sp_department = (Spinner)findViewById(R.id.sp_department);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // The code and designation read here are overwritten a few steps later by the Common
        // lookups; only the name and image extras survive.
        Intent intent = getIntent();
        employeecode= intent.getStringExtra("EmpCode");
        designation = intent.getStringExtra("EmpDesignation");
        empname = intent.getStringExtra("EmpName");
        imgge = intent.getStringExtra("EmpImage");

        empimg=(ImageView) findViewById(R.id.singleimage);
        empheardetxt=(TextView) findViewById(R.id.singleaccountname);
        empdesiheatxt=(TextView) findViewById(R.id.singledesignationtv);
        cancel=(Button) findViewById(R.id.btn_cancel);
        save = (Button)findViewById(R.id.btn_save);

        // accountstr and employeename both come from Common.getEmployeeName, and destivstr and
        // designation both come from Common.getDesignation.
        accountstr = Common.getEmployeeName(getApplicationContext());
        employeecode = Common.employeeCode(getApplicationContext());
        destivstr = Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());
        deptcode = Common.getDeptcode(getApplicationContext());
        compcode = Common.getCompanycode(getApplicationContext());
        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());


        empheardetxt.setText(employeename);
        empdesiheatxt.setText(designation);
        // The image reference comes from Common.employeeImage rather than the intent; the bitmap
        // arrives later through onImageLoaded.
        new LoadImageTask(LocationUpdateActivity.this).execute(emp_image);

        // Starts the cascade. The listeners below read the lists only when a spinner reports a
        // selection, so it does not matter that the lists are still unset at this point.
        companyDetails();

        // Position 0 of every spinner is the "Select" placeholder
        sp_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder: only the code is reset to "0", and the name keeps
                // its previous value.
                if (i==0){
                    selected_sp_company_code = "0";
                }else {
                    // arr_companycode lines up with the adapter's arr_companyname. For example,
                    // the response [{company_code C1, company_name Alpha}] gives names [Select,
                    // Alpha] and codes [0, C1], so i = 1 yields C1.
                    selected_sp_company_code = arr_companycode.get(i);
                    selected_sp_company_name = sp_company.getSelectedItem().toString();
                    // A new company reloads the state list and clears the spinners further down,
                    // along with their selected names and codes.
                    selected_sp_state_name = null;
                    selected_sp_location_code = "0";
                    selected_sp_location_name = null;
                    selected_sp_department_code = "0";
                    selected_sp_department_name = null;
                    selected_sp_designation_code = "0";
                    selected_sp_designation_name = null;
                    // Removing the adapters empties the lower spinners, so entries left from the
                    // previous company cannot be picked before their lists reload.
                    sp_location.setAdapter(null);
                    sp_department.setAdapter(null);
                    sp_designation.setAdapter(null);
                    // The state request reads selected_sp_company_code when Volley builds its
                    // body, so the code must already be set, as it is just above.
                    stateDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    selected_sp_state_code = "0";
                }else {
                    // state_code_list is rebuilt together with the adapter's name list, so
                    // position i maps to the matching state code.
                    selected_sp_state_code = state_code_list.get(i);
                    selected_sp_state_name = sp_state.getSelectedItem().toString();
                    // Loads locations for the chosen company and state. The department and
                    // designation choices are left as they are until new lists replace them.
                    locationDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    selected_sp_location_code = "0";
                }else {
                    // Location codes come from bm_code in the same order as the displayed bm_name
                    // entries.
                    selected_sp_location_code = location_code_list.get(i);
                    selected_sp_location_name = sp_location.getSelectedItem().toString();
                    // The department request posts only the employee code, so its list does not
                    // depend on which location was chosen.
                    departmentDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    selected_sp_department_code = "0";
                }
                else {
                    // The department code chosen here is the only selection sent with the
                    // designation request.
                    selected_sp_department_code = department_code_list.get(i);
                    selected_sp_department_name = sp_department.getSelectedItem().toString();
                    designationDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    selected_sp_designation_code = "0";
                }
                else {
                    // Designation is the last step of the cascade, so no further load is started.
                    selected_sp_designation_code = designation_code_list.get(i);
                    selected_sp_designation_name = sp_designation.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MyPrefs in private mode, so the file belongs to this app.
                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();

                // Writes whatever the fields hold. SharedPreferences.Editor treats putString with
                // a null value as remove, so a name that is still null deletes any older value
                // under that key.
                editor.putString(CompanyName, selected_sp_company_name);
                editor.putString(Companycode, selected_sp_company_code);
                editor.putString(Location_, selected_sp_location_name);
                editor.putString(Locationcode, selected_sp_location_code);
                editor.putString(DepartmentCode, selected_sp_department_code);
                editor.putString(Departmentname, selected_sp_department_name);
                editor.putString(Designation, selected_sp_designation_name);
                editor.putString(DesignationCode, selected_sp_designation_code);
                editor.putString(STATECODE, selected_sp_state_code);
                editor.putString(STATENAME,selected_sp_state_name);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen already sees the new values.
                editor.apply();

                // Unlike the toolbar arrow, this passes no extras and does not call finish, so
                // this screen stays under SettingsActivity.
                Intent moves = new Intent(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this,SettingsActivity.class);
                startActivity(moves);
                Toast.makeText(LocationUpdateActivity.this, "Saved Successfully", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*********************Company Details******************************/
    private void companyDetails()
    {
        // Each wrapper checks connectivity through Common first. Without a connection the user
        // gets Common's no-internet alert, no request is sent, and the next spinner stays as it
        // was.
        if(Common.isNetworkAvaliable(this))
        {
            getcompanyDetails();
        }else{
            Common.getAlertDialoginternet(this);
        }
    }

    /*******************Location details***************************/
    private void locationDetails()
    {
        // Called only after a real state is picked; it leaves the current location spinner in
        // place until a response replaces its adapter.
        if(Common.isNetworkAvaliable(this))
        {
            getlocationDetails();
        }
        else{
            Common.getAlertDialoginternet(this);
        }
    }


    /************************Designation Details*****************************/
    private void designationDetails()
    {
        // Called only after a real department is picked.
        if(Common.isNetworkAvaliable(this))
        {
            getdesignationDetails();
        }else{
            Common.getAlertDialoginternet(this);
        }
    }

    /*************************Department Details*****************************/
    private void departmentDetails()
    {
        // Called only after a real location is picked.
        if(Common.isNetworkAvaliable(this))
        {
            getdepartmentDetails();
        }else{
            Common.getAlertDialoginternet(this);
        }
    }

    /* Get company details*/
    private void getcompanyDetails()
    {
        // The placeholder pair goes in first, so entries from the response start at index 1 in
        // both lists.
        arr_companycode = new ArrayList<String>();
        arr_companycode.add("0");
        arr_companyname = new ArrayList<String>();
        arr_companyname.add("Select");
        String edit = "Please wait..";
        pDialog.setMessage(edit);
        showDialog();

        // Builds the queue only if none exists yet; every later loader adds to this same queue.
        if(rQueue == null){rQueue = Volley.newRequestQueue(this);}

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getCompanyList",

                new Response.Listener<String>()
                {
                    @Override

                    public void onResponse(String s)
                    {
                        hideDialog();
                        try
                        {
                            // The body must be a JSON array of objects. A parse error or a missing
                            // key throws JSONException, which is caught and logged, so the adapter
                            // is not set for that response.
                            JSONArray json = new JSONArray(s);
                            for(int i = 0; i < json.length(); i++)
                            {
                                JSONObject company_data = json.getJSONObject(i);
                                String companycode = company_data.getString("company_code");
                                String companyname = company_data.getString("company_name");
                                // company_logo is read but not kept. Because getString throws when
                                // a key is absent, an entry without it still ends the parse.
                                company_data.getString("company_logo");
                                arr_companycode.add(companycode);
                                arr_companyname.add(companyname);
                            }
                            // The list always holds the placeholder, so after a full parse this
                            // test passes and the adapter is set, even for an empty array.
                            if (arr_companyname.size() > 0){
                                addCompanyValuestoSpinner();
                            }
                            Log.e("Company_respone===>_1",""+s);
                        } catch(JSONException err)
                        {
                            err.printStackTrace();
                        }
                        Log.e("Company_respone===>_1",""+s);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideDialog();
                // Any Volley failure, whether a timeout or a server error, shows the same
                // no-internet alert after the dialog is hidden.
                Common.getAlertDialoginternet(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this);
            }
        }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the POST body, so it sends the employee code
                // as it stands at send time, in the form field userid.
                params.put("userid",employeecode);
                Log.e("Company_Prameters===>_1",""+params.toString());
                return params;
            }
        };
        rQueue.add(stringRequest);
    }

    /* Add names to company spinner*/
    private void addCompanyValuestoSpinner()
    {
        // The adapter wraps the list itself, so the spinner shows arr_companyname as built by the
        // response handler.
        adap_sp_company = new ArrayAdapter<String>(this,R.layout.custom_spinner_item_,arr_companyname);
        adap_sp_company.setDropDownViewResource(R.layout.spinner_text);
        sp_company.setAdapter(adap_sp_company);
    }

    /*Get State details*/
    private void stateDetails()
    {
        // The state pair is rebuilt on every company change, so earlier states never mix with new
        // ones.
        state_name_list = new ArrayList<String>();
        state_name_list.add("Select");
        state_code_list = new ArrayList<String>();
        state_code_list.add("0");
        String west = "Please wait..";
        pDialog.setMessage(west);
        showDialog();

        // The URL carries a fixed compcode query value, while the form body also posts the
        // selected company code as compcode.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getStateList"+"?compcode=NFL",

                new Response.Listener<String>()
                {
                    @Override

                    public void onResponse(String s)
                    {
                        hideDialog();
                        try
                        {
                            JSONArray json = new JSONArray(s);
                            for(int i = 0; i < json.length(); i++)
                            {
                                JSONObject state_data = json.getJSONObject(i);
                                // State entries use the keys Scode and State. A missing key ends
                                // the parse the same way as in the company loader.
                                String statecode = state_data.getString("Scode");
                                String statename = state_data.getString("State");
                                state_name_list.add(statename);
                                state_code_list.add(statecode);
                            }
                            if (state_name_list.size() > 0){
                                addStateNamesSpinner();
                            }
                            Log.e("State_respone===>_1",""+s);
                        } catch(JSONException err)
                        {
                            err.printStackTrace();
                        }
                        Log.e("State_respone===>_1",""+s);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideDialog();
                Common.getAlertDialoginternet(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this);
            }
        }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                // Reads the company code at send time from the field the company listener set.
                params.put("compcode",selected_sp_company_code);
                params.put("userid",employeecode);
                Log.e("State_Prameters===>_1",""+params.toString());
                return params;
            }
        };
        // rQueue is already set here, because a company can only be picked after getcompanyDetails
        // created the queue and its response filled the company spinner.
        rQueue.add(stringRequest);

    }

    /*Addstates to Spinner*/
    private void addStateNamesSpinner()
    {
        // Setting a new adapter replaces any earlier state list on the spinner.
        adap_sp_state = new ArrayAdapter<String>(this,R.layout.custom_spinner_item_,state_name_list);
        adap_sp_state.setDropDownViewResource(R.layout.spinner_text);
        sp_state.setAdapter(adap_sp_state);
    }

    /*Get location Details*/
    private void getlocationDetails()
    {
        // The placeholder goes in first, so a bm_code from the response sits at the same index as
        // its bm_name.
        location_name_list = new ArrayList<String>();
        location_name_list.add("Select");
        location_code_list = new ArrayList<String>();
        location_code_list.add("0");
        String southwest = "Please wait..";
        pDialog.setMessage(southwest);
        showDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getBranchLocationList",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        hideDialog();
                        try
                        {
                            // The same parse rules as the company loader apply: a non-array body
                            // or a missing bm_code or bm_name leaves the location spinner without
                            // a new adapter.
                            JSONArray json = new JSONArray(s);
                            for(int i = 0; i < json.length(); i++)
                            {
                                JSONObject location_data = json.getJSONObject(i);
                                String locationcode = location_data.getString("bm_code");
                                String location_name = location_data.getString("bm_name");
                                location_name_list.add(location_name);
                                location_code_list.add(locationcode);
                            }
                            if (location_name_list.size() > 0){
                                addLocationNamesSpinner();
                            }
                            Log.e("Location_Response===>_2",""+s);
                        } catch(JSONException err)
                        {
                            err.printStackTrace();
                        }
                        Log.e("Location_Response===>_2",""+s);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideDialog();
                // A failure leaves the location spinner as it was and shows the no-internet alert.
                Common.getAlertDialoginternet(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this);
            }
        }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                // Sends both the company and the state code, each read from its selection field
                // when the body is built.
                params.put("compcode",selected_sp_company_code);
                params.put("statecode",selected_sp_state_code);
                params.put("userid",employeecode);
                Log.e("Location_Prameters===>_2",""+params.toString());
                return params;
            }
        };
        rQueue.add(stringRequest);
    }

    /*addLocationnames to Spinner*/
    private void addLocationNamesSpinner()
    {
        adap_sp_location = new ArrayAdapter<String>(this,R.layout.custom_spinner_item_,location_name_list);
        adap_sp_location.setDropDownViewResource(R.layout.spinner_text);
        // The location listener indexes location_code_list, which this adapter's name list was
        // built alongside.
        sp_location.setAdapter(adap_sp_location);
    }


/*Get department Details*/
    private void  getdepartmentDetails()
    {
        // Rebuilt each time a real location is picked, so repeated picks fetch and show a fresh
        // list.
        department_name_list = new ArrayList<String>();
        department_name_list.add("Select");
        department_code_list = new ArrayList<String>();
        department_code_list.add("0");
        String northwest = "Please wait..";
        pDialog.setMessage(northwest);
        showDialog();
        // Added to the queue without checking it, because this path is reachable only after the
        // company load created rQueue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getDeptList",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        hideDialog();
                        try
                        {
                            JSONArray json = new JSONArray(s);
                            for(int i = 0; i < json.length(); i++)
                            {
                                JSONObject department_data = json.getJSONObject(i);
                                // dept_code and dept_name fill the code and name lists in the same
                                // order.
                                String dept_code = department_data.getString("dept_code");
                                String deptname = department_data.getString("dept_name");
                                department_name_list.add(deptname);
                                department_code_list.add(dept_code);
                            }
                            if (department_name_list.size() > 0){
                                addDepartmentNamesSpinner();
                            }
                            Log.e("Department_response===>_3",""+s);
                        } catch(JSONException err)
                        {
                            err.printStackTrace();
                        }
                        Log.e("Department_response===>_3",""+s);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideDialog();
                Common.getAlertDialoginternet(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this);
            }
        }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                // Only the employee code is sent; the chosen company, state and location are not
                // part of this request.
                params.put("userid",employeecode);
                Log.e("Department_parameters===>_3",""+params.toString());
                return params;
            }
        };
        rQueue.add(stringRequest);
    }

    private void addDepartmentNamesSpinner()
    {
        adap_sp_department = new ArrayAdapter<String>(this,R.layout.custom_spinner_item_,department_name_list);
        adap_sp_department.setDropDownViewResource(R.layout.spinner_text);
        // Setting the adapter lets the department listener read department_code_list by position.
        sp_department.setAdapter(adap_sp_department);
    }
/*Get Designation Details*/
    private void  getdesignationDetails()
    {
        // The code list is filled before the name list here, but both start with the placeholder,
        // so they stay aligned.
        designation_code_list = new ArrayList<String>();
        designation_code_list.add("0");
        designation_name_list= new ArrayList<String>();
        designation_name_list.add("Select");
        String centerwest = "Please wait..";
        pDialog.setMessage(centerwest);
        showDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/admin/getDesigList",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        hideDialog();
                        try
                        {
                            JSONArray json = new JSONArray(s);
                            for(int i = 0; i < json.length(); i++)
                            {
                                JSONObject Designation_data = json.getJSONObject(i);
                                // Each entry needs desig_code and desig_name; a missing one throws
                                // and stops the loop, so no adapter is set.
                                String designcode = Designation_data.getString("desig_code");
                                String designame = Designation_data.getString("desig_name");
                                designation_code_list.add(designcode);
                                designation_name_list.add(designame);
                            }
                            if (designation_name_list.size() > 0){
                                addDesignationNamesSpinner();
                            }
                            Log.e("Designation_Response==>_4",""+s);
                        } catch(JSONException err)
                        {
                            err.printStackTrace();
                        }
                        Log.e("Designation_Response==>_4",""+s);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideDialog();
                Common.getAlertDialoginternet(com.tortano.sales.shivashaktisales.LocationUpdateActivity.this);
            }
        }){
            @Override
            protected Map<String,String> getParams()throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                params.put("userid",employeecode);
                // The department code narrows the designation list; it is read at send time from
                // the department listener's field.
                params.put("deptcode",selected_sp_department_code);
                Log.e("Designation_parameters==>_4",""+params.toString());
                return params;
            }
        };
        rQueue.add(stringRequest);
    }
    /*Add designation Names to Spinner*/
    private void addDesignationNamesSpinner()
    {
        adap_sp_designation = new ArrayAdapter<String>(this,R.layout.custom_spinner_item_,designation_name_list);
        adap_sp_designation.setDropDownViewResource(R.layout.spinner_text);
        // This is the last spinner the cascade fills; its listener only records the choice.
        sp_designation.setAdapter(adap_sp_designation);
    }


    /*Method to show dialog()*/
    private void showDialog()
    {
        // Several loaders can be in flight at once, so the check keeps a second request from
        // calling show on the open dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /*Method to hide dialog()*/
    private void hideDialog() {
        // Any finished request hides the dialog, even if another request is still pending.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window.
        if (pDialog != null)
            hideDialog();
        // Stopping the queue halts its dispatcher threads, so no further queued requests are
        // processed after the screen is gone.
        if (rQueue != null)
            rQueue.stop();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Called by LoadImageTask with the downloaded bitmap, which replaces the header image.
        empimg.setImageBitmap(bitmap);
    }

    /**
     * A failed photo load leaves the image view as the layout set it.
     */
    @Override
    public void onError() {

    }
}
