/*
 * Lists the 31 days from tomorrow through thirty days after it. Each day is marked "found" when
 * its date is in the string set saved under workplanDateList in the "MyPrefs" preferences, and
 * "notfound" otherwise. onCreate builds the dates with getDates, splits each one into a day name
 * and a date, computes the flags, and hands three index-aligned arrays to WorkPlanDatesAdapter.
 * Both the toolbar arrow and the back button open OrdersActivity and finish this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.adapter.WorkPlanDatesAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WorkPlanDatesActivity extends BaseActivity {
    /**
     * Preference key of the saved string set of dates that each listed date is compared against;
     * when no set is stored, every date is flagged "notfound".
     */
    public static final String workplanDateList = "workplandatelist";

    String FromDate,ToDate;
    String[] imgarr,dateArr,dayArr;
    WorkPlanDatesAdapter adapter;
    List<String> myList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan_dates);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity),toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ik = new Intent(getApplicationContext(), OrdersActivity.class);
                startActivity(ik);
                finish();
            }
        });
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);


        // Start at tomorrow, then move 30 days further, so getDates returns 31 entries with both
        // ends included.
        cal.add(Calendar.DATE, 1);
        FromDate = df.format(cal.getTime());

        cal.setTime(cal.getTime());
        cal.add(Calendar.DATE, 30);

        ToDate = df.format(cal.getTime());


        List<String> data = new ArrayList<>();
        List<String> data1 = new ArrayList<>();



        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet(workplanDateList, null);
        if (set == null)
            myList = new ArrayList<>();
        else
            myList = new ArrayList<>(set);


        List<String> dateList = getDates(FromDate, ToDate);


        // Each entry is " E dd-MMM-yyyy": the first 4 chars hold the day name, the rest the date
        for (String dat : dateList) {


            // With Locale.ENGLISH, E is a three-letter day name, so chars 0-3 hold the leading
            // space plus e.g. "Mon". The date part keeps a leading space, which the matching below
            // strips.
            String dayy = dat.substring(0, 4);

            String datee = dat.substring(4, dat.length());
            data.add(dayy);
            data1.add(datee);

        }

        ArrayList<String> details = new ArrayList<>();


        // With no saved dates, one "notfound" per date keeps details the same length as the other
        // two lists.
        if (myList.isEmpty()) {

            for (String dat : dateList) {

                String flag = "notfound";

                details.add(flag);


            }



        } else {

            for (String dat1 : data1) {

                String ff = "non";

                for (String dat : myList) {

                    // Whitespace is removed from both sides and case is ignored, so a saved entry
                    // matches when it has the same dd-MMM-yyyy text with any spacing or
                    // capitalisation.
                    dat1 = dat1.replaceAll("\\s", "");
                    dat = dat.replaceAll("\\s", "");


                    if (dat1.equalsIgnoreCase(dat)) {
                        ff = "found";


                    }

                }
                if (ff.equalsIgnoreCase("found")) {
                    details.add(ff);
                } else {
                    String f = "notfound";
                    details.add(f);
                }

            }
        }


        // The three arrays are parallel: index i holds the date, the day name and the flag of the
        // same day.
        dateArr=new String[data1.size()];
        dateArr =data1.toArray(dateArr);



        dayArr =new String[data.size()];
        dayArr =data.toArray(dayArr);


        imgarr=new String[details.size()];
        imgarr =details.toArray(imgarr);


        ListView listview = (ListView) findViewById(R.id.myteamlist);

          adapter = new WorkPlanDatesAdapter(this, dateArr,dayArr, imgarr);

        // Binds the Adapter to the ListView
        listview.setAdapter(adapter);
    }
    /**
     * Returns one " E dd-MMM-yyyy" string per day from dateString1 to dateString2 inclusive; both
     * inputs must be in dd-MMM-yyyy with English month names.
     */
    private static List<String> getDates(String dateString1, String dateString2)
    {
        ArrayList<String> dates = new ArrayList<String>();
        DateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        DateFormat df2 = new SimpleDateFormat(" E dd-MMM-yyyy", Locale.ENGLISH);

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);



        // !after includes the end day itself, since both calendars hold the parsed midnight times.
        while (!cal1.after(cal2))
        {
            dates.add(df2.format(cal1.getTime()));
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    @Override
    public void onBackPressed() {
        Intent ik = new Intent(getApplicationContext(), OrdersActivity.class);
        startActivity(ik);
        finish();
    }


}
