/*
 * Lists team members and, when one is tapped, switches the app's current user to that member. A
 * tap records the member's code in teamEcode and calls getUserProfile, which posts that code
 * through the AppController request queue. A successful reply is parsed into the st_ fields. Only
 * a member whose working status is "Working" is passed to AppController.setUserInfo and to
 * saveUser, which writes the "MyPrefs" keys and opens DashboardActivity. filter narrows the shown
 * list by name, rebuilding it from a copy taken in the constructor.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.DashboardActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.Master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterMyTeamAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * myteamlist is the caller's list and filter changes it in place; arraylist is a snapshot
     * taken in the constructor and is what filter rebuilds from.
     */
    private List<Master> myteamlist = null;
    private ArrayList<Master> arraylist;
    SharedPreferences sharedpreferences;
    /**
     * Keys in the "MyPrefs" preferences that saveUser overwrites with the selected member's
     * values.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Employeecode = "employeecode";
    public static final String Role = "role";
    public static final String MTrackerRole = "mtrackerrole";
    public static final String EmployeeName = "empname";
    public static final String Company = "companyname";
    public static final String Companycode = "companycode";
    public static final String Designation = "designation";
    public static final String Emppic = "emppic";
    public static final String Location = "location";
    public static final String WorkingStatus = "workingstatus";
    public static final String DesignationCode = "designcode";
    public static final String DepartmentCode = "deptcode";
    public static final String Branchcode = "branchcode";
    public static final String STATECODE = "statecode";
    public static final String Imei = "imei";

    /**
     * Created anew on each row tap, then shown and hidden around the profile request.
     */
    private ProgressDialog pDialog;
    /**
     * Profile values copied from the latest successful reply; saveUser reads them, so they are set
     * before it runs.
     */
    String st_Company;
    String st_compCode;
    String st_Branch;
    String st_branchCode;
    String st_stateCode;
    String st_stateName;
    String st_EmpCode;
    String st_EmpName;
    String st_FatherName;
    String st_DesignCode;
    String st_DesignName;
    String st_DeptCode;
    String st_DeptName;
    String st_MobileNo;
    String st_DateOfBirth;
    String st_PersonalEmail;
    String st_OfficialEmail;
    String st_Message;
    String st_Role ;
    String st_AadharNo;
    String st_UserStatus;

    String st_profilePic;
    String st_WorkingStatus;
    /**
     * Code of the last tapped member; it starts as "0" and is sent as both request parameters.
     */
    public String teamEcode = "0";
    String st_mtrackerRole;
    private static final String TAG = MasterMyTeamAdapter.class.getSimpleName();

    public MasterMyTeamAdapter(Context context,
                               List<Master> myteamlist) {
        mContext = context;
        this.myteamlist = myteamlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Master>();
        this.arraylist.addAll(myteamlist);
    }

    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }

    @Override
    public int getCount() {
        // Counts the current, possibly filtered, list, so positions in getView and getItem index
        // myteamlist, not the full copy.
        return myteamlist.size();
    }

    @Override
    public Object getItem(int position) {
        return myteamlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // sharedpreferences is set here on each bind; saveUser relies on it, which holds because a
        // tap can only come from a bound row.
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final ViewHolder holder;
        // A row is inflated only when the list supplies no recycled view; otherwise the holder
        // stored in its tag gives the child views without another lookup.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            // Locate the TextViews in the row layout
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            // Locate the ImageView in the row layout
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            holder.flag.setTag(R.id.emp_image, position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set the results into TextViews
        holder.empname.setText(myteamlist.get(position).getEmp_name());
        holder.emdesgin.setText(myteamlist.get(position).getEmp_desig());

        String emp_image = myteamlist.get(position).getEmp_img();
        // Starts a GetBitmap task for this row's image value, giving it the row's ImageView and
        // position.
        new GetBitmap(myteamlist.get(position).getEmp_img(), holder.flag, position).execute();
        // Listen for ListView Item Click


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the dialog stays until one of the request callbacks dismisses
                // it.
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);

                teamEcode = myteamlist.get(position).getEmp_code();
                getUserProfile();
            }
        });
        return view;
    }

    /**
     * Sends teamEcode and acts on the reply. A "Success" message with working status "Working"
     * switches the user, while any other working status shows "Invalid Ecode". A Message other
     * than "Success" only closes the dialog, and a network error shows an alert. pDialog must
     * already exist, which a row tap guarantees.
     */
    private void getUserProfile() {
        pDialog.setMessage("Please wait..");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.salesapp.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                Log.e(TAG, "profileResponse " + response);
                JSONObject jObj = null;
                try {
                    // If any key read below is missing, getString throws JSONException, so the
                    // catch shows "Profile Change failed" and neither setUserInfo nor saveUser
                    // runs.
                    jObj = new JSONObject(response);
                    if(jObj.getString("Message").equalsIgnoreCase("Success"))
                    {
                        st_Company = jObj.getString("Company");
                        st_compCode = jObj.getString("compCode");
                        st_Branch = jObj.getString("Branch");
                        st_branchCode = jObj.getString("branchCode");
                        st_stateCode = jObj.getString("stateCode");
                        st_stateName = jObj.getString("stateName");
                        st_EmpCode = jObj.getString("EmpCode");
                        st_EmpName = jObj.getString("EmpName");
                        st_FatherName = jObj.getString("FatherName");
                        st_DesignCode = jObj.getString("DesignCode");
                        st_DesignName = jObj.getString("DesignName");
                        st_DeptCode = jObj.getString("DeptCode");
                        st_DeptName = jObj.getString("DeptName");
                        st_PersonalEmail = jObj.getString("PersonalEmail");
                        st_OfficialEmail = jObj.getString("OfficialEmail");
                        st_MobileNo = jObj.getString("MobileNo");
                        st_DateOfBirth = jObj.getString("DateOfBirth");
                        st_Message = jObj.getString("Message");
                        st_Role = jObj.getString("Role");
                        st_AadharNo = jObj.getString("AadharNo");
                        st_UserStatus = jObj.getString("UserStatus");
                        st_WorkingStatus = jObj.getString("WorkingStatus");
                        st_profilePic = jObj.getString("profilePic");
                        st_mtrackerRole = jObj.getString("mtrackerRole");
                        Log.e(TAG, "working status : "+st_WorkingStatus);
                        // The comparison ignores case, so "working" also qualifies the member as
                        // the new current user.
                        if(st_WorkingStatus.equalsIgnoreCase("Working"))
                        {
                            // A failure inside setUserInfo is only printed; saveUser still runs
                            // after it.
                            try {
                                ((AppController) mContext.getApplicationContext()).setUserInfo(st_EmpName,
                                                            st_DesignName,
                                        st_Company,
                                        st_compCode,
                                        st_Branch,
                                        st_branchCode,
                                        st_stateCode,
                                        st_stateName,
                                        st_EmpCode,
                                        st_FatherName,
                                        st_DesignCode,
                                        st_DeptCode,
                                        st_DeptName,
                                        st_MobileNo,
                                        st_DateOfBirth,
                                        st_PersonalEmail,
                                        st_OfficialEmail,
                                        st_profilePic,
                                        st_WorkingStatus,
                                        teamEcode,
                                        st_Role,
                                        st_AadharNo,
                                        st_UserStatus,
                                        st_mtrackerRole);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // teamEcode, not the reply's EmpCode, is what is passed here and to
                            // setUserInfo above.
                            saveUser(teamEcode);
                        }
                        else {
                            Toast.makeText(mContext, "Invalid Ecode" , Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Profile Change failed", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();

                Common.showAlert("Field Sales", "Internet connection required", mContext);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // Both parameters carry the same code; Volley calls getParams when it builds the
                // body, so teamEcode is read as it is at that moment.
                params.put("ecode", teamEcode);
                params.put("userId", teamEcode);
                Log.e(TAG, "profile params " + params.toString());
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Writes the selected member's values over the current-user keys, storing the imei argument
     * under the employee code key. It then opens DashboardActivity with the reply's UserStatus as
     * the "status" extra. apply updates the in-memory values at once and writes to disk in the
     * background.
     */
    private void saveUser(String imei)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Employeecode, imei);
        editor.putString(Company, st_Company);
        editor.putString(STATECODE, st_stateCode);
        editor.putString(Location, st_Branch);
        editor.putString(WorkingStatus, st_WorkingStatus);
        editor.putString(Branchcode, st_branchCode);
        editor.putString(Companycode, st_compCode);
        editor.putString(EmployeeName, st_EmpName);
        editor.putString(DepartmentCode, st_DeptCode);
        editor.putString(DesignationCode, st_DesignCode);
        editor.putString(Designation, st_DesignName);
        editor.putString(Role, st_Role);
        editor.putString(Emppic, st_profilePic);
        editor.putString(MTrackerRole, st_mtrackerRole);
        editor.apply();

        Toast.makeText(mContext, "Changed to " + st_EmpName, Toast.LENGTH_LONG).show();
        Intent i = new Intent(mContext, DashboardActivity.class);
        // CLEAR_TOP removes activities above an existing DashboardActivity in the task, and
        // NEW_TASK lets mContext start it even when it is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("status", st_UserStatus);
        mContext.startActivity(i);
    }

    // Filters the list by employee name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the caller's list in place means any other holder of that list sees the
        // filtered result too.
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        } else {
            if (arraylist != null) {
                for (Master wp : arraylist) {
                    if (wp.getEmp_name().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        myteamlist.add(wp);
                    }

                }
            }
        }
        // Makes the list view redraw from the new contents of myteamlist.
        notifyDataSetChanged();
    }

    private void showDialog() {
        // The isShowing checks make a repeated show or hide call have no effect.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
