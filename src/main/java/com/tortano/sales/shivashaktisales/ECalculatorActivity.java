/*
 * Shows one employee's computed monthly earnings for a chosen role. onCreate reads the personal
 * and group inputs from the launching Intent and maps the "From" extra to a role code and toolbar
 * title. It then calls earningDetails, which checks connectivity before sendingDataServer posts
 * those inputs and the stored employee, company and branch codes as one JSON object from a
 * background thread. The reply is parsed into the string fields, and showDetails copies them into
 * the TextViews on the main thread through the shared handler. The options menu leads to the
 * profile, the dashboard or a logout confirmation.
 */
package com.tortano.sales.shivashaktisales;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.TypefaceUtil;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECalculatorActivity extends AppCompatActivity
{
    /**
     * Created in onCreate on the main thread; the worker thread posts every UI change through it.
     */
    protected Handler handler;
    /**
     * role is derived from the "From" extra and sent as sRole; ecode, companycode and branchcode
     * are filled on the worker thread just before the request is built.
     */
    String role,ecode,companycode,branchcode,from,docmonth;
    TextView salamt,comdesc,comamt,petdesc,petamt,tadesc,taamt,dadesc,daamt,teardesc,tearamt,docmonthtv,saldesc;
    String saldesstr,salamtstr;
    /**
     * Prefix for the month heading; onCreate appends the sDocMOnth extra to it once.
     */
    String docmonthstr ="Your Earnings for  ";
    /**
     * Raw Intent extras, kept as strings and forwarded unchanged under the same keys in the
     * request JSON.
     */
    String doj,statecode,qualification,pmd,dadays,grominpoints,teakpoints,bulkpoints,fpppoints,totpoints;
    String grouppmd,groupdadays,groupgrowminpoints,groupteakpoints,groupbulkpoints,groupfpppoints,grouptotpoints;
    String petrolrate,prtrolapp,stockreturn,transportcost;


    /**
     * Appended to every amount string before it is displayed.
     */
    private final String SPACE = " ";
    /**
     * Written by the worker thread while parsing the reply and read by showDetails when it updates
     * the views.
     */
    String comdescstr,comamtstr,petdescstr,petamtstr,tadescstr,taamtstr,dadescstr,daamtstr,teardescstr,tearamtstr;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecalculator);

        Toolbar toolbar = findViewById(R.id.toolbar);  //retrieve  the toolbar object
        setSupportActionBar(toolbar); //set the action bar

        // Each extra key here is reused verbatim as the JSON key in sendingDataServer, so the two
        // lists must stay in step.
        Intent i = getIntent();
        from = i.getStringExtra("From");
        doj = i.getStringExtra("sDOJ");
        statecode = i.getStringExtra("sStateCode");
        docmonth = i.getStringExtra("sDocMOnth");
        qualification = i.getStringExtra("sQualification");
        pmd = i.getStringExtra("sPMD");
        dadays = i.getStringExtra("sDADays");
        grominpoints = i.getStringExtra("sPerGrominPts");
        teakpoints = i.getStringExtra("sPerTeakPts");
        bulkpoints = i.getStringExtra("sPerBulkPts");
        fpppoints = i.getStringExtra("sPerFppPts");
        totpoints = i.getStringExtra("sPerTotPts");
        grouppmd = i.getStringExtra("sGrpPMD");
        groupdadays = i.getStringExtra("sGrpDADays");
        groupgrowminpoints = i.getStringExtra("sGrpGrominPts");
        groupteakpoints = i.getStringExtra("sGrpTeakPts");
        groupbulkpoints = i.getStringExtra("sGrpBulkPts");
        groupfpppoints = i.getStringExtra("sGrpFppPts");
        grouptotpoints = i.getStringExtra("sGrpTotPts");
        prtrolapp = i.getStringExtra("sPetrolApproval");
        petrolrate = i.getStringExtra("sPetrolRate");
        stockreturn = i.getStringExtra("stkReturnPerc");
        transportcost = i.getStringExtra("sTransportCost");

        Log.d("msg","docmonth  in calculator " + docmonth);
        // The comparison ignores case, so "gc" or "GC" selects GC; any value other than gc, sr or
        // tm, such as "gl", falls through to GL.
        if(from.equalsIgnoreCase("gc"))
        {
            role = "GC";
            setActionBar(getResources().getString(R.string.ecgc), toolbar);
        }
        else if(from.equalsIgnoreCase("sr"))
        {
            role = "SR";
            setActionBar(getResources().getString(R.string.ecsr), toolbar);
        }
        else if(from.equalsIgnoreCase("tm"))
        {
            role = "TM";
            setActionBar(getResources().getString(R.string.ectm), toolbar);
        }
        else
        {
            role = "GL";
            setActionBar(getResources().getString(R.string.ecgl), toolbar);
        }
        // A no-argument Handler binds to the current (main) thread's Looper, and it must exist
        // before earningDetails starts the worker that posts to it.
        handler = new Handler();

        TypefaceUtil.overrideFont(getApplicationContext(),"SERIF","fonts/centurygothic.ttf");

        saldesc = findViewById(R.id.saldesc);
        salamt = findViewById(R.id.salamount);
        comdesc = findViewById(R.id.comdescription);
        comamt = findViewById(R.id.comamount);
        petdesc = findViewById(R.id.petroldescription);
        petamt = findViewById(R.id.petrolamount);
        tadesc = findViewById(R.id.tadescription);
        taamt = findViewById(R.id.taamount);
        dadesc = findViewById(R.id.dadescription);
        daamt = findViewById(R.id.daamount);
        teardesc = findViewById(R.id.totaldescription);
        tearamt = findViewById(R.id.totalamount);
        docmonthtv = findViewById(R.id.month);

        // For example, a month of "March" gives the heading "Your Earnings for  March".
        docmonthstr = docmonthstr.concat(docmonth);
        docmonthtv.setText(docmonthstr);

        earningDetails();

    }

    /**
     * Puts titleText into the custom toolbar_title view, widens that view to the full screen width
     * with centred text on up to two lines, and sets the action bar colour.
     */
    @SuppressLint("NewApi")
    protected void setActionBar(String titleText, Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Log.d("toolbar", String.valueOf(toolbar));
        mTitle.setText(titleText);

        // On API 11 and above this looks up the framework's action_bar_title id, and getIdentifier
        // returns 0 when none exists; below API 11 it uses R.id.toolbar. Only a positive id lets
        // the styling block run, and the block styles toolbar_title, not the looked-up view.
        @SuppressLint("PrivateResource") int id1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? getResources().getIdentifier("action_bar_title", "id", "android") : R.id.toolbar;
        if (id1 > 0) {
            TextView mActionBarTitle = (TextView) findViewById(R.id.toolbar_title);
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int width = displaymetrics.widthPixels;
            LinearLayout.LayoutParams txtvparams = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtvparams.setMargins(0, 5, 0, 0);
            Log.d("txtvparams", String.valueOf(txtvparams));
            txtvparams.gravity = Gravity.CENTER_HORIZONTAL;
            // Overrides MATCH_PARENT with the screen width in pixels, e.g. 1080 on a
            // 1080-pixel-wide display.
            txtvparams.width = width;
            mActionBarTitle.setLayoutParams(txtvparams);
            // Lets a long role title wrap instead of being cut to one line.
            mActionBarTitle.setSingleLine(false);
            mActionBarTitle.setMaxLines(2);
            mActionBarTitle.setPadding(5, 5, 5, 5);
            mActionBarTitle.setGravity(Gravity.CENTER);
            mActionBarTitle.setText(titleText);
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * Starts the request only when a network is reported; otherwise it shows the no-internet alert
     * and the amount views keep their layout text.
     */
    private void earningDetails()
    {
        try
        {
            if (ConnectionUtils.isNetworkAvailable(ECalculatorActivity.this))
            {
                sendingDataServer();
            }
            else
            {
                Common.getAlertDialoginternet(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendingDataServer()
    {
        try
        {
            // Shown on the main thread before the worker starts; the worker dismisses it in both
            // the null and non-null reply branches.
            final CustomProgressDialog dialog1 = new CustomProgressDialog(ECalculatorActivity.this);
            dialog1.setMessage("Authenticating..Please wait...");
            dialog1.show();
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    // Read on the worker thread, so they are set before the JSON below is built.
                    ecode = Common.employeeCode(getApplicationContext());
                    companycode = Common.getCompanycode(getApplicationContext());
                    branchcode = Common.getBranchcode(getApplicationContext());
                    Log.d("msg","ecode  in profile " + ecode);

                    // Carries the Intent inputs plus company, branch, role and employee code;
                    // org.json drops a key whose value is null, so a missing extra is simply
                    // absent from the request.
                    JSONObject js = new JSONObject();

                    try
                    {
                        js.put("sCompanyCode", companycode);
                        js.put("sStateCode", statecode);
                        js.put("sBranchCode", branchcode);
                        js.put("sRole", role);
                        js.put("sEcode", ecode);
                        js.put("sDOJ", doj);
                        js.put("sDocMOnth", docmonth);
                        js.put("sQualification", qualification);
                        js.put("sPMD", pmd);
                        js.put("sDADays", dadays);
                        js.put("sPerGrominPts", grominpoints);
                        js.put("sPerTeakPts", teakpoints);
                        js.put("sPerBulkPts", bulkpoints);
                        js.put("sPerFppPts", fpppoints);
                        js.put("sPerTotPts", totpoints);
                        js.put("sGrpPMD", grouppmd);
                        js.put("sGrpDADays", groupdadays);
                        js.put("sGrpGrominPts", groupgrowminpoints);
                        js.put("sGrpTeakPts", groupteakpoints);
                        js.put("sGrpBulkPts", groupbulkpoints);
                        js.put("sGrpFppPts", groupfpppoints);
                        js.put("sGrpTotPts", grouptotpoints);
                        js.put("sPetrolApproval", prtrolapp);
                        js.put("sPetrolRate", petrolrate);
                        js.put("stkReturnPerc", stockreturn);
                        js.put("sTransportCost", transportcost);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // A blocking network call, which is why it runs on this worker thread rather
                    // than the main thread; null means no usable reply.
                    final String statesResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.company.example/Salesapp/Calculator", js.toString(), ECalculatorActivity.this);

                    // The error dialog is posted to the handler because dialogs must be shown from
                    // the main thread.
                    if(statesResponse==null)
                    {
                        dialog1.dismiss();
                        Log.d("msg","statesResponse  in null " + statesResponse);
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Common.getAlertDialogeithimg(ECalculatorActivity.this);
                            }
                        });
                    }
                    if (statesResponse != null)
                    {
                        dialog1.dismiss();
                        try
                        {
                            // The reply must be a JSON array. Each element overwrites the same
                            // fields, so with several elements only the last is shown, and an
                            // empty array leaves the fields unchanged while showDetails still
                            // runs.
                            JSONArray jsonArray = new JSONArray(statesResponse);
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // getString throws JSONException if a key is missing; the catch
                                // below then skips showDetails, and the dialog has already been
                                // dismissed.
                                saldesstr = jo.getString("sSalaryDesc");
                                salamtstr = jo.getString("sSalary");
                                // For example, "12000" becomes "12000 ".
                                salamtstr = salamtstr.concat(SPACE);

                                comdescstr = jo.getString("sCommissionDesc");
                                comamtstr = jo.getString("sCommission");
                                comamtstr = comamtstr.concat(SPACE);

                                petdescstr = jo.getString("sPetrolDesc");
                                petamtstr = jo.getString("sPetrol");
                                petamtstr = petamtstr.concat(SPACE);

                                tadescstr = jo.getString("sTADesc");
                                taamtstr = jo.getString("sTAAllowance");
                                taamtstr = taamtstr.concat(SPACE);

                                dadescstr = jo.getString("sDADesc");
                                daamtstr = jo.getString("sDAAllowance");
                                daamtstr = daamtstr.concat(SPACE);

                                teardescstr = jo.getString("sTotEarningsDesc");
                                tearamtstr = jo.getString("sTotalEarings");
                                tearamtstr = tearamtstr.concat(SPACE);
                            }

                            showDetails();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the setText calls through the handler because it is called from the worker thread and
     * views may only be changed on the main thread.
     */
    private void showDetails()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // String concatenation turns a null value into the text "null".
                saldesc.setText("" + saldesstr);
                salamt.setText(salamtstr);
                comdesc.setText(comdescstr);
                comamt.setText(comamtstr);
                petdesc.setText(petdescstr);
                petamt.setText(petamtstr);
                tadesc.setText(tadescstr);
                taamt.setText(taamtstr);
                dadesc.setText(dadescstr);
                daamt.setText(daamtstr);
                teardesc.setText(teardescstr);
                tearamt.setText(tearamtstr);
            }
        });
    }

    /**
     * Inflates the shared dashboard menu, which holds the profile, main menu and logout items
     * handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Profile and main menu finish this screen after starting the next one, so Back does not
        // return to these results.
        switch (item.getItemId()) {

            case R.id.profile:
                profileAction();
                return true;

            case R.id.mainmenu:
                mainMenuAction();
                return true;

            case R.id.logout:
                logout();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void profileAction()
    {
        Intent in = new Intent(this,ProfileActivity.class);
        startActivity(in);
        finish();
    }

    private void mainMenuAction()
    {
        Intent in = new Intent(this,DashboardActivity.class);
        startActivity(in);
        finish();
    }
    /**
     * Asks for confirmation. NO only closes the dialog; YES opens the PIN entry screen with
     * CLEAR_TOP and NEW_TASK and finishes this activity.
     */
    private void logout()
    {
        AlertDialog.Builder build = new AlertDialog.Builder(ECalculatorActivity.this);
        build.setMessage("Are you sure you want to Logout ? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                getSharedPreferences("MyPrefs", MODE_PRIVATE);
                Intent ii = new Intent(ECalculatorActivity.this, EnterPinActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ii);
                finish();
            }
        });
        build.create().show();
    }


}
