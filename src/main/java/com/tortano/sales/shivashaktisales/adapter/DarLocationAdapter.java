/*
 * Shows one row per DarModel entry, with its location, heading, description, a 12-hour from–to
 * time range and a camera icon when the entry has pictures. The rows come from a list that is
 * either copied from the caller or built from parallel string arrays, and the row count is the
 * length of the location array given to the base class. Tapping a row writes that entry's fields
 * into the "MyPrefs" shared preferences under the key constants below and then starts
 * DetailDarActivity, whose intent carries no extras.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortano.sales.shivashaktisales.DetailDarActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.DarModel;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class DarLocationAdapter extends ArrayAdapter<String> {
    SharedPreferences shared;
    Activity context;
    String[] locvalues, workcategoryvalues, workdecvalues, time1values, time2values,transcidvalues,datevalues,editflagvalues,displayheadvalues;
    /**
     * A tapped entry is stored in "MyPrefs" under these keys; the screen that reads it has to use
     * the same key strings.
     */
    public static final String editDarTranscId = "editDarTranscId";
    public static final String editDarDate = "editDarDate";
    public static final String editdarFromtime = "editdarFromtime";
    public static final String editdarTotime = "editdarTotime";
    public static final String editdarCategory = "editdarCategory";
    public static final String editdarSubCategory = "editdarSubCategory";
    public static final String editDarWorkDescription = "editDarWorkDescription";
    public static final String editDarWorklocation = "editDarWorklocation";
    public static final String editDarFlag = "editDarFlag";
    public static final String editdartimenumeric = "editdartimenumeric";
    public static final String editdartotimenumeric = "editdartotimenumeric";
    public static final String editdarPictureList = "editdarPictureList";
    public static final String editDarPersonCount= "editDarPersonCount";
    public static final String editsr= "editsr";
    public static final String editgl= "editgl";
    public static final String displayheader= "displayheader";
    public static final String editDarPoints= "editDarPoints";
    public static final String editcustomers= "editcustomers";
    String  s="-->";

    /**
     * These are reused on every getView call, but the hour branches set each one before it is
     * read, so no value carries over from another row.
     */
    String AMPM = "am",AMPM1 ="am";
    DarImageAdapter darimgadapter;
    String[] picArr;
    private ArrayList<DarModel> arrayslist;

    List<DarModel> darlist =null;

    /**
     * The entries are copied into a new list, so later adds or removes on the caller's list do not
     * change the rows, though the DarModel objects are shared. locvalues only fixes the row count,
     * so arrayslist needs at least that many entries.
     */
    public DarLocationAdapter(Activity context, String[] locvalues, ArrayList<DarModel> arrayslist) {
        super(context, R.layout.darlayout, locvalues);

        this.context = context;
        this.locvalues = locvalues;
        this.arrayslist = new ArrayList<>();
        this.arrayslist.addAll(arrayslist);
    }

    public DarLocationAdapter(Activity context, String[] locvalues, String[] workcategoryvalues, String[] workdecvalues, String[] time1values, String[] time2values, String[] transcidvalues, String[] datevalues,String[] editflagvalues,String[] displayheadvalues) {
        super(context, R.layout.darlayout, locvalues);

        this.context = context;
        this.locvalues = locvalues;
        this.workcategoryvalues = workcategoryvalues;
        this.workdecvalues = workdecvalues;
        this.time1values = time1values;
        this.time2values = time2values;
        this.transcidvalues = transcidvalues;
        this.datevalues = datevalues;
        this.editflagvalues = editflagvalues;
        this.displayheadvalues = displayheadvalues;
        // getView reads every row from this list: one entry per location, with no pictures.
        this.arrayslist = new ArrayList<>();
        // Every array is read at each index up to locvalues.length, so all nine must be at least
        // that long or the loop throws.
        for (int i = 0; i < locvalues.length; i++) {
            this.arrayslist.add(new DarModel(locvalues[i], workcategoryvalues[i], workdecvalues[i], time1values[i], time2values[i],
                    transcidvalues[i], datevalues[i], editflagvalues[i], displayheadvalues[i], new ArrayList<String>(),
                    null, null, null, null, null, null));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is ignored, so no text or visibility
        // carries over from another row.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.darlayout, parent, false);

        String dar_location = arrayslist.get(position).getLocation();
        final String dar_workcategory = arrayslist.get(position).getWorkCategory();
        final String dar_workgroup = arrayslist.get(position).getWorkgroup();
        final String dar_workdec = arrayslist.get(position).getWorkDescription();
        String dar_time1 = arrayslist.get(position).getFromDate();
        String dar_time2 = arrayslist.get(position).getToDate();
        final String dar_transcid = arrayslist.get(position).getTranId();
        final String dar_date = arrayslist.get(position).getDate();
        final String editflag = arrayslist.get(position).getEditFlag();
        final String displayhead = arrayslist.get(position).getDisplayHead();
        String dar_customers = arrayslist.get(position).getCustomers();
        String dar_points = arrayslist.get(position).getPoints();
        String dar_person = arrayslist.get(position).getPersons();
        final String dar_sr = arrayslist.get(position).getSr();
        final String dar_gl = arrayslist.get(position).getGl();

        TextView tv_location = (TextView) itemView.findViewById(R.id.location);
        TextView tv_workcategory = (TextView) itemView.findViewById(R.id.workcategory);
        TextView tv_workdescription = (TextView) itemView.findViewById(R.id.workdescription);

        tv_location.setText(dar_location);
        tv_workcategory.setText(displayhead);
        tv_workdescription.setText(dar_workdec);

        // Times arrive as "HHmm..."; split off the hour to show a 12-hour clock
        String totime = dar_time2.substring(0,2);
        String totimemin = dar_time2.substring(2,dar_time2.length());
        String fromtime = dar_time1.substring(0,2);
        String fromtimemin = dar_time1.substring(2,dar_time1.length());

        // The first two characters must be digits and the string must be at least two long, or
        // parsing throws. For example, "14:30" gives 14 and ":30", shown as "2:30 pm"; "00:15"
        // gives "12:15 am".
        int finaltotime = Integer.parseInt(totime);
        int finalfromtime = Integer.parseInt(fromtime);

        // Hour 12 stays 12 and is marked pm; 13–23 lose 12. Hour 0 becomes 12 and is marked am.
        if (finaltotime > 11) {
            if (finaltotime != 12)
                finaltotime = finaltotime - 12;
            AMPM = "pm";
        } else {
            if (finaltotime == 0)
                finaltotime = 12;
            AMPM = "am";
        }

        // The from time follows the same rule: "12:00" shows as "12:00 pm" and "09:45" as "9:45
        // am", because String.valueOf drops the leading zero of the hour.
        if (finalfromtime > 11) {
            if (finalfromtime != 12)
                finalfromtime = finalfromtime - 12;
            AMPM1 = "pm";
        } else {
            if (finalfromtime == 0)
                finalfromtime = 12;
            AMPM1 = "am";
        }

         // The minute part keeps everything after the first two characters, separator included, so
         // the result is the hour, that remainder, a space and the suffix.
         String finalTodatefinal = String.valueOf(finaltotime).concat(totimemin).concat(" ").concat(AMPM);
         String finalFromdatefinal = String.valueOf(finalfromtime).concat(fromtimemin).concat(" ").concat(AMPM1);

        TextView time1 = (TextView) itemView.findViewById(R.id.time1);
        TextView time2 = (TextView) itemView.findViewById(R.id.time2);

         time1.setText(finalFromdatefinal);
         time2.setText(finalTodatefinal);

        List<String> pic =  arrayslist.get(position).getPic();
        // toArray fills the pre-sized array, so picArr has exactly one slot per picture; as a
        // field it only keeps the last bound row's pictures.
        picArr = new String[pic.size()];
        picArr = pic.toArray(picArr);

        ImageView darimage = (ImageView) itemView.findViewById(R.id.camera);
        // Tints the camera icon with the primary color.
        darimage.setColorFilter(
                darimage.getContext().getResources().getColor(R.color.colorPrimary));


        // INVISIBLE keeps the icon's space, unlike GONE, so rows with and without pictures keep
        // the same layout.
        if(picArr.length == 0){
            darimage.setVisibility(View.INVISIBLE);
        }else{
            darimage.setVisibility(View.VISIBLE);
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {

                List<String> pic =  arrayslist.get(position).getPic();
                List<Picture> model_list =  arrayslist.get(position).getModel_list();

                // Hand the selected entry to the detail screen through shared preferences
                Intent i = new Intent(context,DetailDarActivity.class);
                // The intent carries no extras, so the detail screen only gets this entry through
                // these preferences.
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(editDarTranscId,dar_transcid);
                editor.putString(editDarDate,dar_date);
                // These are the formatted 12-hour strings; the raw time strings are stored
                // separately under the numeric keys below.
                editor.putString(editdarFromtime,finalFromdatefinal);
                editor.putString(editdarTotime,finalTodatefinal);
                editor.putString(editdarCategory,dar_workgroup);
                editor.putString(editdarSubCategory,dar_workcategory);
                editor.putString(editDarWorkDescription,dar_workdec);
                editor.putString(editDarWorklocation,dar_location);
                editor.putString(editDarFlag,editflag);
                editor.putString(displayheader,displayhead);
                editor.putString(editdartimenumeric,dar_time1);
                editor.putString(editdartotimenumeric,dar_time2);
                // Preferences hold only simple values, so the Picture list is stored as a Gson
                // JSON string that the reader has to parse back.
                editor.putString(editdarPictureList,new Gson().toJson(model_list));
                editor.putString(editDarPersonCount,dar_person);
                editor.putString(editsr,dar_sr);
                editor.putString(editgl,dar_gl);
                editor.putString(editDarPoints,dar_points);
                editor.putString(editcustomers,dar_customers);
                // commit writes to disk before it returns, so the values are saved before
                // DetailDarActivity starts and reads them.
                editor.commit();
                context.startActivity(i);

            }
        });


        return itemView;
    }
}
