/*
 * Binds a list of strings as rows in one of four modes chosen by the from argument: a category
 * list, a start-time list, an end-time list, or a checkbox list of sub-categories with a separate
 * continue button. A row tap, or the continue button in sub-category mode, saves the choice in the
 * "MyPrefs" shared preferences and starts the next screen of the work-plan flow. Whether a choice
 * goes to the new-plan keys or the edit keys depends on the value stored under workplanTimeFrom,
 * which is read again on each click. Checked sub-categories live in checkboxList, which all rows
 * share and which is seeded once from the saved comma-separated list.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.tortano.sales.shivashaktisales.EditDetailWorkPlanActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.WorkFromTimeActivity;
import com.tortano.sales.shivashaktisales.WorkSubCategoriesActivity;
import com.tortano.sales.shivashaktisales.WorkToTimeActivity;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class WorkPlanCategoriesAdapter extends ArrayAdapter<String> {
    Activity context;
    String[] categoryvalues;
    /**
     * from selects the binding mode and is compared with workplanCategory, workplanFromtime,
     * workplanTotime and workplanSubCategory; fromvalue is overwritten from preferences on every
     * click before it is tested.
     */
    String from, edit, fromvalue;
    /**
     * fromnumeric runs parallel to categoryvalues: the time modes read fromnumeric[position], so
     * there it must be at least as long as the list. selected_sub_categories holds the saved
     * sub-category list after splitting.
     */
    String[] fromnumeric, selected_sub_categories;
    SharedPreferences shared;
    GeoInterface geoin;
   /**
    * These names serve two roles: the four mode values passed as from are also the preference keys
    * a new plan's choice is saved under, while the edit* keys receive the same choices in the edit
    * flow. workplanTimeFrom is the key whose value "edit" switches to that flow.
    */
   public static final String workplanCategory = "workplancategory";
    public static final String workplanFromtime = "workplanfromtime";
    public static final String workplantimenumeric = "workplantimenumeric";
    public static final String workplanTimeFrom = "workplantimeFrom";
    public static final String workplanTotime = "workplantotime";
    public static final String workplantotimenumeric = "workplantotimenumeric";
    public static final String workplanSubCategory = "workplansubcategory";
    public static final String editwptimenumeric = "edittimenumeric";
    public static final String editwpfromtime = "editwpfromtime";
    public static final String editwptotime = "editwptotime";
    public static final String editwptotimenumeric = "editwptotimenumeric";
    public static final String editwpcategory = "editwpcategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    /**
     * Continue button of the sub-category screen. Only the WorkSubCategoriesActivity constructors
     * set it, and sub-category mode wires it on every bind, so that mode needs one of those
     * constructors.
     */
    LinearLayout cont_btn;
    /**
     * Category and comma-separated sub-categories of the plan being edited; they are forwarded as
     * extras and used to pre-check rows.
     */
    String selected_cat, selected_sub_cat;
    /**
     * Names of checked sub-categories in the order they were checked, shared by every row; the
     * continue button joins them into the saved value.
     */
    ArrayList<String> checkboxList = new ArrayList<String>();
    /**
     * Guards the one-time seeding of checkboxList from selected_sub_cat, since getView runs again
     * for each row and on each redraw.
     */
    private boolean savedSubCatLoaded = false;


	/**
	 * Each constructor sets only its own subset of cont_btn, geoin, selected_cat and
	 * selected_sub_cat and leaves the rest null. The caller must pick one that supplies what its
	 * mode reads, such as geoin for the end-time mode outside edit.
	 */
	public WorkPlanCategoriesAdapter(Activity context, String[] categoryvalues, String from, String edit, String[]
			fromnumeric)
	{
		super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
	}

    public WorkPlanCategoriesAdapter(Activity context, String[] categoryvalues, String from, String edit, String[]
            fromnumeric, GeoInterface geoin)
    {
        super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
        this.geoin = geoin;
    }
    public WorkPlanCategoriesAdapter(Activity context, String[] categoryvalues, String from, String edit, String[]
            fromnumeric, String selected_cat, String selected_sub_cat)
    {
        super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }

    /**
     * Sub-category screen for a new plan: there is no saved selection, so every row starts
     * unchecked.
     */
    public WorkPlanCategoriesAdapter(WorkSubCategoriesActivity context, String[] categoryvalues, String from, String
            edit, String[] fromnumeric, LinearLayout cont_btn)
    {
        super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
        this.cont_btn = cont_btn;
    }
    /**
     * Sub-category screen in edit mode: selected_sub_cat pre-checks the saved choices unless it is
     * the single-space marker.
     */
    public WorkPlanCategoriesAdapter(WorkSubCategoriesActivity context, String[] categoryvalues, String from, String
            edit, String[] fromnumeric, LinearLayout cont_btn, String selected_cat, String selected_sub_cat)
    {
        super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
        this.cont_btn = cont_btn;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }
    /**
     * End-time screen: geoin is called once location permission is present, and the category pair
     * is forwarded to the edit screen.
     */
    public WorkPlanCategoriesAdapter(WorkToTimeActivity context, String[] categoryvalues, String from, String edit, String[]
            fromnumeric, GeoInterface geoin, String selected_cat, String selected_sub_cat)
    {
        super(context,R.layout.workplancategories,categoryvalues);
        this.context=context;
        this.categoryvalues=categoryvalues;
        this.fromnumeric=fromnumeric;
        this.from=from;
        this.edit=edit;
        this.geoin = geoin;
        this.selected_cat = selected_cat;
        this.selected_sub_cat = selected_sub_cat;
    }

    @Override
	public View getView(final int position, View convertview, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertview is not reused, so no checkbox
		// state or listener carries between rows; the checked state comes only from checkboxList.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View v = inflater.inflate(R.layout.workplancategories, parent, false);

		final String item = getItem(position);
		final TextView makerID = (TextView) v.findViewById(R.id.profile);
		makerID.setText(item);
		final CheckBox subcheck = v.findViewById(R.id.check_box);

		if (from.equalsIgnoreCase(workplanSubCategory)) {
			v.setOnClickListener(null);

            // A single space is the "no sub-categories" marker, the same value passed when the
            // category changes in edit mode. The saved list is split on commas and loaded only
            // once, on the first bind, so binding later rows does not add it again.
            if (selected_sub_cat != null && !selected_sub_cat.equalsIgnoreCase(" ")){
                if (!savedSubCatLoaded) {
                    savedSubCatLoaded = true;
                    selected_sub_categories = selected_sub_cat.split(",");

                    checkboxList.addAll(Arrays.asList(selected_sub_categories));
                }
            }
            subcheck.setVisibility(View.VISIBLE);
			// The tag records the row position so the checkbox listener can look up this row's
			// item.
			subcheck.setTag(position);
            // The checked state is restored before the change listener is attached below, so
            // pre-checking a saved item does not add it to checkboxList a second time.
            if (checkboxList.size() > 0){
                for (int i = 0; i < checkboxList.size(); i++) {
                    if (checkboxList.contains(item)){
                        subcheck.setChecked(true);
                    }
                }
            }

            // The listener is replaced on every bind, but each version reads the same shared
            // checkboxList, so the current one sees every check.
            cont_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    fromvalue = sp.getString(WorkPlanCategoriesAdapter.this.workplanTimeFrom, "");

                    // An empty list shows an alert and keeps the user on this screen.
                    if (checkboxList.size() > 0) {
                        // Joins the checked names with commas in list order: checking "Visit" and
                        // then "Demo" gives "Visit,Demo".
                        String selectedSubcategory = null;
                        for (int i = 0; i < checkboxList.size(); i++) {
                            if (selectedSubcategory == null) {
                                selectedSubcategory =  checkboxList.get(i);
                            } else {
                                selectedSubcategory = selectedSubcategory.concat(",").concat(checkboxList.get(i));
                            }
                        }

                        if (fromvalue != null) {
                            // The edit flow saves under editwpsubcategory and returns to the edit
                            // details screen with the category and new list as extras. A new plan
                            // saves under workplanSubCategory and moves on to choosing a start
                            // time.
                            if (fromvalue.equalsIgnoreCase("edit")) {
                                Intent i = new Intent(context, EditDetailWorkPlanActivity.class);
                                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString(WorkPlanCategoriesAdapter.this.editwpsubcategory, selectedSubcategory);
                                editor.commit();
                                i.putExtra("wrk_cat", selected_cat);
                                i.putExtra("wrk_sub_cat", selectedSubcategory);
                                i.putExtra("skipflag", "false");
                                context.startActivity(i);
                            } else {
                                Intent i = new Intent(context, WorkFromTimeActivity.class);
                                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString(WorkPlanCategoriesAdapter.this.workplanSubCategory, selectedSubcategory);
                                editor.commit();
                                i.putExtra("skipflag", "false");
                                context.startActivity(i);
                            }
                        }
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getRootView().getContext());
                        alertDialog.setMessage("Please Select SubCategory");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        // Show Alert Message.
                        alertDialog.show();
                    }
				}
			});
		}

		// Keeps checkboxList in step with the box: checking appends this row's item, and
		// unchecking removes one occurrence of it if present.
		subcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkboxList.add(getItem((Integer) subcheck.getTag()));
				} else {
					if (checkboxList.contains(getItem((Integer) subcheck.getTag())))
						checkboxList.remove(getItem((Integer) subcheck.getTag()));
				}
				Log.d("msg", "check box list" + Arrays.asList(checkboxList));
			}
		});



		// In sub-category mode none of the branches below match, so there a tap saves nothing and
		// choices go through the checkboxes and the continue button.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = makerID.getText().toString();

                SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The default "" keeps fromvalue non-null, so any value other than "edit" takes
                // the new-plan branch.
                fromvalue = sp.getString(WorkPlanCategoriesAdapter.this.workplanTimeFrom, "");
                if (from.equalsIgnoreCase(workplanCategory)) {
                    shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
					// Edit flow: saves the category under editwpcategory. Tapping the category
					// being edited forwards the saved sub-categories so they stay checked. A
					// different category forwards the single-space marker, so the next screen
					// starts with nothing checked. Without both saved values, the sub-category
					// screen opens with no extras.
					if (fromvalue.equalsIgnoreCase("edit")) {
						editor.putString(WorkPlanCategoriesAdapter.this.editwpcategory, value);
						editor.commit();

                        if (selected_cat != null && selected_sub_cat != null) {
                            if (value.equalsIgnoreCase(selected_cat)) {
                                            Intent i = new Intent(context, WorkSubCategoriesActivity.class);
                                i.putExtra("wrk_cat", selected_cat);
                                i.putExtra("wrk_sub_cat", selected_sub_cat);

                                            context.startActivity(i);
                            } else {
                                Intent i = new Intent(context, WorkSubCategoriesActivity.class);
                                i.putExtra("wrk_cat", value);
                                i.putExtra("wrk_sub_cat", " ");
                                context.startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(context, WorkSubCategoriesActivity.class);
                            context.startActivity(i);
                        }
                    } else {
                        // A new plan saves the category under workplanCategory and opens the
                        // sub-category screen with no extras.
                        editor.putString(WorkPlanCategoriesAdapter.this.workplanCategory, value);
						editor.commit();
						Intent i = new Intent(context, WorkSubCategoriesActivity.class);
						context.startActivity(i);
					}
                } else if (from.equalsIgnoreCase(workplanFromtime)) {

                    // The numeric form of the chosen time comes from the parallel array at the
                    // same position: tapping row 3 saves categoryvalues[3] as the display time and
                    // fromnumeric[3] beside it.
                    String numeric = fromnumeric[position];
                    shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    Intent i = new Intent(context, WorkToTimeActivity.class);

					// Both branches open the end-time screen. Editing saves under the edit keys
					// and forwards the category pair, while a new plan saves under the workplan
					// keys.
					if (fromvalue.equalsIgnoreCase("edit")) {
						editor.putString(WorkPlanCategoriesAdapter.this.editwpfromtime,value);
						editor.putString(WorkPlanCategoriesAdapter.this.editwptimenumeric, numeric);
						editor.commit();

                        i.putExtra("wrk_cat", selected_cat);
                        i.putExtra("wrk_sub_cat", selected_sub_cat);

                        context.startActivity(i);
					} else {
						editor.putString(WorkPlanCategoriesAdapter.this.workplanFromtime, value);
						editor.putString(WorkPlanCategoriesAdapter.this.workplantimenumeric, numeric);
						editor.commit();
						context.startActivity(i);
					}

                } else if (from.equalsIgnoreCase(workplanTotime)) {

                    String numeric = fromnumeric[position];

                    if (fromvalue != null) {
                        // Choosing an end time in the edit flow saves under the edit keys and
                        // returns to the edit details screen.
                        if (fromvalue.equalsIgnoreCase("edit")) {
                            Intent i = new Intent(context, EditDetailWorkPlanActivity.class);
                            shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(WorkPlanCategoriesAdapter.this.editwptotime, value);
                            editor.putString(WorkPlanCategoriesAdapter.this.editwptotimenumeric, numeric);
                            editor.commit();

                            i.putExtra("wrk_cat", selected_cat);
                            i.putExtra("wrk_sub_cat", selected_sub_cat);

                            context.startActivity(i);
                        } else {
                            // A new plan saves the end time and then needs location:
                            // geoin.placeapi() runs here only when fine or coarse location is
                            // already granted.
                            shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString(WorkPlanCategoriesAdapter.this.workplanTotime, value);
                            editor.putString(WorkPlanCategoriesAdapter.this.workplantotimenumeric, numeric);
                            editor.commit();

                            // Permission is requested only when neither fine nor coarse is
                            // granted. The answer goes to the hosting activity's permission
                            // callback under request code TAG_CODE_PERMISSION_LOCATION, and
                            // placeapi is not called in that case.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
                            } else {
                                geoin.placeapi();
                            }
                        }
                    }
				}
			}
		});
		return v;
	}

}
