package com.tortano.sales.shivashaktisales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortano.stub.StubServer;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in server for each test class and drives the app's screens as a user would. */
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A user who has granted what the app asks for (the manifest's permissions). */
    @org.junit.Before
    public void grantPermissions() throws Exception {
        // FileProvider keeps the roots it resolved in a static map; each test has its own data dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
    }

    /** The next activity the given one started, skipping permission requests (none is a screen of the app). */
    protected static Intent nextIntent(Activity from) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null && i.getComponent() == null) {
            // a permission request
        }
        return i;
    }

    /** The server's last few requests, for failure messages. */
    protected static java.util.List<StubServer.Req> recent() {
        java.util.List<StubServer.Req> all = server.requests();
        return all.subList(Math.max(0, all.size() - 4), all.size());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Today's April-to-March financial year, as "2026-2027". */
    protected static String finYear() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int start = c.get(java.util.Calendar.YEAR) - (c.get(java.util.Calendar.MONTH) < java.util.Calendar.APRIL ? 1 : 0);
        return start + "-" + (start + 1);
    }

    /** The prefs a finished sign-in leaves (the keys LoginActivity and EnterPinActivity write). */
    protected static void signedIn(String ecode, String deptcode) {
        prefs().edit().putString("employeecode", ecode).putString("MasterEmployeecode", ecode)
                .putString("createdpin", "1234").putString("deptcode", deptcode)
                .putString("empname", "Employee " + ecode).putString("designation", "TM")
                .putString("branchcode", "HYD01").putString("companycode", "TSL").putString("statecode", "TS")
                .putString("location", "Hyderabad").putString("workingstatus", "Working")
                .putString("emppic", "https://employee-photos.example/EmployeePhotos/" + ecode + ".jpg").commit();
    }

    /** Idles the main looper in a short bounded loop until the condition holds (Volley replies arrive there). */
    protected static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Lets replies already on their way be delivered (about half a second). */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app(), cls));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, created as Android would. */
    protected static Activity next(Activity from) {
        Intent i = nextIntent(from);
        if (i == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName() + "; server saw last "
                    + recent());
        }
        return start(i);
    }

    /** As next, waiting for the reply that starts it (four rounds, for a slow one). */
    protected static Activity awaitNext(Activity from) {
        Intent[] seen = new Intent[1];
        for (int i = 0; i < 4 && seen[0] == null; i++) waitFor(() -> (seen[0] = nextIntent(from)) != null);
        if (seen[0] == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName() + "; server saw last "
                    + recent());
        }
        return start(seen[0]);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void clickDialogOk() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            TextView m = d.findViewById(android.R.id.message);
            return m == null ? "" : m.getText().toString();
        }
        return d == null ? "" : String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage());
    }
}
