/*
 * Builds every activity declared in the app's manifest through setup and checks that each one
 * shows a layout. Before building, the test seeds the signed-in prefs and two more
 * SharedPreferences files. Every intent also gets the union of string extras from
 * withStarterExtras, so screens that read them during creation find values. Failures are collected
 * instead of thrown, so a single run lists every broken activity, each with its first app frame
 * and root cause.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest can be created with its layout, given the extras and prefs its starters give. */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest extends AppTestBase {

    /**
     * Every value is a String, including numbers and dates. Extra keys are case-sensitive, so
     * spellings that differ only in case, such as date and Date or from and From, are separate
     * entries.
     */
    private static Intent withStarterExtras(Intent i) {
        String[][] extras = {
                {"EmpCode", "10103"}, {"EmpName", "Lakshmi Prasanna Devi"}, {"EmpDesignation", "SR"},
                {"EmpBranchCode", "HYD01"}, {"EmpImage", "https://employee-photos.example/EmployeePhotos/10103.jpg"},
                {"EmpMobile", "9876543212"}, {"EmpMail", "lakshmi.devi@sales.example"}, {"EmpOTP", "123456"},
                {"ReqFrom", "Mobile no "}, {"receivertype", "Mobile"}, {"receiverdetails", "9876543212"},
                {"From", "Dashboard"}, {"from", "nor"}, {"LatestDate", ""}, {"Click", "false"},
                {"dar_cat", "Field Work"}, {"dar_sub_cat", "Dealer Visit"}, {"wrk_cat", "Field Work"},
                {"wrk_sub_cat", "Dealer Visit"}, {"skipflag", "no"}, {"date", "15-12-2026"}, {"Date", "15-12-2026"},
                {"Summarydate", "15-12-2026"}, {"latitude", "17.385"}, {"longitude", "78.486"}, {"title", "Title"},
                {"text", "Text"}, {"imgURL", "https://employee-photos.example/EmployeePhotos/10103.jpg"},
                {"image", "https://employee-photos.example/EmployeePhotos/10103.jpg"}, {"docMonth", "Dec2026"},
                {"cropid", "1"}, {"cropcity", "Hyderabad"}, {"cropstate", "TS"}, {"Cropid", "1"}, {"Cropname", "Paddy"},
                {"Stageid", "1"}, {"Stagename", "Sowing"}, {"Stagedesc", "Sowing"}, {"StageCity", "Hyderabad"},
                {"StageState", "TS"}, {"img", ""}, {"orderbranchcode", "HYD01"}, {"ordercompcode", "TSL"},
                {"orderdocmonth", "Dec2026"}, {"orderfineyear", "2026"}, {"orderstate", "TS"},
                {"Activity", "Dealer Visit"}, {"Desc", "Visit"}, {"EditFlag", "no"}, {"FromTime", "10:00"},
                {"ToTime", "11:00"}, {"Location", "Hyderabad"}, {"TransId", "1"}, {"DA", "100"}, {"LODGE", "0"},
                {"OTHER", "0"}, {"TOTAL", "100"}, {"branch", "HYD01"}, {"company", "TSL"}, {"ecode", "10103"},
                {"state", "TS"}, {"trnid", "1"}, {"loc", "Hyderabad"}, {"time_date", "15-12-2026"},
                {"imgNarration", "Circular"}, {"sDocMOnth", "Dec2026"}};
        for (String[] e : extras) {
            i.putExtra(e[0], e[1]);
        }
        // Eighteen more keys, all given "0".
        for (String k : new String[] {"sPMD", "sDADays", "sPerGrominPts", "sPerTeakPts", "sPerBulkPts", "sPerFppPts",
                "sPerTotPts", "sGrpPMD", "sGrpDADays", "sGrpGrominPts", "sGrpTeakPts", "sGrpBulkPts", "sGrpFppPts",
                "sGrpTotPts", "sPetrolApproval", "sPetrolRate", "stkReturnPerc", "sTransportCost"}) {
            i.putExtra(k, "0");   // what ECGLActivity / ECSRActivity / ECTMActivity pass on
        }
        i.putExtra("sDOJ", "01-01-2020").putExtra("sStateCode", "TS").putExtra("sQualification", "Graduate");
        return i;
    }

    @Test
    public void everyActivityOpensWithItsLayout() throws Exception {
        // signedIn writes the prefs that a finished sign-in leaves, so no activity finds an empty
        // employee code or branch.
        signedIn("10101", "1200000");
        // what the starters leave: DarActivity's add button, DarLocationAdapter's row tap, the tour-bill rows
        prefs().edit().putString("dardate", "15-12-2026").putString("editDarDate", "15-12-2026")
                .putString("editdarPictureList", "[]").putString("ProductArray", "[]").commit();
        // These two preference files each get a "date" with a time part, while MyPrefs holds the
        // date-only keys above.
        for (String file : new String[] {"TourBill_Detailss", "TourBillView_Day"}) {
            app().getSharedPreferences(file, 0).edit().putString("date", "15-12-2026 00:00:00").commit();
        }
        // The GET_ACTIVITIES list includes activities merged in from libraries, such as the SDK's
        // permission screen, and not only the app's own.
        ActivityInfo[] infos = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo info : infos) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Activity a = Robolectric.buildActivity(cls, withStarterExtras(new Intent(app(), cls))).setup().get();
                View content = a.findViewById(android.R.id.content);
                // Only activities in the app's package must have children under
                // android.R.id.content. Library activities pass once setup completes without
                // throwing.
                boolean ownScreen = info.name.startsWith(app().getPackageName());   // the library's permission screen has none
                if (ownScreen && (content == null || ((android.view.ViewGroup) content).getChildCount() == 0)) {
                    failed.add(info.name + ": no layout");
                } else {
                    opened++;
                }
            } catch (Throwable t) {
                // Finds the first stack frame from the app's own code, or leaves it null when the
                // throwable came entirely from framework or library code.
                StackTraceElement where = null;
                for (StackTraceElement s : t.getStackTrace()) {
                    if (s.getClassName().startsWith("com.tortano")) { where = s; break; }
                }
                // Walks to the deepest cause. That cause is appended only when it differs from the
                // thrown exception itself.
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.add(info.name + ": " + t + " at " + where + (root != t ? " caused by " + root : ""));
            }
        }
        // Guards against a manifest read that returns almost nothing, which would let the loop
        // pass with no checks. More than 100 activities must be found.
        assertTrue("activities found: " + infos.length, infos.length > 100);
        assertEquals(String.join("\n", failed), 0, failed.size());
        // Every declared activity must count as opened, with none lost to the catch branch.
        assertEquals(infos.length, opened);
    }
}
