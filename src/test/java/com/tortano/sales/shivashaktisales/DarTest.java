package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** DAR jobs from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DarTest extends AppTestBase {

    /**
     * Filter as on a device: performFiltering on a worker thread, publishResults back on the main thread (Robolectric's
     * own shadow runs both inline on the caller, where PlacesAutoCompleteAdapter's Tasks.await refuses to block).
     */
    @Implements(Filter.class)
    public static class DeviceFilter {
        @RealObject
        Filter real;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering",
                        ClassParameter.from(CharSequence.class, constraint));
                main.post(() -> ReflectionHelpers.callInstanceMethod(real, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint), ClassParameter.from(results.getClass(), results)));
            }).start();
        }
    }

    /** The next started activity, waiting for a Volley reply to start it. */
    private static Activity awaitNext(Activity from) {
        Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), seen[0]);
        return start(seen[0]);
    }

    /** The row of list whose item is text, as the adapter builds it (with its listeners). */
    private static View row(Activity a, String text) {
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (text.equals(String.valueOf(ad.getItem(i)))) {
                return ad.getView(i, null, list);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The item view at position, once the recycler has it and is laid out. */
    private static View item(RecyclerView rv, int position) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static Intent myDar() {
        return new Intent(app(), DarActivity.class).putExtra("From", "NavigaDrawer").putExtra("LatestDate", "");
    }

    /** The day daysAgo before today in pattern. */
    private static String day(int daysAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** A stored entry of ecode, daysAgo days back, from-to ("HH:mm"). */
    private static JsonObject stored(String ecode, int daysAgo, String from, String to, String group, String cat, String where) {
        String d = day(daysAgo, "dd-MM-yyyy");
        JsonObject e = new JsonObject();
        for (String[] kv : new String[][] {{"TranId", server.store().nextId("dars", "TranId")}, {"EmpCode", ecode},
                {"Date", d + " 00:00:00"}, {"FromDate", d + " " + from + ":00"}, {"ToDate", d + " " + to + ":00"},
                {"WorkGroup", group}, {"WorkCategory", cat}, {"WorkDescription", cat + " at " + where},
                {"Location", where}, {"Points", "0"}, {"Customers", "0"}, {"EditFlag", "Y"}}) {
            e.addProperty(kv[0], kv[1]);
        }
        e.add("listPics", new com.google.gson.JsonArray());
        server.store().list("dars").add(e);
        return e;
    }

    /** Location on, at lat/lng; camera present. */
    private static void device(double lat, double lng) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** What the camera app does: writes a real small photo to EXTRA_OUTPUT and returns RESULT_OK. */
    private static void takePhoto(Activity add) throws Exception {
        click(add, R.id.btnCapturePicture);
        Intent cam = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(app().getCacheDir(), out.getPath().substring("/cache/".length()));
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 40));
        try (FileOutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(add).receiveResult(cam, Activity.RESULT_OK, new Intent());
    }

    @Test
    @Config(shadows = DeviceFilter.class)
    public void addEntryWithPhoto() throws Exception {
        signedIn("10109", "1200000");
        device(16.2380, 80.6443);
        Activity dar = start(myDar());
        click(dar, R.id.fabAdd);
        Activity cats = next(dar);
        row(cats, "Field Work").performClick();
        Activity subs = next(cats);
        ((CheckBox) row(subs, "Dealer Visit").findViewById(R.id.check_box)).setChecked(true);
        click(subs, R.id.conti_lay);
        Activity fromTime = next(subs);
        row(fromTime, "10:00 AM").performClick();
        Activity toTime = next(fromTime);
        row(toTime, "12:00 PM").performClick();
        type(toTime, R.id.searchplace, "Main Road, Tenali");
        item(toTime.findViewById(R.id.places_recycler), 0).performClick();
        Activity location = awaitNext(toTime);
        assertEquals("Field Work at Main Road, Tenali, Andhra Pradesh 522201 10:00 AM to 12:00 PM", text(location, R.id.desc_ev));
        click(location, R.id.btn_save);
        Activity add = next(location);
        waitFor(() -> server.last("GeoLocationDetails") != null && server.last("GeoLocationDetails").reply != null);
        takePhoto(add);
        RecyclerView photos = add.findViewById(R.id.recycler_view);
        item(photos, 0).findViewById(R.id.im_discImage).performClick();
        Intent full = shadowOf(add).getNextStartedActivity();
        assertEquals(ViewFullScreenActivity_DAR.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("imgURL").startsWith("file:"));

        click(add, R.id.btn_save);
        Activity after = awaitNext(add);
        assertTrue(after instanceof DarActivity);
        JsonObject saved = server.store().row("dars", "TranId", server.last("uploadPicsToDAR").p("DarTrnID"));
        assertEquals("10109", saved.get("EmpCode").getAsString());
        assertEquals("Dealer Visit", saved.get("WorkCategory").getAsString());
        assertEquals(day(0, "dd-MM-yyyy") + " 10:00:00", saved.get("FromDate").getAsString());
        assertEquals(1, saved.getAsJsonArray("listPics").size());
        View shown = row(after, "Main Road, Tenali, Andhra Pradesh 522201");
        assertEquals("Field Work-->Dealer Visit", ((android.widget.TextView) shown.findViewById(R.id.workcategory)).getText().toString());
        assertEquals("10:00 am", ((android.widget.TextView) shown.findViewById(R.id.time1)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.camera).getVisibility());
    }
}
