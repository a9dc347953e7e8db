/*
 * Drives the work-plan screens end to end under Robolectric against a stub server. Each test seeds
 * plans into the server's store with plan() and then walks the real activities as a user would.
 * The helpers wait on adapters and started activities before they read or click anything, and they
 * answer the picker activities and dialogs that the screens open. Assertions check both what the
 * screens show and what reached the server, through server.last() for requests and server.store()
 * for saved rows. Dates are computed relative to today, so the expected values follow the current
 * date.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Work plans from the launcher: list, create, edit, delete, share, a team member's plans. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest extends AppTestBase {
    /**
     * Every seeded plan uses this place, and tests compare it verbatim against the location the
     * list and detail screens show.
     */
    static final String TENALI = "Main Road, Tenali, Andhra Pradesh 522201";

    /** The device's geocoder, answering from the stub's place data as the real one answers from Google's. */
    @Implements(Geocoder.class)
    public static class StubGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.workplan.example/geolocation/GeoLocationDetails").openConnection();
            // Enabling output makes HttpURLConnection send a POST, so the coordinates travel in
            // the body rather than in the query string.
            c.setDoOutput(true);
            c.getOutputStream().write(("lat=" + lat + "&lng=" + lng).getBytes());
            JSONObject place = new org.json.JSONArray(new String(c.getInputStream().readAllBytes())).getJSONObject(0);
            Address a = new Address(Locale.ENGLISH);
            a.setLocality(place.getString("city"));
            a.setAdminArea(place.getString("state"));
            return Collections.singletonList(a);
        }
    }

    /** A day from today in the plans' dd-MMM-yyyy. */
    private static String day(int offset) {
        // Calendar.add rolls across month and year ends, so day(1) on 30 Nov 2026 gives
        // "01-Dec-2026". Locale.ENGLISH keeps the month abbreviation the same whatever the device
        // locale is.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Stores a plan in the stub as a saved one, and gives its TranId. */
    private static String plan(String ecode, int dayOffset, String group, String activity, String place) {
        // The id comes from the store's own counter for the workplans list, so two plans seeded in
        // one test get distinct TranIds.
        String id = server.store().nextId("workplans", "TranId");
        JsonObject p = new JsonObject();
        // The times are stored as 24-hour values, and the list shows them in 12-hour form, so
        // 10:00 and 12:00 appear as "10:00 AM" and "12:00 PM".
        String[] kv = {"TranId", id, "EmpCode", ecode, "Date", day(dayOffset), "FromTime", "10:00", "ToTime", "12:00",
                "WorkGroup", group, "WorkCategory", activity, "WorkDescription", group + " at " + place,
                "Location", place, "MobileNo", "", "WorkPlanStatus", "No"};
        // The array alternates key and value, so it must have an even length, and stepping by two
        // pairs kv[i] with kv[i+1].
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        server.store().list("workplans").add(p);
        return id;
    }

    /** Unlocks the launcher with the PIN and opens the work plans from the dashboard's drawer. */
    private static OrdersActivity myPlans(String ecode) {
        // The location permission is granted on the application before any activity starts.
        signedIn(ecode, "1200000");
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        // No button is pressed here. Setting the four digits is enough for the PIN screen to start
        // the dashboard itself, so awaitNext waits for that start.
        Activity dashboard = awaitNext(pin);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workplan, 0);
        return (OrdersActivity) next(dashboard);
    }

    /** Waits for the list's rows, then taps the row showing item. */
    private static void tap(Activity a, int listId, String item) {
        ListView list = a.findViewById(listId);
        // Items are matched with equals against getItem, so the adapter must hold the displayed
        // strings themselves. The click goes to a freshly built row view, which reaches that row's
        // own click listener rather than the list's item listener.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        // If several rows hold the same string, only the first one is tapped.
        throw new AssertionError(item + " is not listed");
    }

    /** The plans of the day shown, once loaded: group 0's first row. */
    private static View firstPlan(OrdersActivity a, String date) {
        ExpandableListView elv = a.findViewById(R.id.expandableListView);
        // Checking the group header as well as the adapter guards against reading the previous
        // day's adapter while the new day is still loading. For example, after moving to tomorrow
        // the wait holds until group 0 reads day(1).
        assertTrue(waitFor(() -> elv.getExpandableListAdapter() != null
                && date.equals(elv.getExpandableListAdapter().getGroup(0))));
        // A null convertView makes the adapter inflate a new row, so the result does not depend on
        // which rows happen to be on screen.
        return elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
    }

    /** Searches the picker the activity opened for query and returns the first place found to it. */
    private static void pickPlace(Activity from, String query) {
        Intent asked = shadowOf(from).getNextStartedActivity();
        // This relies on the picker's layout order: the content's first child holds the search
        // field at index 0 and the result list at index 1.
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, asked).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(query);
        ListView found = (ListView) root.getChildAt(1);
        assertTrue(waitFor(() -> found.getAdapter().getCount() > 0));
        found.performItemClick(null, 0, 0);
        assertTrue(waitFor(picker::isFinishing));
        // Robolectric does not hand a separately built activity's result back to its caller, so
        // the picker's result code and intent are delivered by hand to trigger the caller's
        // onActivityResult.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Collects EditTexts depth-first in tree order, so the first field in the layout ends up at
     * index 0. The loop only runs for a ViewGroup, which stops the recursion at leaf views.
     */
    private static void fields(View v, List<EditText> found) {
        if (v instanceof EditText) found.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            fields(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /**
     * Clicking the field opens a DatePickerDialog, taken here as the latest dialog. The month is
     * zero-based, as in Calendar, and the wait lasts until the positive button's handler has
     * written a date into the field.
     */
    private static void pickDate(EditText field, int year, int month, int dayOfMonth) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> field.length() > 0);
    }

    @Test
    public void myPlansForADayOrARange() {
        plan("10102", 0, "Field Work", "Dealer Visit", TENALI);
        OrdersActivity list = myPlans("10102");
        View row = firstPlan(list, day(0));
        assertEquals("Dealer Visit", text(row, R.id.workcategory));
        assertEquals(TENALI, text(row, R.id.location));
        assertEquals("10:00 AM", text(row, R.id.time2));
        assertEquals("12:00 PM", text(row, R.id.time1));
        // The add button is visible while the shown day is today and, as the following steps
        // check, hidden on a past day.
        assertEquals(View.VISIBLE, list.findViewById(R.id.fabAdd).getVisibility());

        click(list, R.id.previous);   // yesterday: nothing planned, and no adding to a past day
        assertTrue(waitFor(() -> "No Records Found".equals(text(list, R.id.norecords))));
        assertEquals(View.GONE, list.findViewById(R.id.expandableListView).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.fabAdd).getVisibility());

        // The range dialog's two fields are found by tree order: the first is the from-date and
        // the second is the to-date.
        click(list, R.id.datepicker);
        androidx.appcompat.app.AlertDialog range = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> dates = new ArrayList<>();
        fields(range.getWindow().getDecorView(), dates);
        pickDate(dates.get(0), 2026, Calendar.NOVEMBER, 9);
        pickDate(dates.get(1), 2026, Calendar.NOVEMBER, 11);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Group 0 is 10 Nov, not the from-date of 9 Nov, so the expected groups begin with 10 Nov,
        // and each group header is a date string.
        View first = firstPlan(list, "10-Nov-2026");
        ExpandableListAdapter plans = ((ExpandableListView) list.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        assertEquals(2, plans.getGroupCount());
        assertEquals("11-Nov-2026", plans.getGroup(1));
        assertEquals(2, plans.getChildrenCount(0));
        assertEquals("Dealer Visit", text(first, R.id.workcategory));
        // The request sends the day and the one-based month without padding: Calendar.NOVEMBER is
        // 10, yet the parameter reads "9-11-2026".
        assertEquals("9-11-2026", server.last("getWorkPlanData").p("fromDate"));
    }

    @Test
    public void createAPlanThroughTheSteps() {
        plan("10101", 3, "Office Works", "Reports", TENALI);   // a day already planned
        OrdersActivity list = myPlans("10101");
        // The set of already planned dates must be saved in preferences before the date screen
        // opens, since that screen marks planned days from it.
        assertTrue(waitFor(() -> prefs().getStringSet("workplandatelist", null) != null));
        click(list, R.id.fabAdd);
        Activity dates = next(list);
        ListView days = dates.findViewById(R.id.myteamlist);
        // The date list starts at tomorrow, so index 2 is day(3), the plan seeded above, and only
        // it carries a colour filter. Tomorrow, at index 0, has none.
        assertTrue(((ImageView) days.getAdapter().getView(2, null, days).findViewById(R.id.img)).getColorFilter() != null);
        View tomorrow = days.getAdapter().getView(0, null, days);
        assertNull(((ImageView) tomorrow.findViewById(R.id.img)).getColorFilter());
        tomorrow.performClick();

        Activity categories = next(dates);
        tap(categories, R.id.list, "Field Coaching");   // its only sub-category is taken without asking
        // The category screen opens the sub-category screen, which moves on by itself to the
        // from-time list, so two started activities are awaited in turn.
        Activity fromTime = awaitNext(awaitNext(categories));
        tap(fromTime, R.id.list, "09:00 AM");
        Activity toTime = awaitNext(fromTime);
        tap(toTime, R.id.list, "11:00 AM");
        pickPlace(toTime, "guntur branch");
        Activity description = awaitNext(toTime);
        ((EditText) description.findViewById(R.id.desc_ev)).setText("Coaching the Guntur SRs");
        click(description, R.id.btn_save);
        Activity add = next(description);
        // The stored date carries a leading space, so it is trimmed before comparing.
        assertEquals(day(1), text(add, R.id.date_ev).trim());
        assertEquals("Field Coaching", text(add, R.id.subcategory_ev));
        assertEquals("latitude:16.3008,longitude:80.4428,location:Arundelpet, Guntur, Andhra Pradesh 522002",
                text(add, R.id.workloc_ev));
        // The description is generated from the chosen sub-category, the picked city and state,
        // and both chosen times.
        assertEquals("Field Coaching at Guntur,Andhra Pradesh Time From  09:00 AM To 11:00 AM", text(add, R.id.desc_ev));

        click(add, R.id.btn_save);
        OrdersActivity back = (OrdersActivity) awaitNext(add);
        // The 12-hour choice "09:00 AM" reaches the server in 24-hour form.
        assertEquals("09:00", server.last("createNewWorkPlan").p("planFromTime"));
        // The list reopens on today, so one step forward shows tomorrow, where the new plan was
        // made.
        click(back, R.id.next);
        View row = firstPlan(back, day(1));
        assertEquals("Field Coaching", text(row, R.id.workcategory));
        assertEquals("Arundelpet, Guntur, Andhra Pradesh 522002", text(row, R.id.location));
    }

    @Test
    @Config(shadows = StubGeocoder.class)
    public void editAPlansTimeCategoryAndPlace() {
        String id = plan("10103", 1, "Field Work", "Dealer Visit", TENALI);
        OrdersActivity list = myPlans("10103");
        // If the edit screen reused this stale preference, the final location check would fail.
        prefs().edit().putString("workplandesclocation", "Hyderabad,Telangana").commit();   // another plan's pick
        click(list, R.id.next);
        firstPlan(list, day(1)).performClick();
        Activity detail = next(list);
        assertEquals(TENALI, text(detail, R.id.edit_workingstatus));
        click(detail, R.id.fab);
        // The floating button opens a dialog offering edit and delete, and this picks edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        Activity edit = next(detail);
        assertEquals(TENALI, text(edit, R.id.location_ev));

        click(edit, R.id.relativetime);
        Activity fromTime = next(edit);
        tap(fromTime, R.id.list, "02:00 PM");
        Activity toTime = awaitNext(fromTime);
        tap(toTime, R.id.list, "04:00 PM");
        // Once the to-time is chosen, the flow returns to a new edit screen, so that screen is
        // re-read here.
        edit = awaitNext(toTime);
        assertEquals("From 02:00 PM To 04:00 PM", text(edit, R.id.fromtime_ev));

        click(edit, R.id.relcategory);
        Activity categories = next(edit);
        tap(categories, R.id.list, "Office Works");
        Activity subs = awaitNext(categories);
        ListView subList = subs.findViewById(R.id.list);
        assertTrue(waitFor(() -> subList.getAdapter() != null));
        ((CheckBox) subList.getAdapter().getView(2, null, subList).findViewById(R.id.check_box)).setChecked(true);
        click(subs, R.id.conti_lay);
        edit = next(subs);
        assertEquals("Reports", text(edit, R.id.category_ev));

        click(edit, R.id.relloc);
        pickPlace(edit, "market yard");
        edit = next(edit);
        // The saved location is the picked place's name followed by the city and state that
        // StubGeocoder returned for its coordinates.
        assertEquals("Tenali Market Yard,Guntur,Andhra Pradesh", text(edit, R.id.location_ev));
        click(edit, R.id.save);
        OrdersActivity back = (OrdersActivity) awaitNext(edit);
        JsonObject saved = server.store().row("workplans", "TranId", id);
        // The edit saves 24-hour times together with the new group and category onto the same
        // TranId row, so no new plan is added.
        assertEquals("14:00-16:00 Office Works/Reports", saved.get("FromTime").getAsString() + "-"
                + saved.get("ToTime").getAsString() + " " + saved.get("WorkGroup").getAsString() + "/"
                + saved.get("WorkCategory").getAsString());
        click(back, R.id.next);
        View row = firstPlan(back, day(1));
        assertEquals("Tenali Market Yard,Guntur,Andhra Pradesh", text(row, R.id.location));
        assertEquals("02:00 PM", text(row, R.id.time2));
    }

    @Test
    public void deleteAPlan() {
        String id = plan("10104", 1, "Field Work", "Farmer Meeting", TENALI);
        OrdersActivity list = myPlans("10104");
        click(list, R.id.next);
        firstPlan(list, day(1)).performClick();
        Activity detail = next(list);
        click(detail, R.id.fab);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrdersActivity back = (OrdersActivity) awaitNext(detail);
        assertNull(server.store().row("workplans", "TranId", id));
        click(back, R.id.next);
        // The wait requires both the empty-list text and a server reply saying there are no
        // records, which rules out a list that is merely still loading.
        assertTrue(waitFor(() -> "No Records Found".equals(text(back, R.id.norecords))
                && server.last("getWorkPlanData").reply.contains("no records")));
    }

    @Test
    public void shareThePlanListAsAScreenshot() {
        plan("10109", 0, "Field Work", "Dealer Visit", TENALI);
        OrdersActivity list = myPlans("10109");
        // Waiting for the rows first means the screenshot is taken of a loaded list.
        firstPlan(list, day(0));
        click(list, R.id.share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The image is shared as a content URI from the app's provider over its cache, wrapped in
        // a chooser, rather than as a file path.
        assertEquals(Uri.parse("content://com.tortano.sales.shivashaktisales.provider/cache/screenshots/screenshotFULL.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(app().getCacheDir(), "screenshots/screenshotFULL.jpg").length() > 0);
        ExpandableListView shot = list.findViewById(R.id.expandableListView);   // what the picture holds
        // The laid-out list is more than three times as tall as its first row.
        assertTrue(shot.getHeight() > 3 * shot.getChildAt(0).getHeight());
    }

    @Test
    public void aTeamMembersPlansReadOnly() {
        String id = plan("10104", 0, "Field Work", "Demo Plot Visit", TENALI);
        signedIn("10102", "1200000");
        // The member's details arrive only as extras, and the signed-in user 10102 is the one
        // whose access is being exercised.
        Activity member = start(new Intent(app(), SingleMemberActivity.class).putExtra("EmpCode", "10104")
                .putExtra("EmpName", "Manoj Kumar Patil").putExtra("EmpDesignation", "Sales Representative")
                .putExtra("EmpBranchCode", "GNT01").putExtra("EmpImage", "https://employee-photos.example/EmployeePhotos/10104.jpg"));
        click(member, R.id.workplanlinear);
        Activity plans = next(member);
        ListView rows = plans.findViewById(R.id.list);
        // Exactly one row is expected: the member's single seeded plan.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Demo Plot Visit", text(row, R.id.workcategory));
        row.performClick();
        Activity detail = next(plans);
        assertEquals("Manoj Kumar Patil", text(detail, R.id.edit_emp_name));
        assertEquals(id, text(detail, R.id.edit_transid));
        assertEquals(TENALI, text(detail, R.id.edit_workingstatus));
        // The detail screen for another person's plan has no floating button, so there is no edit
        // or delete action.
        assertNull(detail.findViewById(R.id.fab));
    }

    @Test
    public void onlyTheManagersSeeAMembersPlans() {
        plan("10104", 0, "Field Work", "Dealer Visit", TENALI);
        signedIn("10103", "1200000");   // a colleague of 10104, not above
        // The server still receives the request, yet it answers with no records for a user who is
        // not above 10104.
        Activity plans = start(new Intent(app(), SingleWorkPlanActivity.class).putExtra("EmpCode", "10104"));
        assertTrue(waitFor(() -> "No Records Found".equals(text(plans, R.id.norecords))));
        assertTrue(server.last("getWorkPlanData").reply.contains("no records"));
    }

    @Test
    public void aPlanThatEndsBeforeItStartsIsRefused() {
        signedIn("10105", "1200000");
        // These preferences stand in for the earlier steps of the add flow. The date carries the
        // same leading space that the real flow stores, and the from-time of 16.00 is later than
        // the to-time of 10.00.
        prefs().edit().putString("workplandate", " " + day(2)).putString("workplancategory", "Field Work")
                .putString("workplansubcategory", "Dealer Visit").putString("workplanfromtime", "04:00 PM")
                .putString("workplantimenumeric", "16.00").putString("workplantotime", "10:00 AM")
                .putString("workplantotimenumeric", "10.00").commit();
        Activity add = start(AddWorkPlanActivity.class);
        click(add, R.id.btn_save);
        assertTrue(waitFor(() -> "Workplan Not Added.Please try again".equals(dialogText())));
        // After the refusal, the store holds no plan at all for this employee.
        assertNull(server.store().row("workplans", "EmpCode", "10105"));
    }
}
