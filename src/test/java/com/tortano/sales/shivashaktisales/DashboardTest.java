/*
 * Drives the dashboard and the screens around it with Robolectric against the stub server. Each
 * test checks what is shown, which requests were made and which intents were started. Seed rows go
 * into the stub's store through add, dar and team. team builds a three-person hierarchy only once,
 * so its sums can be asserted exactly. Screens are started with start, and each navigation is read
 * back as the next started intent, whose class target resolves. since slices the server's request
 * log from a count taken earlier, so a test sees only the calls its own step caused.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.tortano.sales.shivashaktisales.model.TopTeam;
import com.tortano.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Dashboard, drawer, options menu, notifications inbox, help, about and the settings hub against the stub. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {
    /**
     * Paired by index with OPENS: the item at index i must open the class at the same index in
     * OPENS. Both arrays need the same length and order, or the drawer test pairs items with the
     * wrong screens.
     */
    private static final int[] DRAWER = {R.id.dar, R.id.dashboard, R.id.workplan, R.id.salesreports, R.id.myteam,
            R.id.product, R.id.circularsbrochers, R.id.tourexpenses, R.id.newreports, R.id.settings, R.id.ec,
            R.id.about, R.id.logout};
    private static final Class<?>[] OPENS = {DarActivity.class, DashboardActivity.class, OrdersActivity.class,
            SalesReport_Activity.class, MyTeamActivity.class, ProductLocationActivity.class,
            CircularBrouchers_Activity.class, TourBillDetail_Activity.class, NewReportsActivity.class,
            SettingsActivity.class, EarningsActivity.class, AboutAppActivity.class, EnterPinActivity.class};
    /**
     * Items the drawer test expects to be visible only when signed in with department "1200000",
     * and hidden for any other department.
     */
    private static final int[] GATED = {R.id.salesreports, R.id.ec, R.id.product, R.id.circularsbrochers};
    /**
     * Set by team so the shared rows are added once per run. If the store keeps rows between
     * tests, a second add would double every order and DAR that the sums below are checked
     * against.
     */
    private static boolean teamAdded;

    /**
     * Builds a row from alternating key and value arguments and appends it to the named store
     * list. An odd argument count makes kv[i + 1] throw. The row is returned so a caller can keep
     * changing it.
     */
    private static JsonObject add(String list, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        server.store().list(list).add(o);
        return o;
    }

    /**
     * Each DAR lies within one day: start and end are given as hours and minutes, and ":00"
     * seconds are appended. The description is derived from the category.
     */
    private static void dar(String ecode, String day, String from, String to, String category) {
        add("dars", "EmpCode", ecode, "Date", day + " 00:00:00", "FromDate", day + " " + from + ":00",
                "ToDate", day + " " + to + ":00", "WorkCategory", category, "WorkDescription", category + " notes");
    }

    /** A manager 19901 with members 19902, 19903 of his own, so other areas' data can't change the sums. 19903 has
     * no DAR and no team, but booked an order. */
    private static synchronized void team() {
        // The check and the set happen under the method's lock, so two callers cannot both seed
        // the rows.
        if (teamAdded) return;
        teamAdded = true;
        String[][] people = {{"19901", "Mohan Rao", ""}, {"19902", "Kavya Reddy", "19901"}, {"19903", "Arjun Das", "19901"}};
        for (String[] p : people) {   // profiles like 10103's, so company, state and department lists stay as they are
            // Each profile is a Gson deep copy of 10103's with only the code, name and manager
            // replaced, so editing it leaves 10103's own row as it was.
            JsonObject e = server.store().employee("10103").deepCopy();
            e.addProperty("EmpCode", p[0]);
            e.addProperty("EmpName", p[1]);
            // An empty ReportsTo gives 19901 no manager in this seed, and the other two report to
            // him.
            e.addProperty("ReportsTo", p[2]);
            server.store().list("employees").add(e);
        }
        // The later day has two entries, and the dashboard is expected to show the one that ends
        // last (11:00 to 12:15) as the latest activity.
        dar("19901", "10-12-2026", "09:00", "10:00", "Review Meeting");
        dar("19901", "11-12-2026", "09:00", "10:30", "Farmer Meeting");
        dar("19901", "11-12-2026", "11:00", "12:15", "Dealer Visit");
        // The team's points in the month shown are 30 + 45 + 20 + 10 = 105 over 3 people, which
        // gives the "Points/Group 35" asserted below; the earlier-month order is not counted.
        // 19902's 30 + 20 = 50 puts that member at the top.
        String[][] orders = {{"19902", "05-Nov-2026", "50"}, {"19902", "02-Dec-2026", "30"},
                {"19903", "08-Dec-2026", "45"}, {"19902", "14-Dec-2026", "20"}, {"19901", "04-Dec-2026", "10"}};
        for (String[] o : orders) add("orders", "empCode", o[0], "orderDate", o[1], "OrderPoints", o[2]);
    }

    /**
     * Resolves the intent's component to a class, so assertions compare classes rather than names.
     * An unknown class fails the test as an AssertionError instead of a checked exception.
     */
    private static Class<?> target(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Requests logged after the first n, as a subList view of server.requests(). n is a size read
     * before the step under test.
     */
    private static List<StubServer.Req> since(int n) {
        List<StubServer.Req> all = server.requests();
        return all.subList(n, all.size());
    }

    private static ListView toppers(Activity d) {
        return d.findViewById(R.id.topspteamlist);
    }

    @Test
    public void dashboardSummaryFromTheLauncher() {
        team();
        signedIn("19901", "1200000");
        // Going through the PIN screen checks that the launch path reaches the dashboard, not only
        // that the dashboard renders when started directly.
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        DashboardActivity d = (DashboardActivity) awaitNext(pin);
        // Waits for all three panels, since they fill from separate responses and any one of them
        // may arrive last.
        assertTrue(waitFor(() -> toppers(d).getAdapter() != null && !text(d, R.id.groupsdbtv).isEmpty()
                && !text(d, R.id.activity).isEmpty()));
        assertEquals("Dealer Visit", text(d, R.id.activity));
        assertEquals("11:00 -12:15", text(d, R.id.latesttime));
        assertEquals("Dec2026 Sales Performance", text(d, R.id.docmonthtv));
        assertEquals("Groups 3, Points/Group 35", text(d, R.id.groupdb) + " " + text(d, R.id.groupsdbtv) + ", "
                + text(d, R.id.pointspg) + " " + text(d, R.id.pointspgdbtv));
        assertEquals("Top SR's Dec2026", text(d, R.id.totalsales));
        assertEquals(2, toppers(d).getAdapter().getCount());
        // The list is ranked highest first, so item 0 is 19902 with 30 + 20 = 50 points.
        TopTeam best = (TopTeam) toppers(d).getAdapter().getItem(0);
        assertEquals("Kavya Reddy 50", best.getEmpname() + " " + best.getPoints());

        // A newer DAR added after the first load checks that refresh fetches again rather than
        // reusing the earlier result.
        dar("19901", "12-12-2026", "15:00", "16:00", "Demonstration");
        click(d, R.id.refresh);
        assertTrue(waitFor(() -> text(d, R.id.activity).equals("Demonstration")));
        click(d, R.id.latestmore);
        Intent dar = nextIntent(d);
        assertEquals(DarActivity.class, target(dar));
        // These extras tell DarActivity it was opened from the dashboard and which day to show:
        // the day of the DAR just added.
        assertEquals("Dashboard 12-12-2026", dar.getStringExtra("From") + " " + dar.getStringExtra("LatestDate"));
        click(d, R.id.spknowmore);
        Intent sp = nextIntent(d);
        assertEquals(SalesPerformanceListActivity.class, target(sp));
        assertEquals("19901", sp.getStringExtra("EmpCode"));
        // Tabs and screens are paired by index; the home tab starts the dashboard again.
        int[] tabs = {R.id.myteam_lin, R.id.chat_lin, R.id.home_lin};
        Class<?>[] screens = {MyTeamActivity.class, RecentChatActivity.class, DashboardActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            click(d, tabs[i]);
            assertEquals(screens[i], target(nextIntent(d)));
        }
    }

    @Test
    public void emptyPanelsSayNoRecords() {
        team();
        // 19903 has an order but no DAR and no team, so the activity panel and the top list are
        // expected empty while the group figures still fill.
        signedIn("19903", "1200000");
        DashboardActivity d = start(DashboardActivity.class);
        assertTrue(waitFor(() -> text(d, R.id.norecords).length() > 0 && text(d, R.id.norecords1).length() > 0
                && text(d, R.id.groupsdbtv).length() > 0));
        assertEquals("No Records Found", text(d, R.id.norecords1));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.latestlinear).getVisibility());
        assertEquals("No Records Found", text(d, R.id.norecords));
        // A group of one that holds only 19903's 45 points gives groups 1 and 45 points per group.
        assertEquals("1 45", text(d, R.id.groupsdbtv) + " " + text(d, R.id.pointspgdbtv));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void otherDepartmentsGoStraightToDar() {
        // Department "1400000" is expected to skip the dashboard content and be sent on to
        // DarActivity.
        signedIn("10105", "1400000");
        // The count is taken before start, so the check below sees only the requests this launch
        // caused.
        int asked = server.requests().size();
        DashboardActivity d = start(DashboardActivity.class);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.scrollView).getVisibility());
        Intent dar = nextIntent(d);
        assertEquals(DarActivity.class, target(dar));
        assertEquals("NavigaDrawer", dar.getStringExtra("From"));
        // A condition that never holds, so this waits out the whole span waitFor allows and lets
        // any late request land before the log is checked.
        waitFor(() -> false);
        // No dashboard request may be made for 10105; the request path serves as the failure
        // message.
        for (StubServer.Req r : since(asked)) assertFalse(r.path, r.path.contains("DshBrd") && r.p("ecode").equals("10105"));
    }

    @Test
    public void shareSavesAndOffersTheScreenshot() {
        signedIn("10101", "1200000");
        DashboardActivity d = start(DashboardActivity.class);
        // The share button appears only after the dashboard has loaded.
        assertTrue(waitFor(() -> d.findViewById(R.id.share).getVisibility() == View.VISIBLE));
        click(d, R.id.share);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot is written under the cache's screenshots folder and shared through the
        // app's content provider, so the receiving app reads it by content URI rather than by file
        // path.
        assertEquals("content://com.tortano.sales.shivashaktisales.provider/cache/screenshots/screenshotFULL.jpg",
                uri.toString());
        // A non-empty file proves the capture was actually written, not just that a URI was
        // offered.
        assertTrue(new File(app().getCacheDir(), "screenshots/screenshotFULL.jpg").length() > 0);
    }

    @Test
    public void everyDrawerItemOpensItsScreenOnEveryDrawerScreen() {
        Class<?>[] drawerScreens = {DashboardActivity.class, HelpActivity.class, DarActivity.class,
                OrdersActivity.class, TourBillDetail_Activity.class, NewReportsActivity.class,
                CircularBrouchers_Activity.class, SalesReport_Activity.class, EarningsActivity.class};
        // Each screen is checked under both departments. The gated items must be visible only for
        // "1200000", and only that department goes on to click every drawer item.
        for (String dept : new String[] {"1200000", "1400000"}) {
            signedIn("10101", dept);
            for (Class<?> screen : drawerScreens) {
                // "NavigaDrawer" with an empty LatestDate gives each screen the same extras it
                // gets when opened from the drawer.
                Activity a = start(new Intent(app(), screen).putExtra("From", "NavigaDrawer").putExtra("LatestDate", ""));
                // Discards whatever the screen started on creation, so the next intent read below
                // is the one the drawer item caused.
                nextIntent(a);
                NavigationView nav = a.findViewById(R.id.nav_view);
                for (int id : GATED) {
                    assertEquals(screen + " " + dept, dept.equals("1200000"), nav.getMenu().findItem(id).isVisible());
                }
                if (!dept.equals("1200000")) continue;
                for (int i = 0; i < DRAWER.length; i++) {
                    nav.getMenu().performIdentifierAction(DRAWER[i], 0);
                    // Menu actions post work to the main looper, so the looper is idled before the
                    // started intent is read.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Logout asks for confirmation first; without pressing OK no intent is started
                    // and the assertion below gets null.
                    if (DRAWER[i] == R.id.logout) clickDialogOk();
                    Intent opened = nextIntent(a);
                    assertNotNull(screen.getSimpleName() + " item " + i, opened);
                    assertEquals(screen.getSimpleName() + " item " + i, OPENS[i], target(opened));
                }
            }
        }
    }

    @Test
    public void optionsMenuOpensDashboardProfileHelpAndLogsOut() {
        signedIn("10101", "1200000");
        int[] items = {R.id.mainmenu, R.id.profile, R.id.help, R.id.logout};
        Class<?>[] screens = {DashboardActivity.class, ProfileActivity.class, HelpActivity.class, EnterPinActivity.class};
        for (int i = 0; i < items.length; i++) {
            Activity a = start(SettingsActivity.class);
            // clickMenuItem returns false when the menu has no such item, so the assert also
            // catches a missing entry.
            assertTrue(shadowOf(a).clickMenuItem(items[i]));
            if (items[i] == R.id.logout) clickDialogOk();
            assertEquals(screens[i], target(nextIntent(a)));
        }
    }

    @Test
    public void upgradePromptWhenTheStoreHasANewerVersion() throws Exception {
        signedIn("10101", "1200000");
        // CALL_PHONE is denied, so the permission request made on start is expected to include it
        // along with the others.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        DashboardActivity d = start(DashboardActivity.class);
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)),
                new HashSet<>(Arrays.asList(shadowOf(d).getLastRequestedPermission().requestedPermissions)));

        // CALL_PHONE is granted again so the second half of the test is not met by a permission
        // request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The app row found by AppID is changed in place and reset in finally, so later tests see
        // appcode "95" again.
        JsonObject app = server.store().row("apps", "AppID", "YOUR_APP_ID");
        try {
            for (String code : new String[] {"95", "96"}) {
                app.addProperty("appcode", code);
                // Cleared on each round so dialogText reads only a dialog shown in this round.
                ShadowAlertDialog.reset();
                int asked = server.requests().size();
                start(DashboardActivity.class);
                // Waits until the version request has a reply, then waits the full span below so
                // the dialog has time to appear.
                assertTrue(waitFor(() -> since(asked).stream()
                        .anyMatch(r -> r.path.endsWith("GetAppCurrentPlayStoreVersion") && r.reply != null)));
                waitFor(() -> false);
                // The upgrade dialog is expected only for appcode "96"; with "95" it must not
                // show.
                assertEquals(code.equals("96"), dialogText().equals("New Version is Available.Please Upgrade"));
            }
        } finally {
            app.addProperty("appcode", "95");
        }
    }

    @Test
    public void backgroundPollStoresPostsAndMarksReadThenTheInboxListsIt() {
        signedIn("10103", "1200000");
        // An unread notification for the signed-in user, for the background poll to find.
        add("notifications", "ID", "90", "ecode", "10103", "submiteddate", "16-12-2026 18:30:00",
                "header", "Stock arrival", "content", "Paddy seed stock reached Guntur depot.", "NtfStatus", "Unread");
        org.robolectric.android.controller.ActivityController<SettingsActivity> c =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        // A process record for this app marked IMPORTANCE_CACHED makes the app look as if it is in
        // the background when the poll checks.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), new String[] {app().getPackageName()});
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(List.of(away));
        // Pausing and stopping the only screen, then advancing the main looper by 30 minutes, lets
        // the scheduled poll run.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // The poll is expected to post exactly one notification and mark the server row Read, in
        // either order, so both are waited for together.
        assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
                && "Read".equals(server.store().row("notifications", "ID", "90").get("NtfStatus").getAsString())));
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Stock arrival", shadowOf(n).getContentTitle().toString());
        // The id of the last notification handled is kept in preferences under "notificationid".
        assertEquals("90", prefs().getString("notificationid", ""));

        // Starts the screen the notification would open, using the intent saved in its
        // PendingIntent.
        Activity inbox = start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(inbox instanceof ReportsActivity);
        assertEquals("Stock arrival", text(inbox, R.id.title));
        ListView list = inbox.findViewById(R.id.list);
        // The inbox is expected to list two entries, and the first shows the new item's date in
        // yyyy-MM-dd HH:mm:ss form.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("2026-12-16 18:30:00"));
    }

    @Test
    public void helpLoadsTheServedPageOrTheOfflinePage() throws Exception {
        signedIn("10101", "1200000");
        HelpActivity help = start(HelpActivity.class);
        WebView web = help.findViewById(R.id.webview);
        String url = "https://api.sales.example/docs/presentation/help.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Reads the same URL directly to prove the stub serves the page the WebView was pointed
        // at.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Sales app help"));
        }
        // Reports a failed load (-2 is WebViewClient.ERROR_HOST_LOOKUP) to check the fallback to
        // the bundled error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());

        // A null active network makes the screen look offline when it starts, so it is expected to
        // read from the cache first.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HelpActivity offline = start(HelpActivity.class);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK,
                ((WebView) offline.findViewById(R.id.webview)).getSettings().getCacheMode());
    }

    @Test
    public void aboutListsTheTeamWithCallAndWhatsApp() {
        signedIn("10101", "1200000");
        DashboardActivity d = start(DashboardActivity.class);
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about, 0);
        // The about screen is started from the intent the drawer item produced.
        Activity about = start(nextIntent(d));
        RecyclerView rv = about.findViewById(R.id.recyclerview);
        // Rows exist only after the adapter is set and a layout has bound them, so the test waits
        // for both.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0));
        View row = rv.getChildAt(0);
        assertEquals("Suresh Babu Naidu", text(about, R.id.tv_frimname));
        // Both actions are taken from the first row. WhatsApp opens a wa.me link, and the call is
        // an ACTION_CALL with a tel: URI.
        row.findViewById(R.id.whatsup).performClick();
        assertEquals("https://wa.me/919876543211", shadowOf(about).getNextStartedActivity().getDataString());
        row.findViewById(R.id.tv_dealerphone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:9876543211", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void settingsHubOpensItsFiveScreens() {
        signedIn("10101", "1200000");
        int[] items = {R.id.changepassword, R.id.personaldetails, R.id.updateprofile, R.id.masterteam, R.id.language};
        Class<?>[] screens = {SettingsPasswordActivity.class, SettingsPersonalDeatilActivity.class,
                LocationUpdateActivity.class, MasterMyTeamActivity.class, PreferedActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A fresh settings screen for each item, so every click starts from the same state.
            Activity settings = start(SettingsActivity.class);
            click(settings, items[i]);
            Intent child = nextIntent(settings);
            assertEquals(screens[i], target(child));
            // Starting each child proves it can be created from the intent the hub built, not only
            // that the intent names it.
            assertNotNull(start(child).findViewById(android.R.id.content));
        }
    }
}
