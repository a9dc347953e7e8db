/*
 * Runs a step-by-step entry flow in which one list adapter plays the category, subcategory,
 * from-time or to-time role, chosen by matching the from string. Each tap stores the choice in the
 * "MyPrefs" shared preferences and opens the next screen. The DARFrom preference picks the
 * new-entry keys or, when it equals "edit", the edit keys, and in edit mode the earlier category
 * and subcategories travel on as intent extras. In subcategory mode the rows show checkboxes whose
 * ticks gather in checkboxList, and the continue button joins them into one comma-separated
 * string. For a new entry, the to-time step ends by asking for location permission or calling the
 * geo callback.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tortano.sales.shivashaktisales.CategoriesActivity;
import com.tortano.sales.shivashaktisales.EditDetailDarActivity;
import com.tortano.sales.shivashaktisales.FromTimeActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.SubCategoriesActivity;
import com.tortano.sales.shivashaktisales.ToTimeActivity;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesAdapter extends ArrayAdapter<String>
{
    /**
     * Keys in "MyPrefs" for a new entry. DARFrom holds the mode, and the value "edit", in any
     * case, sends every step to the edit keys below instead.
     */
    public static final String DARFrom  = "darFrom";
    public static final String darCategory = "darcategory";
    public static final String darSubCategory = "darSubCategory";
    public static final String darFromtime = "darFromtime";
    public static final String dartimenumeric = "dartimenumeric";
    public static final String darTotime = "darTotime";
    public static final String dartotimenumeric = "dartotimenumeric";

    /**
     * Edit-mode counterparts of the keys above, written only when DARFrom equals "edit", ignoring
     * case.
     */
    public static final String editdarCategory = "editdarCategory";
    public static final String editdarSubCategory = "editdarSubCategory";
    public static final String editdarFromtime = "editdarFromtime";
    public static final String editdartimenumeric = "editdartimenumeric";
    public static final String editdarTotime = "editdarTotime";
    public static final String editdartotimenumeric = "editdartotimenumeric";
    /**
     * Request code sent with the location permission request; the activity gets the result back
     * under this code.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    Activity context;
    String[] categoryvalues;
    String from,edit,selected_sub_cat,selected_cat,category_val;
    SharedPreferences shared,sharedpreferences;
    String[] selected_sub_categories;
    String[] fromnumeric;
    LinearLayout cont_btn;
    /**
     * Sub-category names ticked so far, in tick order. All rows share it, and the continue button
     * reads it.
     */
    ArrayList<String> checkboxList = new ArrayList<>();
    /**
     * Lets the preselection from selected_sub_cat run at most once, so unticking every box does
     * not bring the old choice back on the next getView.
     */
    private boolean preselectDone = false;
    public List<String> otherworkList = new ArrayList<>();
    private static final int PLACE_PICKER_REQUEST = 2;
    GeoInterface geoin;
    String fromvalue;

    /**
     * Leaves cont_btn, geoin, selected_cat and selected_sub_cat null. That suits the category and
     * from-time roles, because subcategory mode needs cont_btn and a new-entry to-time tap with
     * permission granted needs geoin.
     */
    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
    }

    /**
     * Supplies cont_btn, which subcategory mode needs for its continue listener.
     */
    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, LinearLayout cont_btn) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.cont_btn = cont_btn;
    }

    /**
     * Full subcategory setup: the continue button plus the earlier choices, used for preselection
     * and for the edit-mode extras.
     */
    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, LinearLayout cont_btn, String selected_cat, String selected_sub_cat, List<String> otherworkList) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.cont_btn = cont_btn;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
        this.otherworkList = otherworkList;
    }

    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, LinearLayout cont_btn, List<String> otherworkList) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.cont_btn = cont_btn;
        this.otherworkList = otherworkList;
    }


    /**
     * Supplies geoin, which a new-entry to-time tap calls once location permission is granted.
     */
    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, GeoInterface geoin) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.geoin = geoin;
    }

    /**
     * Adds the earlier choices to the geo setup so they can be forwarded as extras in edit mode.
     */
    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, GeoInterface geoin, String selected_cat, String selected_sub_cat) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.geoin = geoin;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }

    public CategoriesAdapter(Activity context, String[] values, String from, String edit, String[] fromnumeric, String selected_cat, String selected_sub_cat) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }

    public CategoriesAdapter(CategoriesActivity context, String[] values, String from, String edit, String[] fromnumeric, String selected_cat, String selected_sub_cat) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }

    public CategoriesAdapter(SubCategoriesActivity context, String[] values, String from, String edit, String[] fromnumeric, LinearLayout cont_btn, String selected_cat, String selected_sub_cat) {
        super(context, R.layout.categorieslist, values);
        this.context = context;
        this.categoryvalues = values;
        this.from = from;
        this.edit = edit;
        this.fromnumeric = fromnumeric;
        this.cont_btn = cont_btn;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A fresh row is inflated on every call, so each checkbox starts unticked and has no
        // listener; the preselect tick below relies on this.
        View categories_view = inflater.inflate(R.layout.categorieslist, parent, false);
        String item = getItem(position);

        TextView text = (TextView)  categories_view.findViewById(R.id.profile);
        text.setText(item);
        CheckBox subcheck = (CheckBox) categories_view.findViewById(R.id.check_box);

        // Each listener reads this value again at tap time, so it sees the mode as it is when the
        // row is tapped, not when it was drawn.
        fromvalue = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE).
                getString(DARFrom, "");
        if(from.equalsIgnoreCase("subcategory")){
            categories_view.setOnClickListener(null);
            // preselect the sub categories that were chosen before
            if(!preselectDone && selected_sub_cat != null && !selected_sub_cat.equalsIgnoreCase(" ") && checkboxList.size() == 0) {
                preselectDone = true;
                // Keeps only names found in categoryvalues, in categoryvalues order: "B,X,A" with
                // values [A,B,C] gives [A,B]. split does not trim, so "A, B" yields " B", which
                // matches nothing. The guard rejects only null or a single space; an empty string
                // splits into [""], which matches only an empty row label.
                selected_sub_categories = selected_sub_cat.split(",");
                List list1 = Arrays.asList(selected_sub_categories);
                List list2 = Arrays.asList(categoryvalues);

                for (String val : (List<String>)list2) {
                    for (String category : (List<String>)list1) {
                        if (category.equals(val)) {
                            checkboxList.add(category);
                        }
                    }
                }
            }

            subcheck.setVisibility(View.VISIBLE);
            // The tag maps the checkbox back to its row's label when the change listener fires.
            subcheck.setTag(position);
            // Ticks the row if its label is in checkboxList. This runs before the change listener
            // is attached below, so the tick does not add the name a second time.
            if(checkboxList.size() > 0)
            {
                for(int i=0;i< checkboxList.size();i++)
                {
                    if(checkboxList.contains(item)){
                        subcheck.setChecked(true);
                    }
                }
            }
            // Set again on every getView, but every listener reads the same checkboxList, so
            // whichever was set last behaves the same.
            cont_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromvalue = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE).
                            getString(DARFrom, "");
                    int size = checkboxList.size();
                    if(size > 0){
                        String dar_sub_categories = null;
                        // Joins in list order: [A,B] gives "A,B", and a single entry is used as it
                        // is.
                        for(int i = 0; i < size; i++){
                            if (dar_sub_categories == null) {
                                dar_sub_categories = checkboxList.get(i);
                            }
                            else{
                                 dar_sub_categories = dar_sub_categories.concat(",").concat(checkboxList.get(i));
                            }
                        }

                        // In edit mode the joined list is saved under editdarSubCategory and the
                        // flow returns to EditDetailDarActivity with the category and list as
                        // extras. Otherwise it goes under darSubCategory and the flow moves to
                        // FromTimeActivity. commit writes synchronously before startActivity is
                        // called.
                        if(fromvalue != null){
                            if (fromvalue.equalsIgnoreCase("edit")) {
                                Intent intent = new Intent(context, EditDetailDarActivity.class);
                                shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString(editdarSubCategory, dar_sub_categories);
                                editor.commit();
                                intent.putExtra("skipflag","false");
                                intent.putExtra("dar_cat",selected_cat);
                                intent.putExtra("dar_sub_cat",dar_sub_categories);
                                context.startActivity(intent);
                            } else {
                                shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString(darSubCategory,dar_sub_categories);
                                Intent myin = new Intent(context, FromTimeActivity.class);
                                editor.commit();
                                myin.putExtra("skipflag","false");
                                context.startActivity(myin);
                            }
                        }

                    }
                    else{
                        // With nothing ticked, the user sees a prompt whose OK button only closes
                        // it.
                        AlertDialog.Builder builder = new AlertDialog.
                                Builder(v.getRootView().getContext());
                        builder.setMessage("Please Select SubCategory");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }
            });
        }

        // Attached in every mode. A tick appends the row's label. An untick removes it only if
        // present, and ArrayList.remove drops just the first occurrence.
        subcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkboxList.add(getItem((Integer) subcheck.getTag()));
                }
                else if(checkboxList.contains(getItem((Integer) subcheck.getTag())))
                {
                    checkboxList.remove(getItem((Integer) subcheck.getTag()));
                }
                Log.d("msg","check box list"+Arrays.asList(checkboxList));
            }
        });

        // Row taps. In subcategory mode none of the branches below match, so a tap on the row
        // itself does nothing there.
        categories_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = text.getText().toString();
                fromvalue = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE).
                        getString(DARFrom, "");
                // Category step: stores the tapped label under darCategory or editdarCategory,
                // then opens SubCategoriesActivity.
                if(from.equalsIgnoreCase("category"))
                {
                    shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    if (fromvalue.equalsIgnoreCase("edit")) {
                        editor.putString(editdarCategory, item);
                        editor.commit();
                        // When both earlier choices are known, tapping the same category (ignoring
                        // case) keeps the old subcategories. Tapping a different one sends "", so
                        // no name matches during preselection.
                        if(selected_cat != null && selected_sub_cat != null) {
                            if (item.equalsIgnoreCase(selected_cat)) {
                                Intent intent = new Intent(context, SubCategoriesActivity.class);
                                intent.putExtra("dar_cat", selected_cat);
                                intent.putExtra("dar_sub_cat", selected_sub_cat);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, SubCategoriesActivity.class);
                                intent.putExtra("dar_cat", item);
                                intent.putExtra("dar_sub_cat","");
                                context.startActivity(intent);
                            }
                        }
                        else{
                            // With no earlier choices, SubCategoriesActivity is opened without
                            // extras.
                            Intent intent = new Intent(context,SubCategoriesActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        editor.putString(darCategory, item);
                        editor.commit();
                        Intent intent = new Intent(context, SubCategoriesActivity.class);
                        context.startActivity(intent);
                    }
                }

                else if (from.equalsIgnoreCase("fromtime")) {
                    // fromnumeric runs parallel to values, so the same position gives the numeric
                    // form of the tapped time. An array shorter than values throws
                    // ArrayIndexOutOfBoundsException here.
                    String categoryvals = fromnumeric[position];
                    if(fromvalue != null){
                        // Both the label and the numeric value are stored before ToTimeActivity
                        // opens. Edit mode also forwards the earlier category and subcategories.
                        if (fromvalue.equalsIgnoreCase("edit")) {
                            Intent intent = new Intent(context, ToTimeActivity.class);
                            shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(editdarFromtime, item);
                            editor.putString(editdartimenumeric, categoryvals);
                            editor.commit();
                            intent.putExtra("dar_cat",selected_cat);
                            intent.putExtra("dar_sub_cat",selected_sub_cat);
                            context.startActivity(intent);
                        } else {
                            Intent myin = new Intent(context, ToTimeActivity.class);
                            shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(darFromtime, item);
                            editor.putString(dartimenumeric, categoryvals);
                            editor.commit();
                            context.startActivity(myin);
                        }
                    }
                }

                else if (from.equalsIgnoreCase("totime")) {
                    // Same parallel lookup as the from-time step.
                    String categoryvals = fromnumeric[position];
                    if(fromvalue != null){
                        // Edit mode stores the to-time pair and returns to EditDetailDarActivity
                        // with the earlier choices.
                        if (fromvalue.equalsIgnoreCase("edit")) {
                            Intent intent = new Intent(context, EditDetailDarActivity.class);
                            shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(editdarTotime, item);
                            editor.putString(editdartotimenumeric, categoryvals);
                            editor.commit();
                            intent.putExtra("dar_cat",selected_cat);
                            intent.putExtra("dar_sub_cat",selected_sub_cat);
                            context.startActivity(intent);

                        } else {
                            // For a new entry the values are stored before the permission check,
                            // so they stay saved whether or not the place step runs on this tap.
                            shared = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(darTotime, item);
                            editor.putString(dartotimenumeric, categoryvals);
                            editor.commit();
                            // location is needed before the place picker can be opened
                            if((ContextCompat.checkSelfPermission

                                    (context, Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED)

                                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED)
                            {
                                // Reached only when fine and coarse are both denied. Only fine
                                // location is requested, and placeapi is not called on this tap;
                                // if coarse alone is granted, the else branch runs.
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        TAG_CODE_PERMISSION_LOCATION);

                            }
                            else
                            {
                                // geoin must have come from a constructor that takes it; adapters
                                // built without one hold null here.
                                geoin.placeapi();
                            }

                        }
                    }


                }

            }
        });
    return categories_view;
    }
 }
