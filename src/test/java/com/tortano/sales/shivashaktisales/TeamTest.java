/*
 * Exercises the team, tracking, performance, profile and settings screens, reaching each one from
 * a dashboard unlocked with the PIN through dashboard. Small helpers read list screens the way a
 * user sees them. count and cell ask the adapter for the row count and for freshly bound rows. tap
 * clicks a bound row and runs the work it posted. member walks My Team to one person's hub. Map
 * screens are checked through the PlayMap that mapOf returns, by reading its camera, titled
 * entries and markers. Dialogs are reached as ShadowDialog's latest dialog, and assertions compare
 * what screens show with the requests and stored rows of the server object.
 */
package com.tortano.sales.shivashaktisales;

import static com.tortano.stub.maps.ShadowMapFragment.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tortano.stub.maps.ShadowMapFragment.PlayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Team, tracking, performance, profile and settings jobs from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest extends AppTestBase {

    /** Signs in as ecode and unlocks the app with the PIN at the launcher: the dashboard. */
    private static DashboardActivity dashboard(String ecode) {
        // signedIn must run before the PIN screen starts; typing 1234 then unlocks, and awaitNext
        // returns the dashboard that the PIN screen starts.
        signedIn(ecode, "1200000");
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        return (DashboardActivity) awaitNext(pin);
    }

    private static Activity drawer(DashboardActivity dash, int item) {
        // Calls the dashboard's own listener with the menu item instead of tapping the drawer.
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return next(dash);
    }

    private static int count(Activity a, int list) {
        ListView lv = a.findViewById(list);
        // A list with no adapter yet counts as empty, so waitFor can poll this before the data
        // arrives.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The text a list row shows in view id, as its adapter binds it. */
    private static String cell(Activity a, int list, int pos, int id) {
        ListView lv = a.findViewById(list);
        // Passing null as the recycled view makes the adapter build and bind a fresh row for pos,
        // which can be read without layout.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int list, int pos) {
        ListView lv = a.findViewById(list);
        // Clicks the freshly built row view, which only reaches a listener set on the row itself,
        // not the ListView's item listener; idling the main looper then runs what the click
        // posted.
        lv.getAdapter().getView(pos, null, lv).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Activity myTeam() {
        DashboardActivity dash = dashboard("10101");
        click(dash, R.id.myteam_lin);
        Activity team = next(dash);
        // My Team loads its list after it opens, so this waits for at least one row.
        waitFor(() -> count(team, R.id.myteamlist) > 0);
        return team;
    }

    /** The member hub of the named team member, opened from My Team. */
    private static Activity member(String name) {
        Activity team = myTeam();
        // Finds the member by the name each row shows and taps the first match.
        for (int i = 0; i < count(team, R.id.myteamlist); i++) {
            if (cell(team, R.id.myteamlist, i, R.id.empname).equals(name)) {
                tap(team, R.id.myteamlist, i);
                return next(team);
            }
        }
        throw new AssertionError(name + " is not in the team");
    }

    private static Activity settings(String ecode) {
        return drawer(dashboard(ecode), R.id.settings);
    }

    /** Picks a date in the date picker the screen has just opened. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 1-based month is lowered by one: pickDate(2026,
        // 10, 5) sets month 9, which is October.
        d.updateDate(year, month - 1, day);
        // The positive button hands the date to the screen's listener, and idling runs what that
        // listener posts.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the tree depth first and adds each view before its children, so matches come in
        // layout order; in the range dialog, the first EditText is the from date and the second is
        // the to date.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void myTeamListsSearchesAndOpensAMember() {
        Activity team = myTeam();
        assertEquals(4, count(team, R.id.myteamlist));   // the working, active people below 10101
        assertEquals("Suresh Babu Naidu", cell(team, R.id.myteamlist, 0, R.id.empname));
        // The team request is made with the signed-in code.
        assertEquals("10101", server.last("getmyteamlist").p("ecode"));
        ((EditText) team.findViewById(R.id.searchtxt)).setText("PAT");
        assertEquals(1, count(team, R.id.myteamlist));
        assertEquals("Manoj Kumar Patil", cell(team, R.id.myteamlist, 0, R.id.empname));
        click(team, R.id.cleartxt);
        assertEquals(4, count(team, R.id.myteamlist));
        ((EditText) team.findViewById(R.id.searchtxt)).setText("PAT");
        ((EditText) team.findViewById(R.id.searchtxt)).setText("");   // erased by hand
        assertEquals(4, count(team, R.id.myteamlist));
        click(team, R.id.teamlocation);
        assertTrue(next(team) instanceof MyTeamLocationActivity);
        // After the location screen the team list is still there, and row 1 opens the hub of
        // Lakshmi Prasanna Devi.
        tap(team, R.id.myteamlist, 1);
        Activity hub = next(team);
        assertEquals("Lakshmi Prasanna Devi", text(hub, R.id.singleaccountname));
        assertEquals("Sales Representative", text(hub, R.id.singledesignationtv));
    }

    @Test
    public void memberProfileAndTheBranchKeptOnTheWayBack() {
        Activity hub = member("Manoj Kumar Patil");
        click(hub, R.id.profilelinear);
        Activity profile = next(hub);
        // The profile fills in after its request returns, so the branch field is used as the
        // signal.
        waitFor(() -> !text(profile, R.id.editbranch).isEmpty());
        assertEquals("Vijayawada", text(profile, R.id.editbranch));
        assertEquals("9876543213", text(profile, R.id.contacttxtview));
        assertEquals("manoj.patil@sales.example", text(profile, R.id.edit_officalemai));
        assertEquals("Working", text(profile, R.id.edit_workingstatus));
        // Back from the profile returns to the member hub, and the performance screen opened from
        // there must still send this member's branch, VJA01 for 10104.
        profile.onBackPressed();
        Activity again = next(profile);
        click(again, R.id.salesperlinear);
        next(again);
        waitFor(() -> server.last("getEmpSalePerformance") != null && server.last("getEmpSalePerformance").p("ecode").equals("10104"));
        assertEquals("VJA01", server.last("getEmpSalePerformance").p("empbranch"));
    }

    @Test
    public void attendanceByMonth() {
        Activity hub = member("Lakshmi Prasanna Devi");
        click(hub, R.id.attendancelinear);
        Activity att = next(hub);
        // Steps back one month at a time until the label reads Dec2026; the cap of 60 clicks ends
        // the loop if that label never appears.
        for (int i = 0; i < 60 && !text(att, R.id.salesdate).equals("Dec2026"); i++) click(att, R.id.before);
        // Both the row count, 16, and the request's end date are checked, so the rows must be
        // December's and not those of a month passed on the way.
        waitFor(() -> count(att, R.id.myteamlist) == 16 && server.last("getEmployeeAttendance").p("toDate").equals("31-Dec-2026"));
        assertEquals("01-December-2026", server.last("getEmployeeAttendance").p("fromDate"));
        // Row 3 is a half day, shown with its punch times and weekday.
        assertEquals("04 Dec 26", cell(att, R.id.myteamlist, 3, R.id.date));
        assertEquals("Half Day (P/2)", cell(att, R.id.myteamlist, 3, R.id.status));
        assertEquals("Friday", cell(att, R.id.myteamlist, 3, R.id.weekday));
        assertEquals("In: 9:45am / Out: 1:30pm ", cell(att, R.id.myteamlist, 3, R.id.inout));
        // November has 15 rows; one more step back has none, and the no-records message appears.
        click(att, R.id.before);
        waitFor(() -> count(att, R.id.myteamlist) == 15);
        assertEquals("Leave", cell(att, R.id.myteamlist, 4, R.id.status));
        click(att, R.id.before);
        assertTrue(waitFor(() -> text(att, R.id.norecords).equals("No Records Found")));
        click(att, R.id.next);   // back to a month with rows: the message goes
        assertTrue(waitFor(() -> att.findViewById(R.id.myteamlist).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, att.findViewById(R.id.norecords).getVisibility());
    }

    @Test
    public void salesPerformanceForThePickedMonths() {
        Activity hub = member("Lakshmi Prasanna Devi");
        click(hub, R.id.salesperlinear);
        Activity sp = next(hub);
        // Waits for the default figures before the range dialog is opened.
        waitFor(() -> ((TableLayout) sp.findViewById(R.id.fixed_column)).getChildCount() > 1);
        click(sp, R.id.datepicker);
        Dialog range = ShadowDialog.getLatestDialog();
        List<EditText> fields = views(range.getWindow().getDecorView(), EditText.class);
        ((androidx.appcompat.app.AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(range.isShowing());   // stays open to show why
        assertTrue(views(range.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals("From date or To date should not be empty")));
        // After October 5 is picked, opening the from field again must start the picker on that
        // month, index 9.
        fields.get(0).performClick();
        pickDate(2026, 10, 5);
        fields.get(0).performClick();
        assertEquals(9, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMonth());   // opens on the pick
        pickDate(2026, 10, 5);
        fields.get(1).performClick();
        // The range October to December gives the months table four children, one before the
        // months and then Oct, Nov and Dec, so Nov is child 2.
        pickDate(2026, 12, 1);
        ((androidx.appcompat.app.AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(range.isShowing());
        TableLayout months = sp.findViewById(R.id.fixed_column);
        waitFor(() -> months.getChildCount() == 4);
        // Both ends of the range go to the server as a month name with the year.
        assertEquals("Oct 2026", server.last("getEmpSalePerformance").p("fromdoc"));
        assertEquals("Dec 2026", server.last("getEmpSalePerformance").p("todoc"));
        assertEquals("Nov 2026", ((TextView) months.getChildAt(2)).getText().toString());
        ViewGroup nov = (ViewGroup) ((TableLayout) sp.findViewById(R.id.scrollable_part)).getChildAt(1);
        assertEquals("93", ((TextView) nov.getChildAt(0)).getText().toString());         // PersPoint
        assertEquals("16740", ((TextView) nov.getChildAt(4)).getText().toString());      // revenue
        // 180 is the revenue 16740 divided by the 93 points.
        assertEquals("180", ((TextView) nov.getChildAt(5)).getText().toString());        // revenue per point
        assertEquals("797.14", ((TextView) nov.getChildAt(16)).getText().toString());   // revenue per man-day

        click(sp, R.id.listimg);
        Activity expandable = next(sp);
        ExpandableListView elv = expandable.findViewById(R.id.expandableListView);
        waitFor(() -> elv.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = elv.getExpandableListAdapter();
        // The last group is the range's last month, December, and its title joins the month with
        // the amount.
        View dec = groups.getGroupView(groups.getGroupCount() - 1, false, null, elv);
        assertEquals("Dec 2026 : 18000", ((TextView) dec.findViewById(R.id.listTitle)).getText().toString());
        View decFigures = groups.getChildView(groups.getGroupCount() - 1, 0, true, null, elv);
        assertEquals("100", ((TextView) decFigures.findViewById(R.id.txtpointspg)).getText().toString());
    }

    @Test
    public void salesPerformanceFromTheDashboard() {
        DashboardActivity dash = dashboard("10101");
        // The dashboard loads the top-performer list by itself.
        waitFor(() -> count(dash, R.id.topspteamlist) > 0);
        tap(dash, R.id.topspteamlist, 0);   // the month's best in the team
        Activity top = next(dash);
        assertEquals("Lakshmi Prasanna Devi", text(top, R.id.singleaccountname1));
        waitFor(() -> ((TableLayout) top.findViewById(R.id.fixed_column)).getChildCount() > 1);
        // The performance request carries the tapped member's code and branch.
        assertEquals("10103", server.last("getEmpSalePerformance").p("ecode"));
        assertEquals("GNT01", server.last("getEmpSalePerformance").p("empbranch"));
        click(dash, R.id.spknowmore);   // the user's own figures
        next(dash);
        // Waits until a request for the user's own code, 10101, is recorded.
        assertTrue(waitFor(() -> server.last("getEmpSalePerformance").p("ecode").equals("10101")));
        assertEquals("GNT01", server.last("getEmpSalePerformance").p("empbranch"));   // as the sign-in refreshed it
    }

    @Test
    public void memberDayTrackOnListAndMap() {
        Activity hub = member("Lakshmi Prasanna Devi");
        click(hub, R.id.trackingformslinear);
        LocationTrackerActivity track = (LocationTrackerActivity) next(hub);
        PlayMap map = mapOf(track);
        // The tracker opens on today, which has no points, before any date is picked.
        waitFor(() -> text(track, R.id.norecords).equals("No Records Found"));   // nothing tracked today
        click(track, R.id.datepicker);
        pickDate(2026, 12, 15);
        // Picking December 15 loads four points into the list and titles them on the map in the
        // day's order.
        waitFor(() -> count(track, R.id.list) == 4);
        assertEquals("15-12-2026", server.last("getLocationTracking").p("fromDate"));
        assertEquals("Canal Road, Tenali", cell(track, R.id.list, 2, R.id.title));
        assertEquals("12:20 PM", cell(track, R.id.list, 2, R.id.duration));
        assertEquals("47.49", cell(track, R.id.list, 3, R.id.dist));
        assertEquals(List.of("Brodipet, Guntur", "Tenali Road, Tenali", "Canal Road, Tenali", "Brodipet, Guntur"), map.titled());
        // The whole day is shown at zoom 10.
        assertEquals(10f, map.camera.zoom, 0);

        click(track, R.id.play);   // one point a second, then the whole day again
        // Two seconds into playback only one point is titled; three seconds later all four are
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of("Tenali Road, Tenali"), map.titled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(4, map.titled().size());
        // hide and mapbtn switch the map panel off and then on again.
        click(track, R.id.hide);
        assertEquals(View.GONE, track.findViewById(R.id.maplinear).getVisibility());
        click(track, R.id.mapbtn);
        assertEquals(View.VISIBLE, track.findViewById(R.id.maplinear).getVisibility());

        tap(track, R.id.list, 2);   // re-centres on that point
        // The re-centred view is a new tracker screen, zoomed to 18 on the tapped point's
        // latitude.
        LocationTrackerActivity point = (LocationTrackerActivity) next(track);
        PlayMap centred = mapOf(point);
        waitFor(() -> centred.camera != null);
        assertEquals(18f, centred.camera.zoom, 0);
        assertEquals(16.2386, centred.camera.target.latitude, 1e-9);
        List<String> titled = centred.titled();   // the cluster items, drawn in the background, have no title
        // The tapped point is the last titled entry.
        assertEquals("Canal Road, Tenali", titled.get(titled.size() - 1));
        point.onBackPressed();
        // Back from the centred view passes the member's branch, GNT01, to the screen it starts.
        assertEquals("GNT01", nextIntent(point).getStringExtra("EmpBranchCode"));
    }

    @Test
    public void teamLastKnownLocations() {
        Activity team = myTeam();
        click(team, R.id.teamlocation);
        MyTeamLocationActivity locations = (MyTeamLocationActivity) next(team);
        PlayMap map = mapOf(locations);
        // Four team members are listed before any date is picked.
        waitFor(() -> count(locations, R.id.list) == 4);
        click(locations, R.id.datepicker);
        pickDate(2026, 12, 16);
        // After December 16 is picked, waits until the first row's place name fills in.
        waitFor(() -> !cell(locations, R.id.list, 0, R.id.emp_locname).isEmpty());
        assertEquals("16-12-2026", server.last("getMyTeamLocations").p("sDate"));
        assertEquals("Ward 4, Ponnur", cell(locations, R.id.list, 0, R.id.emp_locname));   // the day's last point
        assertEquals("16-12-2026 15:25:00", cell(locations, R.id.list, 0, R.id.emp_lastloc));
        assertEquals("", cell(locations, R.id.list, 3, R.id.emp_locname));   // not tracked that day
        assertEquals(80.7938, map.camera.target.longitude, 1e-9);          // the last member on the map
        assertTrue(waitFor(() -> map.markers.containsAll(List.of("Suresh Babu Naidu", "Lakshmi Prasanna Devi", "Manoj Kumar Patil"))));
        // play switches the list between invisible and visible.
        click(locations, R.id.play);
        assertEquals(View.INVISIBLE, locations.findViewById(R.id.list).getVisibility());
        click(locations, R.id.play);
        assertEquals(View.VISIBLE, locations.findViewById(R.id.list).getVisibility());

        tap(locations, R.id.list, 2);
        // Tapping a row stores that member's name in preferences before the centred map opens.
        assertEquals("Manoj Kumar Patil", prefs().getString("clickedempval", ""));
        MyTeamLocationActivity centred = (MyTeamLocationActivity) next(locations);
        PlayMap on = mapOf(centred);
        waitFor(() -> on.camera != null);
        assertEquals(18f, on.camera.zoom, 0);
        // The centred map zooms to 18 on the member's position.
        assertEquals(16.3847, on.camera.target.latitude, 1e-9);
    }

    @Test
    public void centringWithoutAStoredPointShowsTheTeam() {
        signedIn("10101", "1200000");
        // Asking for centring when no member point is stored shows the whole team at zoom 10 with
        // its four rows.
        MyTeamLocationActivity locations = start(new Intent(app(), MyTeamLocationActivity.class).putExtra("Click", "true"));
        PlayMap map = mapOf(locations);
        waitFor(() -> map.camera != null);
        assertEquals(10f, map.camera.zoom, 0);
        assertEquals(4, count(locations, R.id.list));
    }

    @Test
    public void masterSwitchesToAWorkingMemberOnly() {
        Activity settings = settings("10101");
        click(settings, R.id.masterteam);
        Activity master = next(settings);
        // The master list holds seven employees and is fetched with the user's code as userid.
        waitFor(() -> count(master, R.id.myteamlist) == 7);
        assertEquals("10101", server.last("getMtrackerMonitorEmployees").p("userid"));
        assertEquals("Prakash Varma", cell(master, R.id.myteamlist, 1, R.id.empname));
        tap(master, R.id.myteamlist, 1);   // resigned
        // A resigned member is refused with a toast, nothing starts, and the signed-in code stays
        // 10101.
        waitFor(() -> "Invalid Ecode".equals(toast()));
        assertNull(nextIntent(master));
        assertEquals("10101", prefs().getString("employeecode", ""));
        tap(master, R.id.myteamlist, 2);
        // Row 2, a working member, restarts the dashboard as 10103 with that member's name and
        // role, while the master's own code is kept under MasterEmployeecode.
        Activity dash = awaitNext(master);
        assertTrue(dash instanceof DashboardActivity);
        assertEquals("Active", dash.getIntent().getStringExtra("status"));
        assertEquals("10103", prefs().getString("employeecode", ""));
        assertEquals("Lakshmi Prasanna Devi", prefs().getString("empname", ""));
        assertEquals("SR", prefs().getString("role", ""));
        assertEquals("10101", prefs().getString("MasterEmployeecode", ""));
    }

    private static void pick(Spinner s, int pos) {
        s.setSelection(pos, false);   // as a user's pick: Robolectric's setSelection(int) tells the listener twice
        // Runs the work the listener posted, so the next spinner's load is under way before it is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void updateProfilePlacementIsSavedOnTheDevice() {
        Activity settings = settings("10101");
        click(settings, R.id.updateprofile);
        Activity upd = next(settings);
        Spinner company = upd.findViewById(R.id.sp_company), state = upd.findViewById(R.id.sp_state),
                branch = upd.findViewById(R.id.sp_location), dept = upd.findViewById(R.id.sp_department),
                desig = upd.findViewById(R.id.sp_designation);
        // Each pick loads the next spinner's items, in the order company, state, branch,
        // department, designation, so every pick waits for the next spinner's count first.
        waitFor(() -> company.getCount() == 2);
        pick(company, 1);
        waitFor(() -> state.getCount() == 3);
        assertEquals("Telangana", state.getItemAtPosition(2));
        pick(state, 2);
        waitFor(() -> branch.getCount() == 2);
        pick(branch, 1);
        waitFor(() -> dept.getCount() == 3);
        pick(dept, 1);
        waitFor(() -> desig.getCount() == 4);
        pick(desig, 3);
        // Saving keeps the picked placement in preferences and returns to settings; the branch
        // request carried the picked company's code, TSL.
        click(upd, R.id.btn_save);
        assertEquals("Saved Successfully", toast());
        assertTrue(next(upd) instanceof SettingsActivity);
        assertEquals("TS", prefs().getString("statecode", ""));
        assertEquals("Warangal", prefs().getString("location", ""));
        assertEquals("WGL01", prefs().getString("locationcode", ""));
        assertEquals("Sales Representative", prefs().getString("designation", ""));
        assertEquals("SR01", prefs().getString("designcode", ""));
        assertEquals("TSL", server.last("getBranchLocationList").p("compcode"));
    }

    @Test
    public void ownProfileEditsWithTheChecks() {
        DashboardActivity dash = dashboard("10109");
        ((NavigationView) dash.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.navlinearlayout).performClick();
        Activity profile = next(dash);
        waitFor(() -> !text(profile, R.id.editcompany_name).isEmpty());
        assertEquals("Guntur", text(profile, R.id.editbranch));
        assertEquals("Sales Representative", text(profile, R.id.edit_designation));
        click(profile, R.id.contacteditimg);
        ((EditText) profile.findViewById(R.id.contacttxtview)).setText("98480");
        // A five-digit number is refused with a dialog; ten digits are saved, and the save icon
        // hides once the server holds the new number.
        click(profile, R.id.contactsaveimg);
        assertEquals("Contact Number should contain 10 digits", dialogText());
        ((EditText) profile.findViewById(R.id.contacttxtview)).setText("9848099999");
        click(profile, R.id.contactsaveimg);
        waitFor(() -> profile.findViewById(R.id.contactsaveimg).getVisibility() == View.GONE);
        assertEquals("9848099999", server.store().employee("10109").get("MobileNo").getAsString());
        click(profile, R.id.edit_officalemai_img);
        ((EditText) profile.findViewById(R.id.edit_officalemai)).setText("sravani@sales");
        // As with the number, the e-mail is checked on the device first, and only the accepted
        // address reaches the stored employee.
        click(profile, R.id.officialmailsaveimg);
        assertEquals("Invalid email address", toast());
        ((EditText) profile.findViewById(R.id.edit_officalemai)).setText("sravani.k@sales.example");
        click(profile, R.id.officialmailsaveimg);
        waitFor(() -> profile.findViewById(R.id.officialmailsaveimg).getVisibility() == View.GONE);
        assertEquals("sravani.k@sales.example", server.store().employee("10109").get("OfficialEmail").getAsString());
    }

    @Test
    public void personalDetailsFromSettings() {
        Activity settings = settings("10109");
        click(settings, R.id.personaldetails);
        Activity details = next(settings);
        waitFor(() -> !text(details, R.id.mobile_ev).isEmpty());
        assertEquals(server.store().employee("10109").get("PersonalEmail").getAsString(), text(details, R.id.email_ev));
        // Counts UserSettings requests so far; across the three saves below exactly two more must
        // be recorded, so the refused entries must send nothing.
        long before = server.requests().stream().filter(r -> r.path.endsWith("UserSettings")).count();
        ((EditText) details.findViewById(R.id.mobile_ev)).setText("");
        click(details, R.id.btn_save);
        assertEquals("Mobile Number should not be empty", text(details, R.id.moberror_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.moberror_tv).getVisibility());
        ((EditText) details.findViewById(R.id.mobile_ev)).setText("98765");
        click(details, R.id.btn_save);
        assertEquals("Mobile Number should contain 10 digits", text(details, R.id.moberror_tv));
        ((EditText) details.findViewById(R.id.mobile_ev)).setText("9848077777");
        ((EditText) details.findViewById(R.id.email_ev)).setText("sravani.k@mail.example");
        // The valid save closes the screen and updates both the mobile and the personal e-mail on
        // the server.
        click(details, R.id.btn_save);
        assertTrue(waitFor(details::isFinishing));
        assertTrue(waitFor(() -> server.store().employee("10109").get("MobileNo").getAsString().equals("9848077777")
                && server.store().employee("10109").get("PersonalEmail").getAsString().equals("sravani.k@mail.example")));
        assertEquals(before + 2, server.requests().stream().filter(r -> r.path.endsWith("UserSettings")).count());
    }

    @Test
    public void changePassword() {
        Activity settings = settings("10104");
        click(settings, R.id.changepassword);
        Activity pwd = next(settings);
        ((EditText) pwd.findViewById(R.id.pwd_ev)).setText("seeds2027");
        ((EditText) pwd.findViewById(R.id.repwd_ev)).setText("seeds2027");
        // "seeds2027" has no special character, so the error text shows and nothing is sent.
        click(pwd, R.id.btn_save);
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.error_tv).getVisibility());   // no special character
        ((EditText) pwd.findViewById(R.id.pwd_ev)).setText("Seeds#2027");
        click(pwd, R.id.btn_save);
        // A strong password that differs from the second field gives the mismatch dialog.
        assertEquals("PassWord Does not Match", dialogText());
        ((EditText) pwd.findViewById(R.id.repwd_ev)).setText("Seeds#2027");
        click(pwd, R.id.btn_save);
        // A matching strong password is stored as the employee's password, and confirming the
        // dialog returns to settings.
        waitFor(() -> dialogText().equals("Password Updated Sucessfully"));
        assertEquals("Seeds#2027", server.store().employee("10104").get("Password").getAsString());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(next(pwd) instanceof SettingsActivity);
    }

    @Test
    public void languageChosenIsWhatProductScreensSend() {
        DashboardActivity dash = dashboard("10102");
        Activity settings = drawer(dash, R.id.settings);
        click(settings, R.id.language);
        Activity languages = next(settings);
        // Waits for the four languages and for the language preference the screen fetches.
        waitFor(() -> count(languages, R.id.myteamlist) == 4 && !prefs().getString("language", "").isEmpty());
        assertEquals("1", prefs().getString("language", ""));   // the server's default
        assertEquals("Telugu", cell(languages, R.id.myteamlist, 1, R.id.lang_name));
        // Picking Telugu, row 1, stores language 2 on the server for 10102 and in preferences.
        tap(languages, R.id.myteamlist, 1);
        next(languages);   // restarted, it tells the server
        waitFor(() -> server.store().object("languageprefs").has("10102"));
        assertEquals("2", server.store().object("languageprefs").get("10102").getAsString());
        assertEquals("2", prefs().getString("language", ""));
        // The product screen sends the chosen language with its crops request.
        drawer(dash, R.id.product);
        waitFor(() -> server.last("getCropsList") != null);
        assertEquals("2", server.last("getCropsList").p("LanguageID"));
        prefs().edit().remove("language").commit();   // a new install asks the server
        start(PreferedActivity.class);
        // The preferred screen refills the removed preference with 2, the value saved for 10102.
        waitFor(() -> "2".equals(prefs().getString("language", "")));
        assertEquals("2", prefs().getString("language", ""));
    }

    @Test
    public void smsHistoryOfAMember() {
        Activity hub = member("Lakshmi Prasanna Devi");
        click(hub, R.id.emp_sms_history);
        Activity sms = next(hub);
        RecyclerView rv = sms.findViewById(R.id.recycler_view_dealorder);
        waitFor(() -> rv.getAdapter() != null);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // Three messages are listed; position 0 is bound by hand to read its text and delivery
        // state.
        assertEquals(3, a.getItemCount());
        RecyclerView.ViewHolder newest = a.createViewHolder(rv, 0);
        a.bindViewHolder(newest, 0);
        assertEquals("Your sales app verification code is 482913.",
                ((TextView) newest.itemView.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Pending", ((TextView) newest.itemView.findViewById(R.id.tv_delivery)).getText().toString());
        // Refresh must add a request, and the latest history request must be for the member,
        // 10103.
        int before = server.requests().size();
        click(sms, R.id.refresh);
        waitFor(() -> server.requests().size() > before);
        assertEquals("10103", server.last("getSMSHistory").p("ecode"));
    }
}
