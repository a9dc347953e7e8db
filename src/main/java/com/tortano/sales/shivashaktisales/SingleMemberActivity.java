/*
 * Acts as the menu screen for one team member. It shows the name and designation passed as intent
 * extras and asks LoadImageTask to fetch the image, which comes back through onImageLoaded. The
 * image value is also stored in MyPrefs under singleemppic, where SingleDetailDarActivity later
 * reads it. Nine of the tiles get click handlers that open a detail screen with the same five
 * extras, so the chosen member carries into each section. The toolbar arrow and the back key both
 * go to MyTeamActivity and finish this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.LoadImageTask;

public class SingleMemberActivity extends BaseActivity implements LoadImageTask.Listener{

    /**
     * Shared with SingleDetailDarActivity, which declares the same string and reads the image back
     * with it.
     */
    public static final String SingleEmppic = "singleemppic";

    /**
     * Tappable sections of the layout; the click handlers set in onCreate decide which screen each
     * one opens.
     */
    LinearLayout prolinear,dailylinear,salesperfolinear,trackinglinear,salesorderlinear,workplanlinear,attendencelinear,travelingLinear,tourexpenseslinear,empsmshistory;

    SharedPreferences sharedpreferences;

    Toolbar toolbar;

    TextView empnametv, empdesigtv;

    /**
     * Set once in onCreate from the intent. The click listeners read these fields at tap time, so
     * every screen they open gets the values this screen was started with.
     */
    String employeename, empdesignation,employeecode,empbranch,empimage;

    ImageView proflepic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_member);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.myteam),toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No intent flags here, unlike onBackPressed; this screen finishes right after
                // starting the team list.
                Intent i = new Intent(getApplicationContext(),MyTeamActivity.class);
                startActivity(i);
                finish();
            }
        });

        empnametv = (TextView)findViewById(R.id.singleaccountname);
        empdesigtv = (TextView)findViewById(R.id.singledesignationtv);
        proflepic = (ImageView)findViewById(R.id.image);

        prolinear = (LinearLayout)findViewById(R.id.profilelinear);
        dailylinear = (LinearLayout)findViewById(R.id.dailylinear);
        salesperfolinear = (LinearLayout)findViewById(R.id.salesperlinear);
        trackinglinear = (LinearLayout)findViewById(R.id.trackingformslinear);
        salesorderlinear = (LinearLayout)findViewById(R.id.salesorderlinear);
        workplanlinear = (LinearLayout)findViewById(R.id.workplanlinear);
        attendencelinear = (LinearLayout)findViewById(R.id.attendancelinear);
        travelingLinear = (LinearLayout)findViewById(R.id.trackingsummlinear);
        tourexpenseslinear = (LinearLayout)findViewById(R.id.tourexpenseslinear);
        empsmshistory = (LinearLayout)findViewById(R.id.emp_sms_history);

        Intent i = getIntent();
        employeecode = i.getStringExtra("EmpCode");
        employeename = i.getStringExtra("EmpName");
        empdesignation = i.getStringExtra("EmpDesignation");
        // The branch code is not displayed here; it is only passed on to the screens opened from
        // the tiles.
        empbranch = i.getStringExtra("EmpBranchCode");
        empimage = i.getStringExtra("EmpImage");

        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);


        sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // commit writes synchronously and returns before LoadImageTask starts, so the value is
        // stored before any screen opened from here can read it. Passing a null image extra
        // removes the key instead of storing null.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(SingleEmppic,empimage);
        editor.commit();

        // The task reports back to this activity through the Listener methods below; until
        // onImageLoaded runs, the view keeps the image the layout gives it.
        new LoadImageTask(SingleMemberActivity.this).execute(empimage);

        prolinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleMemberActivity.this,SingleProfileActivity.class);
                // With NEW_TASK and CLEAR_TOP, if the target already sits in the task, the screens
                // above it are closed instead of a second copy being stacked. Every handler below
                // uses the same pair of flags.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpBranchCode", empbranch);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
            }
        });
        dailylinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SingleDarActivity receives the image as an extra here, while its detail screen
                // later sends EmpImage back from the stored preference instead.
                Intent j = new Intent(SingleMemberActivity.this,SingleDarActivity.class);
                j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                j.putExtra("EmpCode",employeecode);
                j.putExtra("EmpName", employeename);
                j.putExtra("EmpDesignation", empdesignation);
                j.putExtra("EmpBranchCode", empbranch);
                j.putExtra("EmpImage", empimage);
                startActivity(j);
            }
        });
        salesperfolinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent k = new Intent(SingleMemberActivity.this,SalesPerformanceListActivity.class);
                k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                k.putExtra("EmpCode", employeecode);
                k.putExtra("EmpName",employeename);
                k.putExtra("EmpDesignation",empdesignation);
                k.putExtra("EmpBranchCode",empbranch);
                k.putExtra("EmpImage", empimage);
                startActivity(k);
            }
        });
        trackinglinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent l = new Intent(SingleMemberActivity.this,LocationTrackerActivity.class);
                l.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                l.putExtra("EmpCode", employeecode);
                l.putExtra("EmpName", employeename);
                l.putExtra("EmpDesignation", empdesignation);
                l.putExtra("EmpBranchCode", empbranch);
                l.putExtra("EmpImage", empimage);
                startActivity(l);
            }
        });
        // This handler is bound to the view with id trackingsummlinear and opens
        // TravelSummaryActivity.
        travelingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(SingleMemberActivity.this,TravelSummaryActivity.class);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                m.putExtra("EmpCode", employeecode);
                m.putExtra("EmpName", employeename);
                m.putExtra("EmpDesignation", empdesignation);
                m.putExtra("EmpBranchCode", empbranch);
                m.putExtra("EmpImage", empimage);
                startActivity(m);
            }
        });
        tourexpenseslinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleMemberActivity.this, TourExpensesSummaryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpBranchCode", empbranch);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
            }
        });
        workplanlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleMemberActivity.this,SingleWorkPlanActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpBranchCode", empbranch);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
            }
        });
        empsmshistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleMemberActivity.this,SmsHistoryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpBranchCode", empbranch);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
            }
        });
        attendencelinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleMemberActivity.this,AttendanceActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpBranchCode", empbranch);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
            }
        });

    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Sets the fetched bitmap on the view. Nothing is cached here, so a recreated activity
        // starts the load again from onCreate.
        proflepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }
    @Override
    public void onBackPressed() {
        // Goes back to MyTeamActivity with NEW_TASK and CLEAR_TOP, which closes the screens above
        // an existing team list; the toolbar arrow goes to the same screen without the flags.
        Intent i = new Intent(getApplicationContext(),MyTeamActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
