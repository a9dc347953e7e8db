package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Team, tracking, performance, profile and settings jobs from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest extends AppTestBase {

    /**
     * Google Play services' side of a map, which can't run here: the served GoogleMap, Marker and CameraUpdateFactory
     * talk to it, and it keeps the marker titles and the last camera position the app asked for.
     */
    static class PlayMap implements InvocationHandler {
        final List<String> markers = new ArrayList<>();
        CameraPosition camera;

        /** Hands the map to the screen as Play services would once the map is drawn. */
        static PlayMap ready(OnMapReadyCallback screen) {
            PlayMap m = new PlayMap();
            CameraUpdateFactory.zza(m.proxy(ICameraUpdateFactoryDelegate.class));
            screen.onMapReady(new GoogleMap(m.proxy(IGoogleMapDelegate.class)));
            ShadowLooper.idleMainLooper();
            return m;
        }

        <T> T proxy(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            String name = m.getName();
            if (name.equals("addMarker")) markers.add(((MarkerOptions) args[0]).getTitle());
            if (name.equals("clear")) markers.clear();
            if (name.equals("animateCamera")) camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            Class<?> r = m.getReturnType();
            if (r == IObjectWrapper.class) {   // a camera update: kept as the position it moves to
                return ObjectWrapper.wrap(args[0] instanceof LatLng
                        ? CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]) : args[0]);
            }
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            return r.isInterface() ? proxy(r) : null;
        }
    }

    /** Signs in as ecode and unlocks the app with the PIN at the launcher: the dashboard. */
    private static DashboardActivity dashboard(String ecode) {
        signedIn(ecode, "1200000");
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        return (DashboardActivity) awaitNext(pin);
    }

    private static Activity awaitNext(Activity from) {
        Intent[] seen = new Intent[1];
        for (int i = 0; i < 4 && seen[0] == null; i++) waitFor(() -> (seen[0] = nextIntent(from)) != null);
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + server.requests(), seen[0]);
        return start(seen[0]);
    }

    private static Activity drawer(DashboardActivity dash, int item) {
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return next(dash);
    }

    private static int count(Activity a, int list) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The text a list row shows in view id, as its adapter binds it. */
    private static String cell(Activity a, int list, int pos, int id) {
        ListView lv = a.findViewById(list);
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int list, int pos) {
        ListView lv = a.findViewById(list);
        lv.getAdapter().getView(pos, null, lv).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Activity myTeam() {
        DashboardActivity dash = dashboard("10101");
        click(dash, R.id.myteam_lin);
        Activity team = next(dash);
        waitFor(() -> count(team, R.id.myteamlist) > 0);
        return team;
    }

    /** The member hub of the named team member, opened from My Team. */
    private static Activity member(String name) {
        Activity team = myTeam();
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
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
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
        assertEquals("10101", server.last("getmyteamlist").p("ecode"));
        ((EditText) team.findViewById(R.id.searchtxt)).setText("PAT");
        assertEquals(1, count(team, R.id.myteamlist));
        assertEquals("Manoj Kumar Patil", cell(team, R.id.myteamlist, 0, R.id.empname));
        click(team, R.id.cleartxt);
        assertEquals(4, count(team, R.id.myteamlist));
        click(team, R.id.teamlocation);
        assertTrue(next(team) instanceof MyTeamLocationActivity);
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
        waitFor(() -> !text(profile, R.id.editbranch).isEmpty());
        assertEquals("Vijayawada", text(profile, R.id.editbranch));
        assertEquals("9876543213", text(profile, R.id.contacttxtview));
        assertEquals("manoj.patil@sales.example", text(profile, R.id.edit_officalemai));
        assertEquals("Working", text(profile, R.id.edit_workingstatus));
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
        for (int i = 0; i < 60 && !text(att, R.id.salesdate).equals("Dec2026"); i++) click(att, R.id.before);
        waitFor(() -> count(att, R.id.myteamlist) == 16 && server.last("getEmployeeAttendance").p("toDate").equals("31-Dec-2026"));
        assertEquals("01-December-2026", server.last("getEmployeeAttendance").p("fromDate"));
        assertEquals("04 Dec 26", cell(att, R.id.myteamlist, 3, R.id.date));
        assertEquals("Half Day (P/2)", cell(att, R.id.myteamlist, 3, R.id.status));
        assertEquals("Friday", cell(att, R.id.myteamlist, 3, R.id.weekday));
        assertEquals("In: 9:45am / Out: 1:30pm ", cell(att, R.id.myteamlist, 3, R.id.inout));
        click(att, R.id.before);
        waitFor(() -> count(att, R.id.myteamlist) == 15);
        assertEquals("Leave", cell(att, R.id.myteamlist, 4, R.id.status));
        click(att, R.id.before);
        waitFor(() -> att.findViewById(R.id.norecords).getVisibility() == View.VISIBLE);
        assertEquals("No Records Found", text(att, R.id.norecords));
    }

    @Test
    public void salesPerformanceForThePickedMonths() {
        Activity hub = member("Lakshmi Prasanna Devi");
        click(hub, R.id.salesperlinear);
        Activity sp = next(hub);
        waitFor(() -> ((TableLayout) sp.findViewById(R.id.fixed_column)).getChildCount() > 1);
        click(sp, R.id.datepicker);
        Dialog range = ShadowDialog.getLatestDialog();
        List<EditText> fields = views(range.getWindow().getDecorView(), EditText.class);
        ((androidx.appcompat.app.AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(range.isShowing());   // stays open to show why
        assertTrue(views(range.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals("From date or To date should not be empty")));
        fields.get(0).performClick();
        pickDate(2026, 10, 5);
        fields.get(0).performClick();
        assertEquals(9, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMonth());   // opens on the pick
        pickDate(2026, 10, 5);
        fields.get(1).performClick();
        pickDate(2026, 12, 1);
        ((androidx.appcompat.app.AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(range.isShowing());
        TableLayout months = sp.findViewById(R.id.fixed_column);
        waitFor(() -> months.getChildCount() == 4);
        assertEquals("Oct 2026", server.last("getEmpSalePerformance").p("fromdoc"));
        assertEquals("Dec 2026", server.last("getEmpSalePerformance").p("todoc"));
        assertEquals("Nov 2026", ((TextView) months.getChildAt(2)).getText().toString());
        ViewGroup nov = (ViewGroup) ((TableLayout) sp.findViewById(R.id.scrollable_part)).getChildAt(1);
        assertEquals("93", ((TextView) nov.getChildAt(0)).getText().toString());         // PersPoint
        assertEquals("16740", ((TextView) nov.getChildAt(4)).getText().toString());      // revenue
        assertEquals("180", ((TextView) nov.getChildAt(5)).getText().toString());        // revenue per point
        assertEquals("797.14", ((TextView) nov.getChildAt(16)).getText().toString());   // revenue per man-day

        click(sp, R.id.listimg);
        Activity expandable = next(sp);
        ExpandableListView elv = expandable.findViewById(R.id.expandableListView);
        waitFor(() -> elv.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = elv.getExpandableListAdapter();
        View dec = groups.getGroupView(groups.getGroupCount() - 1, false, null, elv);
        assertEquals("Dec 2026 : 18000", ((TextView) dec.findViewById(R.id.listTitle)).getText().toString());
        View decFigures = groups.getChildView(groups.getGroupCount() - 1, 0, true, null, elv);
        assertEquals("100", ((TextView) decFigures.findViewById(R.id.txtpointspg)).getText().toString());
    }

    @Test
    public void ownSalesPerformanceFromTheDashboard() {
        DashboardActivity dash = dashboard("10101");
        click(dash, R.id.spknowmore);
        Activity sp = next(dash);
        waitFor(() -> ((TableLayout) sp.findViewById(R.id.fixed_column)).getChildCount() > 1
                || sp.findViewById(R.id.norecords).getVisibility() == View.VISIBLE);
        assertEquals("10101", server.last("getEmpSalePerformance").p("ecode"));
        assertEquals("GNT01", server.last("getEmpSalePerformance").p("empbranch"));   // as the sign-in refreshed it
    }
}
