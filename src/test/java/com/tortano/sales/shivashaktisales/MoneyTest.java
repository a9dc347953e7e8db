/*
 * Exercises bank deposits and tour expenses by driving the real screens as a user would, against
 * the stub server and its store. Each test seeds store rows with json, deposit or trip and reaches
 * its screen through helpers such as deposits, tourBills, openDay and openEntry. It then clicks,
 * types and picks dates and times before checking what is shown, which requests were made and what
 * the store now holds. Before each test, setup grants location, camera and storage permissions and
 * sets a GPS fix, so screens that wait for an address can go on. RecyclerView rows are read after
 * a forced layout, since a list that has not been laid out has no child views.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortano.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Bank deposits, tour bills, a member's expenses and travel summary, driven through the real screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyTest extends AppTestBase {
    /**
     * Day format of the tour-bill screens and order rows. Locale.ENGLISH keeps month abbreviations
     * in English whatever the device locale.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

    @Before
    public void deviceWithFix() throws Exception {
        // Granted before each test, since the bill screens take photos and need a location before
        // they can submit.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(16.3067);
        here.setLongitude(80.4365);
        here.setTime(System.currentTimeMillis());
        // This fix is the device's last known GPS location. The bill screens are waited on until
        // their current_address is set.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void myDepositsShowTheMonthWithTotalsAndRefresh() {
        signedIn("10102", "1200000");
        // The current month in MMMyyyy form, the form the deposit request's docmonth takes.
        String month = new SimpleDateFormat("MMMyyyy", Locale.ENGLISH).format(new Date());
        // An order booked today by 10103, so the booking total has something to add up.
        server.store().list("orders").add(json("OrderNo", "9101", "empCode", "10103", "docMonth", month,
                "orderDate", DAY.format(new Date()), "OrderAmt", "1200.5", "OrderPoints", "5", "orderStatus", "ORDER BOOKED"));
        server.store().list("deposits").add(deposit("9001", month, "700"));
        BankDepositActivity dep = deposits();
        ListView list = dep.findViewById(R.id.list);
        assertEquals(month, server.last("getBankDeposits").p("docmonth"));
        // The booking total on screen must equal the sum of bokingAmount over the order reply. The
        // deposit total must equal the sum of Amount over the deposit reply. Computing both from
        // the replies keeps the test independent of other seeded rows.
        assertEquals(String.valueOf(sum(server.last("getOrderFormsList").reply, "bokingAmount")), text(dep, R.id.bookingamttv));
        double total = sum(server.last("getBankDeposits").reply, "Amount");
        assertEquals(String.valueOf(total), text(dep, R.id.cashdeposittv));
        assertTrue(rows(list).contains("₹ 700"));

        // A second deposit of 300 is added after the first load; refresh must fetch again, so the
        // total grows by exactly 300.
        server.store().list("deposits").add(deposit("9002", month, "300"));
        click(dep, R.id.refresh);
        waitFor(() -> text(dep, R.id.cashdeposittv).equals(String.valueOf(total + 300)));
        assertEquals(String.valueOf(total + 300), text(dep, R.id.cashdeposittv));
    }

    @Test
    public void withoutBookingsTodayTheCurrentMonthIsListed() {
        // 10105 has no orders, so the order list reply is a single row whose status is "No Data
        // Found".
        signedIn("10105", "1200000");
        BankDepositActivity dep = deposits();
        assertEquals("No Data Found", JsonParser.parseString(server.last("getOrderFormsList").reply).getAsJsonArray()
                .get(0).getAsJsonObject().get("status").getAsString());
        // Without bookings, the deposit request still asks for the current month.
        assertEquals(new SimpleDateFormat("MMMyyyy", Locale.ENGLISH).format(new Date()), server.last("getBankDeposits").p("docmonth"));
        assertEquals("No Records Found", text(dep, R.id.norecords));
    }

    @Test
    public void aDepositIsRecordedFromAccountDepositorAndAmount() {
        signedIn("10102", "1200000");
        prefs().edit().putString("branchcode", "GNT01").commit();
        BankDepositActivity dep = deposits();
        click(dep, R.id.fabAdd);
        Activity accounts = next(dep);
        ListView accountList = accounts.findViewById(R.id.list);
        waitFor(() -> accountList.getAdapter() != null);
        assertEquals(2, accountList.getAdapter().getCount());   // the closed account is not offered
        // getView with a null convertView builds the row fresh. Clicking row 1 picks the second
        // offered account, which the save below reports as FA102.
        accountList.getAdapter().getView(1, null, accountList).performClick();
        Activity team = next(accounts);
        ListView members = team.findViewById(R.id.myteamlist);
        waitFor(() -> members.getAdapter() != null);
        // Filtering by "lakshmi" must leave exactly one member, who is then picked.
        type(team, R.id.searchtxt, "lakshmi");
        assertEquals(1, members.getAdapter().getCount());
        members.getAdapter().getView(0, null, members).performClick();
        Activity amount = next(team);
        type(amount, R.id.et_depositamoint, "1500");
        // A confirmation that differs from the amount (1500 against 1050) shows an inline error
        // rather than a dialog.
        type(amount, R.id.et_confirmdepositamoint, "1050");
        click(amount, R.id.contbtn);
        assertEquals("Please Enter Correct Amount", text(amount, R.id.errortxt));
        // A zero amount is rejected by a dialog, not by the inline error.
        type(amount, R.id.et_depositamoint, "0");
        click(amount, R.id.contbtn);
        assertEquals("Please Enter Amount.", dialogText());
        // A rupee sign before the amount is accepted as long as the number matches the
        // confirmation.
        type(amount, R.id.et_depositamoint, "₹1500");
        type(amount, R.id.et_confirmdepositamoint, "1500");
        click(amount, R.id.contbtn);
        Activity review = next(amount);
        assertEquals("Andhra Bank\n052110011002345", text(review, R.id.acctNo));
        assertEquals("Lakshmi Prasanna Devi", text(review, R.id.depositedBy));

        click(review, R.id.btn_save);
        // The next screen starts only after the save reply, so its start marks the request as
        // done.
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        StubServer.Req saved = server.last("SaveBankDepositDetails");
        // The deposit is saved under the picked member's code 10103, not the signed-in 10102, for
        // the month the list asked about.
        assertEquals("10103 FA102 1500 " + server.last("getBankDeposits").p("docmonth"),
                saved.p("empcode") + " " + saved.p("accountid") + " " + saved.p("amount") + " " + saved.p("docmonth"));
        BankDepositActivity after = (BankDepositActivity) next(review);
        waitFor(() -> ((ListView) after.findViewById(R.id.list)).getAdapter() != null);
        assertTrue(rows(after.findViewById(R.id.list)).contains("Lakshmi Prasanna Devi ₹ 1500"));
    }

    @Test
    public void tourBillSummaryForAChosenRangeWithStatementLink() {
        signedIn("10103", "1200000");
        // A three-day range; row 0 is the first day listed in it.
        TourBillDetail_Activity bills = tourBills(14, 16);
        View day = row(bills, R.id.recyclerview_tourbill, 0);
        // The test expects the total to leave out the fare: 250 + 0 + 50 + 40 = 340, without the
        // 192.
        assertEquals("15-Dec-2026 192 250 0 50 40 340", texts(day, R.id.tv_date, R.id.tv_fare, R.id.tv_da,
                R.id.tv_lodge, R.id.tv_local, R.id.tv_others, R.id.tv_total));
        click(bills, R.id.download);
        Intent web = shadowOf(bills).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The statement link carries the employee and the picked range as query parameters.
        assertTrue(web.getDataString().endsWith("&emp=10103&from=14-Dec-2026&to=16-Dec-2026&type=statement"));
    }

    @Test
    public void oneDayShowsItsTrips() {
        signedIn("10103", "1200000");
        Activity day = openDay(tourBills(14, 16), 0);
        // Opening row 0 asks for that day's details by its date.
        assertEquals("15-Dec-2026", server.last("getEmpBillDayDetails").p("from"));
        assertEquals("192 250 50 340", texts(day, R.id.fare_amount, R.id.da_amount, R.id.local_amount, R.id.total_amount));
        // Times are expected unpadded, as hour:minute the way they are stored.
        assertEquals("9:5 - 10:10 Guntur - Tenali Bike 32", texts(row(day, R.id.recyclerview_travelhis, 0),
                R.id.from_time, R.id.from_location, R.id.tv_mode, R.id.total_km));
    }

    @Test
    public void aNewEntryWithPhotosShowsInTheSummary() throws Exception {
        signedIn("10103", "1200000");
        // With 0 the range pick is skipped, and today's view is reached through the add flow.
        TourBillView_Activity dayView = newBillDay(tourBills(0, 0));
        click(dayView, R.id.toolbar_add);
        AddNewBill_Activity add = (AddNewBill_Activity) next(dayView);
        // The screen is ready only once it has resolved an address from the fix set in setup.
        waitFor(() -> add.current_address != null);
        // A layout pass so the spinners report their selection before the first submit.
        settle(add);
        // Submitting with nothing chosen stops at the first check, the mode. Filling in mode and
        // fare type moves the failure on to the from place.
        click(add, R.id.btn_submit);
        assertEquals("Please Select Mode", dialogText());
        select(add, R.id.sp_modeoftrans, 2);
        select(add, R.id.sp_faretype, 1);
        click(add, R.id.btn_submit);
        assertEquals("Please Enter From Place", dialogText());
        pickTime(add, R.id.edt_fromTime, 9, 5);
        pickTime(add, R.id.edt_toTime, 11, 30);
        type(add, R.id.edt_meterfrom, "1200");
        type(add, R.id.edt_meterto, "1230");
        // Kilometres come from the meter readings: 1230 − 1200 = 30, shown as "30.0".
        assertEquals("30.0", text(add, R.id.edt_kms));
        type(add, R.id.edt_fromplace, "Guntur");
        type(add, R.id.edt_toplace, "Mangalagiri");
        type(add, R.id.edt_amount, "90");
        type(add, R.id.edt_local, "20");
        type(add, R.id.edt_da, "200");
        // Each photo path is read from the screen's static mCurrentPhotoPath after the camera
        // click sets it.
        String first = takePhoto(add, () -> AddNewBill_Activity.mCurrentPhotoPath);
        Thread.sleep(1100);   // photos are named by the second they are taken
        String second = takePhoto(add, () -> AddNewBill_Activity.mCurrentPhotoPath);
        // Only uploads logged after this count belong to this submit.
        int before = server.requests().size();
        click(add, R.id.btn_submit);
        waitFor(() -> "Success".equals(dialogText()));
        List<StubServer.Req> uploads = since(before, "uploadDocsForBills");
        // The expense id in the submit reply links the uploads, through RefTrnID, to the stored
        // trip.
        String expid = JsonParser.parseString(server.last("submitTourInfo").reply).getAsJsonObject().get("message").getAsString();
        assertEquals(first + " " + second + " " + expid + " " + finYear(), uploads.get(0).p("picname") + " "
                + uploads.get(1).p("picname") + " " + uploads.get(1).p("RefTrnID") + " " + uploads.get(0).p("finyear"));
        JsonObject trip = stored("bills", "expid", expid);
        // The stored trip keeps its times unpadded, such as 9:5; the last value is the width
        // stored for the second photo.
        assertEquals("Bike Own 9:5 11:30 30.0 Guntur Mangalagiri 80", str(trip, "mode", "faretype", "fromtime", "totime", "kms",
                "from_place", "to_place") + " " + trip.getAsJsonArray("pics").get(1).getAsJsonObject().get("width").getAsString());

        // Dismissing the success dialog leads back to the summary.
        clickDialogOk();
        TourBillDetail_Activity summary = (TourBillDetail_Activity) next(add);
        waitFor(() -> count(summary, R.id.recyclerview_tourbill) > 0);
        // Today's row is the last in the summary. As in the range summary, the total leaves out
        // the fare: 200 + 20 = 220.
        View today = row(summary, R.id.recyclerview_tourbill, count(summary, R.id.recyclerview_tourbill) - 1);
        assertEquals(DAY.format(new Date()) + " 90 200 20 220", texts(today, R.id.tv_date, R.id.tv_fare, R.id.tv_da,
                R.id.tv_local, R.id.tv_total));
    }

    @Test
    public void anEntryIsEditedWithoutRetypingAndAnotherDeleted() throws Exception {
        signedIn("10109", "1200000");
        // A pending day with DA 150 for 10109, which the two trips below belong to.
        server.store().list("billdays").add(json("id", "90", "ecode", "10109", "date", "10-Dec-2026", "da", "150",
                "lodge", "0", "others", "0", "status", "Pending"));
        server.store().list("bills").add(trip("91", "9:0", "Auto", "Guntur", "Tenali"));
        server.store().list("bills").add(trip("92", "17:0", "Rikshaw", "Tenali", "Guntur"));
        Activity day = openDay(tourBills(10, 10), 0);
        // Entry 1 is the 17:0 trip, id 92, which is deleted.
        UpdateBill_Activity upd = openEntry(day, 1);
        click(upd, R.id.toolbar_del);
        clickDialogOk();
        waitFor(() -> "Record Deleted Successfully...".equals(dialogText()));
        assertEquals("92", server.last("deleteTourInfo").p("trnid"));
        clickDialogOk();
        // After the delete, the day's list is shown again with one trip left.
        Activity dayAgain = next(upd);
        waitFor(() -> count(dayAgain, R.id.recyclerview_travelhis) == 1);

        UpdateBill_Activity edit = openEntry(dayAgain, 0);
        // The edit screen is prefilled from the stored trip: TB1091 (from "TB10" + "91"), mode,
        // start time, places, purpose and the day's DA.
        assertEquals("[ TB1091 ] Auto 9:0 Guntur Tenali Dealer visits 150", text(edit, R.id.empId) + " "
                + ((Spinner) edit.findViewById(R.id.sp_modeoftrans)).getSelectedItem() + " "
                + texts(edit, R.id.edt_fromTime, R.id.edt_fromplace, R.id.edt_toplace, R.id.edt_purpose, R.id.edt_da));
        // Only kms and narration are retyped; every other field must be saved as prefilled.
        type(edit, R.id.edt_kms, "18");
        type(edit, R.id.edt_narration, "Tyre puncture");
        settle(edit);
        takePhoto(edit, () -> UpdateBill_Activity.mCurrentPhotoPath);
        click(edit, R.id.btn_submit);
        waitFor(() -> "Success".equals(dialogText()));
        // An edit is sent with trntype update and the existing trip id, not as a new entry.
        assertEquals("update TB1091", server.last("submitTourInfo").p("trntype") + " " + server.last("submitTourInfo").p("trnid"));
        assertEquals(finYear(), server.last("uploadDocsForBills").p("finyear"));
        JsonObject trip = stored("bills", "id", "91");
        // One picture is stored after the single photo taken during the edit, starting from the
        // seed's empty pics array.
        assertEquals("Auto 18 Guntur Tenali Dealer visits Tyre puncture 1", str(trip, "mode", "kms", "from_place", "to_place",
                "purpose", "narration") + " " + trip.getAsJsonArray("pics").size());
        // Editing a trip leaves the day's DA unchanged, and no new trip row is created for 10109.
        assertEquals("150", stored("billdays", "id", "90").get("da").getAsString());
        assertEquals(1, server.store().rows("bills", "ecode", "10109").size());
    }

    @Test
    public void allowancesOfADayAreEditedAndCarriedToANewEntry() {
        signedIn("10105", "1200000");
        // A trip dated today for 10105, so today's day view has one entry.
        JsonObject today = trip("93", "9:0", "Bus", "Guntur", "Tenali");
        today.addProperty("ecode", "10105");
        today.addProperty("date", DAY.format(new Date()));
        server.store().list("bills").add(today);
        TourBillView_Activity dayView = newBillDay(tourBills(0, 0));
        click(dayView, R.id.tv_tada);
        // The allowance screen is started for a result, so its result is handed back by hand
        // below.
        ShadowActivity.IntentForResult edit = shadowOf(dayView).getNextStartedActivityForResult();
        UpdateAllowanceDetail_Activity allowances = start(edit.intent);
        type(allowances, R.id.edt_da, "300");
        type(allowances, R.id.edt_lodge, "500");
        type(allowances, R.id.edt_other, "0");
        // The total is 300 + 500 + 0 = 800; it is computed as the fields change and shown as a
        // decimal.
        assertEquals("800.0", text(allowances, R.id.edt_total));
        click(allowances, R.id.btn_update);
        waitFor(allowances::isFinishing);
        // The child finishes itself after saving; receiveResult passes its result code back so the
        // day view reloads.
        shadowOf(dayView).receiveResult(edit.intent, shadowOf(allowances).getResultCode(), null);
        waitFor(() -> text(dayView, R.id.tv_tada).equals("DA = 300, Lodge = 500, Other = 0"));
        // The day view shows the same total as a whole number.
        assertEquals("Allowance Total = 800", text(dayView, R.id.tv_allowanceTotal));

        click(dayView, R.id.toolbar_add);
        AddNewBill_Activity add = (AddNewBill_Activity) next(dayView);
        // A new entry starts with the day's allowances already filled in.
        assertEquals("300 500 0", texts(add, R.id.edt_da, R.id.edt_lodge, R.id.edt_other));
        waitFor(() -> count(dayView, R.id.recyclerview_travelhis) == 1);
        UpdateBill_Activity trip = openEntry(dayView, 0);   // a trip of that day: the day's allowances come with it
        assertEquals("300 500 0", texts(trip, R.id.edt_da, R.id.edt_lodge, R.id.edt_other));
        trip.onBackPressed();   // back lists that day's trips again
        Activity history = next(trip);
        waitFor(() -> count(history, R.id.recyclerview_travelhis) == 1);
        assertEquals(DAY.format(new Date()), server.last("getEmpBillDayDetails").p("from"));
    }

    @Test
    public void aManagerSeesAMembersExpensesDayByDay() {
        signedIn("10102", "1200000");
        click(tourBills(0, 0), R.id.fabAdd);   // the manager's own Add on his bills, left unfinished
        Activity hub = start(member("10104", "Manoj Kumar Patil"));
        click(hub, R.id.tourexpenseslinear);
        Activity summary = next(hub);
        // A one-day range.
        pickRange(summary, 16, 16);
        waitFor(() -> row(summary, R.id.recyclerview_tourbill, 0) != null
                && texts(row(summary, R.id.recyclerview_tourbill, 0), R.id.tv_date).startsWith("16-Dec"));
        View day = row(summary, R.id.recyclerview_tourbill, 0);
        // The test expects the total to leave out the fare: 250 + 600 = 850, without the 60.
        assertEquals("16-Dec-2026 60 250 600 850", texts(day, R.id.tv_date, R.id.tv_fare, R.id.tv_da, R.id.tv_lodge, R.id.tv_total));
        day.findViewById(R.id.ln_touch).performClick();
        Activity view = next(summary);
        waitFor(() -> count(view, R.id.recyclerview_travelhis) == 1);
        // The day's details are asked for under the member's code, not the manager's.
        assertEquals("10104 16-Dec-2026", server.last("getEmpBillDayDetails").p("empcode") + " "
                + server.last("getEmpBillDayDetails").p("from"));
        assertEquals("Vijayawada - Kankipadu Bus 22", texts(row(view, R.id.recyclerview_travelhis, 0),
                R.id.from_location, R.id.tv_mode, R.id.total_km));
    }

    @Test
    public void aManagerAuthorizesAMembersPendingDaysOnce() {
        signedIn("10102", "1200000");
        // A pending day for member 10104 with DA 250 and lodge 400.
        server.store().list("billdays").add(json("id", "95", "ecode", "10104", "date", "05-Dec-2026", "da", "250",
                "lodge", "400", "others", "0", "status", "Pending"));
        Activity hub = start(member("10104", "Manoj Kumar Patil"));
        click(hub, R.id.tourexpenseslinear);
        Activity summary = next(hub);
        click(summary, R.id.fab_tour);
        Activity auth = next(summary);
        click(auth, R.id.edt_fromdate);
        // Month 11 is December, since DatePickerDialog months start at 0.
        pickDate(2026, 11, 5);
        click(auth, R.id.edt_todate);
        pickDate(2026, 11, 5);
        click(auth, R.id.btn_submit_statement);
        // A reason is required before anything is sent.
        assertEquals("Please Select Reason", dialogText());
        type(auth, R.id.edt_reason, "Checked against the tour plan");
        click(auth, R.id.btn_submit_statement);
        // Success is reported by a toast, not a dialog.
        waitFor(() -> server.last("authorizeTourExpEntry") != null && "Success".equals(toast()));
        JsonObject day = stored("billdays", "id", "95");
        // The approved total is 250 + 400 + 0 = 650, and the approver is the signed-in manager.
        assertEquals("Authorized 650 10102", str(day, "status", "apprAllw_Total", "authBy"));

        // A second submit for the same range finds no day still pending, so it is refused.
        click(auth, R.id.btn_submit_statement);
        waitFor(() -> dialogText().startsWith("No pending tour bills"));
        assertEquals("No pending tour bills from 05-Dec-2026 to 05-Dec-2026", dialogText());
    }

    @Test
    public void aMembersTravelSummaryIsComputedFromTrackedPoints() {
        signedIn("10102", "1200000");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(c.getTime());
        // Three points from yesterday, in the dd-MM-yyyy HH:mm:ss form the tracking rows use.
        server.store().list("tracking").add(json("EmpCode", "10109", "Time", day + " 09:00:00", "Latitude", "16.3067", "Longitude", "80.4365"));
        server.store().list("tracking").add(json("EmpCode", "10109", "Time", day + " 12:30:00", "Latitude", "16.2420", "Longitude", "80.6400"));
        server.store().list("tracking").add(json("EmpCode", "10109", "Time", day + " 18:15:00", "Latitude", "16.3067", "Longitude", "80.4365"));
        Activity hub = start(member("10109", "Sravani Kondapalli"));
        click(hub, R.id.trackingsummlinear);
        Activity travel = next(hub);
        TableLayout table = travel.findViewById(R.id.fixed_column);
        // The table holds a header row plus one row for the day.
        waitFor(() -> table.getChildCount() == 2);
        TableRow r = (TableRow) table.getChildAt(1);
        // Time spent runs from the first point at 09:00 to the last at 18:15, giving 9 hrs 15
        // mins; the distance is expected as 45.8 km.
        assertEquals(DAY.format(c.getTime()) + " 9 hrs 15 mins 45.8 km", ((TextView) r.getChildAt(0)).getText() + " "
                + ((TextView) r.getChildAt(1)).getText() + " " + ((TextView) r.getChildAt(2)).getText());
        r.getChildAt(0).performClick();
        Intent track = shadowOf(travel).getNextStartedActivity();
        assertEquals(LocationTrackerActivity.class.getName(), track.getComponent().getClassName());
        // Summarydate is passed in dd-MM-yyyy form, not the dd-MMM-yyyy form shown in the table.
        assertEquals(day + " 10109 travelSummary", track.getStringExtra("Summarydate") + " "
                + track.getStringExtra("EmpCode") + " " + track.getStringExtra("from"));
    }

    // ---- getting there

    private static BankDepositActivity deposits() {
        // Deposits are reached through the sales report screen's button, as a user would reach
        // them.
        Activity reports = start(SalesReport_Activity.class);
        click(reports, R.id.btn_cashdeposits);
        BankDepositActivity dep = (BankDepositActivity) next(reports);
        // Either a list adapter or the no-records text shows that the first load has finished.
        waitFor(() -> ((ListView) dep.findViewById(R.id.list)).getAdapter() != null || text(dep, R.id.norecords).length() > 0);
        return dep;
    }

    /** The tour-bill screen from the dashboard drawer; a range of December 2026 days when from > 0. */
    private static TourBillDetail_Activity tourBills(int from, int to) {
        DashboardActivity dash = start(DashboardActivity.class);
        // Calls the drawer handler directly with a fake menu item instead of opening the drawer.
        dash.onNavigationItemSelected(new RoboMenuItem(R.id.tourexpenses));
        TourBillDetail_Activity bills = (TourBillDetail_Activity) next(dash);
        // A from of 0 keeps the screen's default range and only waits for its first summary
        // request.
        if (from > 0) {
            pickRange(bills, from, to);
        } else {
            waitFor(() -> server.last("getEmpBillDaySummary") != null);
        }
        return bills;
    }

    private static void pickRange(Activity a, int from, int to) {
        // The count is taken first, so a summary request made before the pick cannot satisfy the
        // wait.
        int before = server.requests().size();
        click(a, R.id.im_frmtodate);
        // One click brings up the from and to pickers in turn; each pickDate answers the latest
        // dialog.
        pickDate(2026, 11, from);
        pickDate(2026, 11, to);
        waitFor(() -> !since(before, "getEmpBillDaySummary").isEmpty() && count(a, R.id.recyclerview_tourbill) > 0);
    }

    private static Activity openDay(Activity summary, int i) {
        // Rows open through their ln_touch view, not the row root.
        row(summary, R.id.recyclerview_tourbill, i).findViewById(R.id.ln_touch).performClick();
        Activity day = next(summary);
        waitFor(() -> count(day, R.id.recyclerview_travelhis) > 0);
        return day;
    }

    private static UpdateBill_Activity openEntry(Activity day, int i) {
        row(day, R.id.recyclerview_travelhis, i).findViewById(R.id.ln_touch).performClick();
        UpdateBill_Activity upd = (UpdateBill_Activity) next(day);
        waitFor(() -> upd.current_address != null);
        return upd;
    }

    /** Add on the summary, then today (the last of the offered dates): that day's view. */
    private static TourBillView_Activity newBillDay(Activity bills) {
        click(bills, R.id.fabAdd);
        Activity dates = next(bills);
        // Four dates are offered; the last, index 3, must be today.
        waitFor(() -> count(dates, R.id.recyclerview_tourbill3) == 4);
        View today = row(dates, R.id.recyclerview_tourbill3, 3);
        assertEquals(DAY.format(new Date()), text(today, R.id.tv_date));
        today.findViewById(R.id.ln_touch).performClick();
        TourBillView_Activity day = (TourBillView_Activity) next(dates);
        // Either the no-records text or the allowance line being filled means the day's load has
        // finished.
        waitFor(() -> text(day, R.id.tv_txtnorecords).length() + text(day, R.id.tv_tada).length() > 0);
        return day;
    }

    private static Intent member(String code, String name) {
        // Extras for opening the member hub directly, without going through the team list.
        return new Intent(app(), SingleMemberActivity.class).putExtra("EmpCode", code).putExtra("EmpName", name)
                .putExtra("EmpDesignation", "SR").putExtra("EmpBranchCode", "GNT01")
                .putExtra("EmpImage", "https://employee-photos.example/EmployeePhotos/" + code + ".jpg");
    }

    // ---- doing as a user does

    /** Shoots a real photo: the camera writes a JPEG where the screen asked, and answers RESULT_OK. */
    private static String takePhoto(Activity a, java.util.function.Supplier<String> path) throws Exception {
        click(a, R.id.im_camera);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen chose the photo path before starting the camera intent, so the file is
        // written exactly where the screen will look.
        File file = new File(Uri.parse(path.get()).getPath());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 60));
        try (OutputStream out = new FileOutputStream(file)) {
            // A solid 640×480 JPEG at quality 90 gives a real, decodable image for the upload.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent is how a camera that wrote to the given file answers.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The file name is what the upload is expected to carry as picname.
        return file.getName();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in Calendar.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        settle(a);
    }

    /** A layout pass as the screen gets on a device (spinners report their selection then). */
    private static void settle(Activity a) {
        layout(a.getWindow().getDecorView());
        waitFor(() -> true);
    }

    // ---- reading what is shown and stored

    private static View row(Activity a, int id, int i) {
        RecyclerView list = a.findViewById(id);
        // Without a layout the RecyclerView binds no children, and findViewByPosition returns
        // null.
        layout(list);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static int count(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // A hidden list counts as empty, so a no-records state reads as 0 even while an adapter is
        // set.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private static void layout(View v) {
        // A fixed 1080 × 4000 pixels, tall enough that every row the tests read gets laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static String texts(Object from, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
            // Texts are joined with single spaces, and the first has no leading space.
            s.append(s.length() == 0 ? "" : " ").append(((TextView) v).getText());
        }
        return s.toString();
    }

    /** Each row of a ListView as "name ₹ amount" texts joined, to look for one. */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view for each row, so no recycled view carries another row's text.
            View row = list.getAdapter().getView(i, null, list);
            s.append(texts(row, R.id.emp_name, R.id.amt)).append('\n');
        }
        return s.toString();
    }

    private static double sum(String reply, String key) {
        double total = 0;
        for (JsonElement e : JsonParser.parseString(reply).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Missing or empty values count as 0, so a status-only row such as "No Data Found"
            // adds nothing.
            total += o.has(key) && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsDouble() : 0;
        }
        return total;
    }

    private static List<StubServer.Req> since(int before, String path) {
        List<StubServer.Req> found = new ArrayList<>();
        List<StubServer.Req> all = server.requests();
        // Paths are matched by suffix, so only the endpoint name needs to be given.
        for (StubServer.Req r : all.subList(before, all.size())) {
            if (r.path.endsWith(path)) found.add(r);
        }
        return found;
    }

    private static JsonObject stored(String list, String key, String value) {
        // Returns the first matching row; with no match get(0) throws and the test fails.
        return server.store().rows(list, key, value).get(0);
    }

    private static String str(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        // A missing key makes o.get(k) null, and getAsString then throws.
        for (String k : keys) s.append(s.length() == 0 ? "" : " ").append(o.get(k).getAsString());
        return s.toString();
    }

    private static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Takes alternating key and value pairs; an odd count makes the last lookup throw.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JsonObject deposit(String id, String month, String amount) {
        Calendar c = Calendar.getInstance();
        // TrnDate is built as day-month-year without zero padding, adding 1 to the month because
        // Calendar months start at 0.
        return json("TrnId", id, "CompCode", "TSL", "BranchCode", "GNT01", "FinYear", "", "DocMonth", month, "EmpCode", "10103",
                "TrnDate", c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR),
                "Amount", amount, "TrnType", "Bank", "BankName", "State Bank of India", "BankLocation", "Brodipet, Guntur",
                "Narration", " ", "AccountNo", "31245678901", "FAID", "FA101", "UserId", "10102");
    }

    private static JsonObject trip(String id, String from, String mode, String fromPlace, String toPlace) {
        // expid is "TB10" plus the id, so id 91 becomes TB1091. Every trip gets the same day,
        // owner and amounts, so only time, mode and places differ.
        JsonObject t = json("id", id, "expid", "TB10" + id, "ecode", "10109", "date", "10-Dec-2026", "fromtime", from,
                "totime", "", "mode", mode, "faretype", "Hire", "meterstart", "0", "meterend", "0", "kms", "12",
                "fareamt", "40", "loc_allw", "0", "from_place", fromPlace, "to_place", toPlace, "purpose", "Dealer visits",
                "narration", "", "location", "Brodipet,Guntur,Andhra Pradesh", "latitude", "16.3", "longitude", "80.4",
                "customers", "0");
        // An empty pics array, so pictures added by an edit can be counted.
        t.add("pics", new JsonArray());
        return t;
    }
}
