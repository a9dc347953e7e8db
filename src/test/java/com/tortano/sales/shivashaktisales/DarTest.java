/*
 * Drives the daily activity report (DAR) screens end to end under Robolectric, with each test
 * seeding the server's "dars" store, signing in and then stepping through activities with the base
 * class helpers (start, next, awaitNext, click, type, waitFor). Every wizard test follows the same
 * chain: a category from the add button, optionally a sub-category, a from-time and to-time list,
 * a place search, then type-specific screens, a description screen and the add screen that saves.
 * The helpers share no state of their own; seeded entries live in server.store() and are the same
 * JsonObject instances the server later answers from and updates. A test that adds entries first
 * calls device(), because the later screens read the camera feature and a location.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.ViewGroup;
import android.app.DatePickerDialog;

import androidx.core.content.FileProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortano.stub.StubServer;
import com.tortano.sales.shivashaktisales.utils.ScreenshotUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

/** DAR jobs from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DarTest.DeviceFilter.class)
public class DarTest extends AppTestBase {

    /**
     * Filter as on a device: performFiltering on a worker thread, publishResults back on the main thread (Robolectric's
     * own shadow runs both inline on the caller, where PlacesAutoCompleteAdapter's Tasks.await refuses to block).
     */
    @Implements(Filter.class)
    public static class DeviceFilter {
        /**
         * Robolectric injects the Filter being shadowed here, so its protected performFiltering
         * and publishResults can be reached by reflection.
         */
        @RealObject
        Filter real;

        /**
         * Replaces Filter.filter(constraint, listener); the listener is never called, so the
         * adapter's publishResults is the only way results reach the view.
         */
        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // The handler is created on the calling thread but bound to the main looper, so the
            // second half runs on the thread that Robolectric idles and waitFor pumps.
            Handler main = new Handler(Looper.getMainLooper());
            // A plain thread per call: two quick calls can overlap, and their publishResults posts
            // run in the order their filtering finishes.
            new Thread(() -> {
                // performFiltering runs off the main thread, where a blocking Tasks.await inside
                // the adapter is allowed to wait for its answer.
                Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering",
                        ClassParameter.from(CharSequence.class, constraint));
                // publishResults is looked up with the runtime class of the result as its
                // parameter type, then posted to the main looper as a device would deliver it.
                main.post(() -> ReflectionHelpers.callInstanceMethod(real, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint), ClassParameter.from(results.getClass(), results)));
            }).start();
        }
    }

    /** FileProvider keeps the roots it first saw in a static cache, but each test has its own data dir. */
    @Before
    @After
    public void freshFileProvider() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The next started activity, waiting for a Volley reply to start it. */
    /** The row of list whose item is text, as the adapter builds it (with its listeners). */
    private static View row(Activity a, String text) {
        // Waits until the adapter is set and has at least one row, so a list filled by an
        // asynchronous reply can be searched.
        ListView list = a.findViewById(R.id.list);
        // A list that stays empty makes this wait fail rather than the search below, so a missing
        // row and a missing reply are reported differently.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Rows are matched on String.valueOf(getItem(i)), so this only finds rows whose item's
        // toString is the shown text (for the report list, the entry's location).
        ListAdapter ad = list.getAdapter();
        // The first match wins: two entries with the same location always return the earlier row.
        for (int i = 0; i < ad.getCount(); i++) {
            if (text.equals(String.valueOf(ad.getItem(i)))) {
                // A fresh view from getView with no convertView carries the listeners the adapter
                // sets, so performClick on it behaves like a tap on the list row.
                return ad.getView(i, null, list);
            }
        }
        // Reaching here means the list had rows but none equal to text.
        throw new AssertionError(text + " not listed");
    }

    /** The row at position of the list, as the adapter builds it. */
    private static View rowAt(Activity a, int position) {
        // Same as row but by index, for lists whose items have no useful toString, such as the SR
        // and group leader lists.
        ListView list = a.findViewById(R.id.list);
        // The count must exceed position: for position 0 this waits for at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // Builds a detached row view; it is not attached to the ListView, but its click listeners
        // still fire.
        return list.getAdapter().getView(position, null, list);
    }

    /** The item view at position, once the recycler has it and is laid out. */
    private static View item(RecyclerView rv, int position) {
        // Waits for the adapter to report enough items; the holder itself does not exist until the
        // layout below.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition only returns holders that have been laid out, so the
        // recycler is measured at a fixed 1080x1920 first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without this layout pass the lookup below returns null and itemView throws; the position
        // must also fit within the items that fill 1920 pixels.
        rv.layout(0, 0, 1080, 1920);
        // The returned itemView is the bound view, so clicks on its children run the adapter's own
        // handlers.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The DAR list opened from the drawer with an empty LatestDate, so the screen starts at today.
     */
    private static Intent myDar() {
        return new Intent(app(), DarActivity.class).putExtra("From", "NavigaDrawer").putExtra("LatestDate", "");
    }

    /** The day daysAgo before today in pattern. */
    private static String day(int daysAgo, String pattern) {
        // Calendar.add rolls across month and year ends, so for example 4 days back from the 2nd
        // of a month lands in the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // Locale.ENGLISH fixes MMM to English month abbreviations, so dates compared with the
        // app's output or the server's parameters do not depend on the JVM's default locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** A stored entry of ecode, daysAgo days back, from-to ("HH:mm"). */
    private static JsonObject stored(String ecode, int daysAgo, String from, String to, String group, String cat, String where) {
        // Day-first with a two-digit month, for example "05-03-2024", which is the form the server
        // stores and the detail screen prints.
        String d = day(daysAgo, "dd-MM-yyyy");
        JsonObject e = new JsonObject();
        // TranId comes from the store's running counter for "dars", so entries seeded in one test
        // never share an id.
        for (String[] kv : new String[][] {{"TranId", server.store().nextId("dars", "TranId")}, {"EmpCode", ecode},
                {"Date", d + " 00:00:00"}, {"FromDate", d + " " + from + ":00"}, {"ToDate", d + " " + to + ":00"},
                {"WorkGroup", group}, {"WorkCategory", cat}, {"WorkDescription", cat + " at " + where},
                {"Location", where}, {"Points", "0"}, {"Customers", "0"}, {"EditFlag", "Y"}}) {
            // Every field is stored as a string, Points and Customers included, as the server's
            // rows hold them.
            e.addProperty(kv[0], kv[1]);
        }
        // An empty picture list is always present, so tests can append photos to it after the
        // entry is stored.
        e.add("listPics", new com.google.gson.JsonArray());
        // The object is added to the store and also returned, so later changes by the test or by
        // the server's save are visible through the same reference.
        server.store().list("dars").add(e);
        return e;
    }

    /** A stored photo: a real small PNG. */
    private static JsonObject photo(String id) throws Exception {
        // An 8x8 all-black RGB image is enough for the app and for ImageIO.read to accept it as a
        // real PNG.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        JsonObject p = new JsonObject();
        p.addProperty("PicID", id);
        // The picture travels as Base64 text inside the JSON, as the server's pictures do.
        p.addProperty("picture", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        p.addProperty("location", "Tenali");
        // captureDate uses the dd-MMM-yyyy pattern, unlike the dd-MM-yyyy entry dates above.
        p.addProperty("captureDate", day(0, "dd-MMM-yyyy"));
        return p;
    }

    /** My DAR's add button, then the category: the step after it (sub-categories). */
    private static Activity addUnder(String category) {
        // Opens today's report, so the add button is visible without any date permission check.
        Activity dar = start(myDar());
        // The add button opens the category list, whose rows are matched by the category name.
        click(dar, R.id.fabAdd);
        // next returns the activity that the click started, which is the category step.
        Activity cats = next(dar);
        // Tapping the category starts the following step directly; a category with one
        // sub-category may skip its list, which callers handle with awaitNext.
        row(cats, category).performClick();
        // The sub-category step, or for a single sub-category the screen that skips it.
        return next(cats);
    }

    /** The from-time and to-time steps: picks both rows and returns the to-time screen. */
    private static Activity pickTimes(Activity fromTime, String from, String to) {
        // Time rows are matched by their shown text, for example "10:00 AM", so the string must
        // match the list's format exactly.
        row(fromTime, from).performClick();
        // Picking a from-time starts the to-time step; the to-time click then opens the place
        // step, which the caller reaches through toTime.
        Activity toTime = next(fromTime);
        // The to-time screen is returned rather than the place screen because the place search
        // sits on it.
        row(toTime, to).performClick();
        return toTime;
    }

    /** The place step after the to-time: search and pick the first place found. */
    private static Activity pickPlace(Activity toTime) {
        // Typing starts the autocomplete filter, which runs through DeviceFilter above.
        type(toTime, R.id.searchplace, "Main Road, Tenali");
        // item waits until the recycler has at least one suggestion before tapping the first.
        item(toTime.findViewById(R.id.places_recycler), 0).performClick();
        // Picking a place needs a server reply before the next screen starts, hence awaitNext
        // rather than next.
        return awaitNext(toTime);
    }

    /** Location on (near Tenali), camera present. */
    private static void device() {
        // Reports a camera, so the add screen offers photo capture.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Grants fine location on the application, the permission location lookups check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS provider is enabled before a fix is simulated, so a request for GPS updates has
        // a last known location.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(16.2380);
        l.setLongitude(80.6443);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** What the camera app does: writes a real small photo to EXTRA_OUTPUT and returns RESULT_OK. */
    private static void takePhoto(Activity add) throws Exception {
        // The capture button starts the camera intent; the test plays the camera app's part below.
        click(add, R.id.btnCapturePicture);
        // getNextStartedActivity removes the intent from the queue, so the assertion and the later
        // receiveResult use this same intent.
        Intent cam = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The app supplies the output Uri, and the photo must be written exactly where it points.
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's path begins with "/cache/", which maps to the cache directory; stripping it
        // gives the file's name inside that directory.
        File file = new File(app().getCacheDir(), out.getPath().substring("/cache/".length()));
        // A 320x240 bitmap filled with one colour, written as a real JPEG so the app can decode
        // it.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 40));
        // The stream is closed before the result is delivered, so the file is complete when the
        // app reads it.
        try (FileOutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result intent is empty: the app has to read the picture from the Uri it passed, not
        // from the returned data.
        shadowOf(add).receiveResult(cam, Activity.RESULT_OK, new Intent());
    }

    /** Job 1: from the launcher (DAR is the home screen outside the 1200000 department), a day's rows; other days. */
    @Test
    public void myDarForADay() {
        // The guard keeps a reused store from gaining a second 19105 employee.
        if (server.store().employee("19105") == null) {      // an accountant of its own, so no other test's entries show
            // deepCopy keeps the source employee unchanged; only EmpCode differs.
            JsonObject e = server.store().employee("10105").deepCopy();
            e.addProperty("EmpCode", "19105");
            server.store().list("employees").add(e);
        }
        // Signed in under a department that makes the launcher go through the PIN screen to the
        // DAR.
        signedIn("19105", "1400000");
        // The 14:00 entry is stored before the 09:30 one, yet 09:30 is expected first, so the list
        // must be ordered by time, not by storage.
        stored("19105", 0, "14:00", "15:30", "Office Works", "Billing", "Guntur Branch Office");
        stored("19105", 0, "09:30", "10:00", "Office Works", "Reports", "Guntur Branch Office");
        // Four days back, for the date picker part below.
        stored("19105", 4, "11:00", "12:00", "Office Works", "Billing", "Vijayawada Branch Office");
        EnterPinActivity pin = start(EnterPinActivity.class);
        type(pin, R.id.txt_pin_entry, "1234");
        // The PIN screen starts its next activity only after a reply, and that activity then
        // starts the DAR screen.
        Activity dar = next(awaitNext(pin));
        ListView list = dar.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Two rows: only today's entries, not the one four days back.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Office Works-->Reports", text(first, R.id.workcategory));
        assertEquals("9:30 am", text(first, R.id.time1));
        assertEquals("10:00 am", text(first, R.id.time2));
        // The report request carries today in dd-MMM-yyyy form.
        assertEquals(day(0, "dd-MMM-yyyy"), server.last("getDarReport").p("fDate"));
        assertEquals(View.VISIBLE, dar.findViewById(R.id.fabAdd).getVisibility());

        // One day back; the wait covers both the report reply and the permission reply.
        click(dar, R.id.previous);                       // yesterday: nothing stored, still open for entries
        waitFor(() -> dar.findViewById(R.id.fabAdd).getVisibility() == View.VISIBLE
                && "No Records Found".equals(text(dar, R.id.norecords)));
        assertEquals("No Records Found", text(dar, R.id.norecords));
        assertEquals(View.VISIBLE, dar.findViewById(R.id.fabAdd).getVisibility());

        // The picker takes Calendar's 0-based month and day of month, as
        // DatePickerDialog.updateDate does.
        click(dar, R.id.datepicker);                     // 4 days back: its entry, but closed for entries
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -4);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        clickDialogOk();
        // For that day the list shows its entry and the add button is hidden, while a "failed"
        // toast appears.
        waitFor(() -> "failed".equals(toast()) && list.getVisibility() == View.VISIBLE);
        assertEquals("failed", toast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Vijayawada Branch Office", list.getAdapter().getItem(0));
        assertEquals(View.INVISIBLE, dar.findViewById(R.id.fabAdd).getVisibility());
    }

    /** Job 2: the list's screenshot goes to a share chooser through the FileProvider. */
    @Test
    public void shareTheList() {
        // A different employee per test keeps entries seeded by other tests out of this list.
        signedIn("10104", "1200000");
        stored("10104", 0, "10:00", "11:00", "Field Work", "Dealer Visit", "Kankipadu Rythu Bazar");
        Activity dar = start(myDar());
        // Waits for the row before sharing, so the screenshot is taken of a filled list.
        row(dar, "Kankipadu Rythu Bazar");
        click(dar, R.id.share);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(dar).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", so the FileProvider cache cleared
        // above is rebuilt for this test's data dir.
        assertEquals(app().getPackageName() + ".provider", shot.getAuthority());
        // The full screenshot file must exist and be non-empty in the app's screenshot directory.
        assertTrue(new File(ScreenshotUtils.getMainDirectoryName(app()), "screenshotFULL.jpg").length() > 0);
    }

    /** Job 3: the add wizard with a camera photo; the entry shows in the report and as the dashboard's last activity. */
    @Test
    public void addEntryWithPhoto() throws Exception {
        // Department 1200000, for which myDar is started directly rather than through the
        // launcher.
        signedIn("10109", "1200000");
        device();
        Activity subs = addUnder("Field Work");
        ((CheckBox) row(subs, "Dealer Visit").findViewById(R.id.check_box)).setChecked(true);
        click(subs, R.id.conti_lay);
        Activity fromTime = next(subs);
        row(fromTime, "10:00 AM").performClick();
        Activity toTime = next(fromTime);
        row(toTime, "12:00 PM").performClick();
        Activity location = pickPlace(toTime);
        // The generated description joins category, the full place text and both times.
        assertEquals("Field Work at Main Road, Tenali, Andhra Pradesh 522201 10:00 AM to 12:00 PM", text(location, R.id.desc_ev));
        click(location, R.id.btn_save);
        Activity add = next(location);
        // Waits until the GeoLocationDetails request has an answer before taking the photo.
        waitFor(() -> server.last("GeoLocationDetails") != null && server.last("GeoLocationDetails").reply != null);
        takePhoto(add);
        // The new photo is the first thumbnail; tapping it opens the full-screen viewer.
        item(add.findViewById(R.id.recycler_view), 0).findViewById(R.id.im_discImage).performClick();
        Intent full = shadowOf(add).getNextStartedActivity();
        assertEquals(ViewFullScreenActivity_DAR.class.getName(), full.getComponent().getClassName());
        // A file: URL, since the photo has not yet been uploaded.
        assertTrue(full.getStringExtra("imgURL").startsWith("file:"));

        click(add, R.id.btn_save);
        // Saving goes through server replies before the report reopens, hence awaitNext.
        Activity after = awaitNext(add);
        assertTrue(after instanceof DarActivity);
        // The saved row is found through the id sent with the picture upload, which ties the
        // picture to this entry.
        JsonObject saved = server.store().row("dars", "TranId", server.last("uploadPicsToDAR").p("DarTrnID"));
        assertEquals("10109", saved.get("EmpCode").getAsString());
        // finYear comes from the test base and must match the FinYear parameter of the save.
        assertEquals(finYear(), server.last("SaveDarActivity").p("FinYear"));
        // The 10:00 AM pick is stored as "10:00:00" on today's date.
        assertEquals(day(0, "dd-MM-yyyy") + " 10:00:00", saved.get("FromDate").getAsString());
        assertEquals(1, saved.getAsJsonArray("listPics").size());
        View shown = row(after, "Main Road, Tenali, Andhra Pradesh 522201");
        assertEquals("Field Work-->Dealer Visit", text(shown, R.id.workcategory));
        assertEquals("12:00 pm", text(shown, R.id.time2));
        // The camera icon shows for entries that have pictures.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.camera).getVisibility());

        // A fresh dashboard fetches the latest activity and shows its sub-category and time range.
        Activity dashboard = start(DashboardActivity.class);
        waitFor(() -> "Dealer Visit".equals(text(dashboard, R.id.activity)));
        assertEquals("10:00 -12:00", text(dashboard, R.id.latesttime));
    }

    /** Job 4: an entry's detail with its photo, which opens full screen from the server's URL. */
    @Test
    public void entryDetailWithPhotos() throws Exception {
        // A signed-in employee sees their own entry, so the detail screen shows its edit button.
        signedIn("10103", "1200000");
        JsonObject e = stored("10103", 0, "16:00", "17:30", "Field Work", "Demonstration", "Mangalagiri Demo Plot");
        // The photo is added after storing, which works because stored returns the stored object
        // itself.
        e.getAsJsonArray("listPics").add(photo("1"));
        Activity dar = start(myDar());
        row(dar, "Mangalagiri Demo Plot").performClick();
        Activity detail = next(dar);
        String id = e.get("TranId").getAsString();
        assertEquals(id, text(detail, R.id.edit_transid));
        // Times are shown in 12-hour form without a leading zero, for example 16:00 as "4:00 pm".
        assertEquals(day(0, "dd-MM-yyyy") + " from 4:00 pm to 5:30 pm", text(detail, R.id.edit_emp_date));
        // Two spaces before "from" are part of the detail screen's text.
        assertEquals("Demonstration at Mangalagiri Demo Plot  from 4:00 pm to 5:30 pm", text(detail, R.id.edit_emp_desc));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fab).getVisibility());
        // Here the viewer is ViewFullScreenCircular, not the DAR viewer used for a new photo.
        item(detail.findViewById(R.id.recycler_view), 0).findViewById(R.id.im_discImage).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewFullScreenCircular.class.getName(), full.getComponent().getClassName());
        // The URL points at the server, which must answer 200 with a decodable image.
        HttpURLConnection photo = (HttpURLConnection) new URL(full.getStringExtra("imgURL")).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertNotNull(ImageIO.read(photo.getInputStream()));
        // Starting the viewer with that URL checks that it opens without failing.
        start(full);
    }

    /** Job 5: edit the time and the place; the report shows the change; the photo opens in the gallery. */
    @Test
    public void editEntry() throws Exception {
        // device() lets the edit screen's place picker work.
        signedIn("10103", "1200000");
        device();
        JsonObject e = stored("10103", 0, "06:00", "07:00", "Field Work", "Farmer Meeting", "Tenali Market Yard");
        e.getAsJsonArray("listPics").add(photo("1"));
        Activity dar = start(myDar());
        row(dar, "Tenali Market Yard").performClick();
        Activity detail = next(dar);
        // The edit button opens a dialog whose edit and delete views are found on the latest
        // dialog.
        click(detail, R.id.fab);
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        Activity edit = next(detail);
        // The description screen shows the saved text; the test then carries on with the edit
        // screen.
        click(edit, R.id.reldesc);
        assertEquals(e.get("WorkDescription").getAsString(), text(next(edit), R.id.desc_ev));   // the saved description
        // The thumbnail opens the gallery, whose URL path ends in the entry's TranId and the
        // picture's PicID.
        item(edit.findViewById(R.id.recycler_view), 0).findViewById(R.id.thumbnail2).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(ViewGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getStringExtra("imgURL").endsWith("/" + e.get("TranId").getAsString() + "/1.png"));
        start(gallery);

        // The time steps run again, and the to-time pick starts a new edit screen, so edit is
        // reassigned.
        click(edit, R.id.relativetime);
        edit = next(pickTimes(next(edit), "09:00 AM", "10:00 AM"));
        // The new range is shown as "From 09:00 AM To 10:00 AM" with zero-padded hours.
        assertEquals("From 09:00 AM To 10:00 AM", text(edit, R.id.fromtime_ev));
        click(edit, R.id.relloc);                        // the place picker, answered as Android would
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // Robolectric does not run the started intent, so the picker is started by hand from the
        // same intent.
        Activity picker = start(pick);
        // The picker's layout is built in code: an EditText as the first child and the results
        // ListView as the second.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("Main Road, Tenali");
        ListView found = (ListView) root.getChildAt(1);
        waitFor(() -> found.getAdapter().getCount() > 0);
        // Tapping the first result sets the picker's result and finishes it.
        found.performItemClick(null, 0, 0);
        waitFor(() -> picker.isFinishing());
        // The picker's result intent is delivered to the edit screen as onActivityResult, as
        // Android would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // An effectively final copy, because edit was reassigned and cannot be used in the lambda.
        Activity edited = edit;
        waitFor(() -> text(edited, R.id.location_ev).startsWith("Main Road"));
        click(edit, R.id.save);
        Activity after = awaitNext(edit);
        View shown = row(after, "Main Road, Tenali, Andhra Pradesh 522201");
        assertEquals("9:00 am", text(shown, R.id.time1));
        // The stored object itself is checked, since the server's save changes it in place.
        assertEquals(day(0, "dd-MM-yyyy") + " 09:00:00", e.get("FromDate").getAsString());
        // The saved description ends with the new time range.
        assertTrue(e.get("WorkDescription").getAsString().endsWith("From 09:00 AM To 10:00 AM"));
    }

    /** Job 6: delete from the detail's menu; the entry is gone. */
    @Test
    public void deleteEntry() {
        signedIn("10103", "1200000");
        // Unique location, so the absence check below is exact.
        JsonObject e = stored("10103", 0, "20:00", "21:00", "Others", "Travel", "Guntur Branch Office");
        Activity dar = start(myDar());
        row(dar, "Guntur Branch Office").performClick();
        Activity detail = next(dar);
        click(detail, R.id.fab);
        // Delete asks for confirmation, answered OK by clickDialogOk.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        clickDialogOk();
        Activity after = awaitNext(detail);
        // The row is gone from the store, not only from the list.
        assertNull(server.store().row("dars", "TranId", e.get("TranId").getAsString()));
        ListView list = after.findViewById(R.id.list);
        // With no entries left the adapter may stay null, so either a list or the empty message
        // ends the wait.
        assertTrue(waitFor(() -> list.getAdapter() != null || "No Records Found".equals(text(after, R.id.norecords))));
        // The null check covers the case where only the empty message appeared.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            assertTrue(!"Guntur Branch Office".equals(list.getAdapter().getItem(i)));
        }
    }

    /**
     * Opens a team member's page from the data a team list would pass in its extras.
     */
    private static Activity memberHub(String code, String name) {
        return start(new Intent(app(), SingleMemberActivity.class).putExtra("EmpCode", code).putExtra("EmpName", name)
                .putExtra("EmpDesignation", "Sales Representative").putExtra("EmpBranchCode", "GNT01")
                .putExtra("EmpImage", "https://employee-photos.example/EmployeePhotos/" + code + ".jpg"));
    }

    /** Job 7: a manager sees a member's DAR and an entry's read-only detail. */
    @Test
    public void teamMembersDar() {
        // The manager is signed in, but the report is for the member.
        signedIn("10102", "1200000");
        // Seeded under the member's code, not the manager's.
        stored("10103", 0, "12:30", "13:30", "Field Work", "Farmer Meeting", "Hanamkonda Seeds Depot");
        Activity hub = memberHub("10103", "Lakshmi Prasanna Devi");
        click(hub, R.id.dailylinear);
        Activity single = next(hub);
        View entry = row(single, "Hanamkonda Seeds Depot");
        assertEquals("12:30 pm", text(entry, R.id.time1));
        // The report request asks for the member's code.
        assertEquals("10103", server.last("getDarReport").p("Ecode"));
        entry.performClick();
        Activity detail = next(single);
        // A team member's entry opens the read-only detail class, not the editable one.
        assertTrue(detail instanceof SingleDetailDarActivity);
        assertEquals("Lakshmi Prasanna Devi", text(detail, R.id.edit_emp_name));
        assertEquals("12:30 pm", text(detail, R.id.edit_from_time));
        assertEquals(day(0, "dd-MM-yyyy") + " from 12:30 pm to 1:30 pm", text(detail, R.id.edit_emp_date));
    }

    /** Job 8: a manager opens back days for a member (reason required); the member may then add entries there. */
    @Test
    public void authorizeBackDatedEntry() {
        // Signed in as the manager who grants the back days.
        signedIn("10102", "1200000");
        Activity hub = memberHub("10104", "Manoj Kumar Patil");
        click(hub, R.id.dailylinear);
        Activity single = next(hub);
        click(single, R.id.fab_dar);
        Activity auth = next(single);
        // The range runs from 6 to 4 days back, in dd-MMM-yyyy.
        type(auth, R.id.edt_fromdate, day(6, "dd-MMM-yyyy"));
        type(auth, R.id.edt_todate, day(4, "dd-MMM-yyyy"));
        click(auth, R.id.btn_submit_statement);
        // Without a reason a dialog shows and no request is sent.
        assertEquals("Please Select Reason", dialogText());
        assertNull(server.last("authorizeDAREntry"));
        type(auth, R.id.edt_reason, "Field trip without network");
        click(auth, R.id.btn_submit_statement);
        waitFor(() -> "Success".equals(toast()));
        // The request records the manager as the user who granted it.
        assertEquals("10102", server.last("authorizeDAREntry").p("user_id"));

        // Signing in again switches to the member, who will use the granted days.
        signedIn("10104", "1200000");
        Activity dar = start(myDar());
        // Five single steps back; the wait between them keeps each reply from arriving after the
        // following click.
        for (int i = 0; i < 5; i++) {   // one day at a time: each answer comes before the next step
            click(dar, R.id.previous);
            waitFor(() -> dar.findViewById(R.id.fabAdd).getVisibility() == View.VISIBLE);
        }
        // The last permission check asks about 5 days back, which lies inside the granted 6 to 4
        // day range.
        assertEquals(day(5, "dd-MMM-yyyy"), server.last("getDAREntryPermission").p("date"));
        assertEquals(View.VISIBLE, dar.findViewById(R.id.fabAdd).getVisibility());
    }

    /** Recruitment: the person count and the description are required; the count is saved with the entry. */
    @Test
    public void recruitmentNeedsPersonCountAndDescription() {
        // A manager, since this category is offered to managers.
        signedIn("10102", "1200000");
        device();
        // Recruitment has one sub-category, so the category tap leads straight to the time steps
        // via awaitNext.
        Activity persons = pickPlace(pickTimes(awaitNext(addUnder("Recruitment")), "02:00 PM", "04:00 PM"));   // its only sub-category is taken without asking
        click(persons, R.id.btn_save);
        // The error view shows and no screen starts while the count is empty.
        assertEquals(View.VISIBLE, persons.findViewById(R.id.error_customer).getVisibility());
        assertNull(shadowOf(persons).getNextStartedActivity());
        type(persons, R.id.points_ev, "3");
        click(persons, R.id.btn_save);
        Activity location = next(persons);
        // The description includes the person count typed above.
        assertEquals("Recruitment at Main Road, Tenali, Andhra Pradesh 522201 02:00 PM and recruited 3 SRs successfully.",
                text(location, R.id.desc_ev));
        String described = text(location, R.id.desc_ev);
        // Only spaces count as empty; the dialog refuses the save.
        type(location, R.id.desc_ev, "  ");
        click(location, R.id.btn_save);
        assertEquals("Please Enter All Fields", dialogText());
        assertNull(shadowOf(location).getNextStartedActivity());
        // The generated text is restored before saving again.
        type(location, R.id.desc_ev, described);
        click(location, R.id.btn_save);
        Activity add = next(location);
        // The count reaches the add screen.
        assertEquals("3", text(add, R.id.per_count_ev));
        click(add, R.id.btn_save);
        View shown = row(awaitNext(add), "Main Road, Tenali, Andhra Pradesh 522201");
        // The sub-category repeats the category name.
        assertEquals("Recruitment-->Recruitment", text(shown, R.id.workcategory));
        // The person count is sent with the save.
        assertEquals("3", server.last("SaveDarActivity").p("personCount"));
    }

    /** Field coaching: an SR is picked, then points and customers, both required; all are saved with the entry. */
    @Test
    public void fieldCoachingNeedsPointsAndCustomers() throws Exception {
        signedIn("10102", "1200000");
        device();
        // After the place, the SR list comes from the server, so the first row's name is read
        // rather than assumed.
        Activity srs = pickPlace(pickTimes(awaitNext(addUnder("Field Coaching")), "08:00 AM", "09:00 AM"));
        View sr = rowAt(srs, 0);
        String name = text(sr, R.id.empname);
        sr.performClick();
        Activity points = next(srs);
        type(points, R.id.points_ev, "5");
        click(points, R.id.btn_save);
        // Points alone are not enough; customers are required too.
        assertEquals(View.VISIBLE, points.findViewById(R.id.error_customer).getVisibility());
        assertNull(shadowOf(points).getNextStartedActivity());
        type(points, R.id.points1_ev, "12");
        click(points, R.id.btn_save);
        Activity location = next(points);
        // The description names the SR and states customers and points.
        assertEquals("Field Coaching for " + name + " at Main Road, Tenali, Andhra Pradesh 522201 08:00 AM. Covering 12 customers"
                + " & gained 5 points.", text(location, R.id.desc_ev));
        click(location, R.id.btn_save);
        Activity add = next(location);
        assertEquals(name, text(add, R.id.sr_ev));
        click(add, R.id.btn_save);
        row(awaitNext(add), "Main Road, Tenali, Andhra Pradesh 522201");
        StubServer.Req saved = server.last("SaveDarActivity");
        // Points and customers are sent as separate parameters, checked together here.
        assertEquals("5 12", saved.p("Points") + " " + saved.p("Cust"));
        // The report reply carries the chosen SR's name.
        assertTrue(server.last("getDarReport").reply.contains("\"SRName\":\"" + name + "\""));
    }

    /** Field meeting: the group leader is picked from the manager's team and saved with the entry. */
    @Test
    public void fieldMeetingNamesTheGroup() {
        signedIn("10101", "1200000");
        device();
        // Signed in as 10101, whose team supplies the group leaders.
        Activity groups = pickPlace(pickTimes(awaitNext(addUnder("Field Meeting")), "06:00 PM", "07:00 PM"));
        View leader = rowAt(groups, 0);
        // One team member is left out as resigned, leaving one row.
        assertEquals(1, ((ListView) groups.findViewById(R.id.list)).getCount());   // 10108 has resigned
        assertEquals("Suresh Babu Naidu", text(leader, R.id.empname));
        leader.performClick();
        Activity location = next(groups);
        click(location, R.id.btn_save);
        Activity add = next(location);
        // The add screen shows the picked leader.
        assertEquals("Suresh Babu Naidu", text(add, R.id.gl_ev));
        click(add, R.id.btn_save);
        row(awaitNext(add), "Main Road, Tenali, Andhra Pradesh 522201");
        // The leader's employee code goes as GcEcode.
        assertEquals("10102", server.last("SaveDarActivity").p("GcEcode"));
        // The report reply carries the leader's name.
        assertTrue(server.last("getDarReport").reply.contains("\"GLName\":\"Suresh Babu Naidu\""));
    }

    /** The server refuses an entry whose to-time is not after its from-time; the screen says why. */
    @Test
    public void refusedSaveIsExplained() {
        signedIn("10109", "1200000");
        device();
        // Saved wizard answers let AddDarActivity open directly; the to-time 14.00 comes before
        // the from-time 16.00.
        prefs().edit().putString("dardate", day(0, "d-M-yyyy")).putString("darcategory", "Office Works")
                .putString("darSubCategory", "Reports").putString("darFromtime", "04:00 PM").putString("dartimenumeric", "16.00")
                .putString("darTotime", "02:00 PM").putString("dartotimenumeric", "14.00")
                .putString("DarWorkDescription", "Monthly reports").putString("DarWorklocation", "Guntur Branch Office").commit();
        // Started on its own, with no wizard screens before it.
        Activity add = start(AddDarActivity.class);
        click(add, R.id.btn_save);
        // The server's refusal shows in a dialog with its description after the app's own message.
        waitFor(() -> dialogText().startsWith("Activity Not Added"));
        assertEquals("Activity Not Added.Please try again.\nDescription : To time must be after From time", dialogText());
    }
}
