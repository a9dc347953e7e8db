/*
 * Robolectric tests drive the sales app's order screens against a stubbed server whose stored rows
 * are edited before each screen starts. Each test signs in as an employee, seeds or re-dates data,
 * then walks from activity to activity: each tap is followed by next(...) on the activity that was
 * tapped. The helpers page, row and card build list and pager views on demand so that they can be
 * read and tapped. Most checks wait on waitFor for a reply to show, then compare the on-screen
 * text with totals worked out from the seeded amounts.
 */
package com.tortano.sales.shivashaktisales;

import static com.tortano.stub.maps.ShadowMapFragment.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.tortano.sales.shivashaktisales.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Orders, booking amounts, new order, products and crops, earnings calculator, farmer meetings. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {

    /** Moves a stored order form daysAgo: its booking date (when booked) and its doc month. */
    private static void dated(String orderNo, int daysAgo) {
        // Both date formats below use the English locale, so the stored strings do not depend on
        // the device's language.
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        JsonObject o = server.store().row("orders", "OrderNo", orderNo);
        // Blank forms have an empty orderDate and keep it, so only their doc month moves and they
        // still count as unbooked forms.
        if (!o.get("orderDate").getAsString().isEmpty()) {
            o.addProperty("orderDate", d.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)));
        }
        // A pattern of "MMMyyyy" gives a three-letter month followed by the year, with no
        // separator.
        o.addProperty("docMonth", d.format(DateTimeFormatter.ofPattern("MMMyyyy", Locale.ENGLISH)));
    }

    /** The view of the pager's page i, once its reply is shown. */
    private static View page(ViewPager pager, int i) {
        // The page's view is taken from the adapter's fragment after it is selected. The wait ends
        // once the points figure is filled in or the no-records label shows, which is how the
        // helper knows the page's reply has arrived.
        pager.setCurrentItem(i);
        View v = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
        assertTrue(waitFor(() -> !((TextView) v.findViewById(R.id.orderpointstv)).getText().toString().isEmpty()
                || v.findViewById(R.id.norecords).getVisibility() == View.VISIBLE));
        return v;
    }

    /** Row i of a list, as its adapter makes it (the adapters set their taps there). */
    private static View row(ListView lv, int i) {
        // Passing a null convertView makes the adapter build a new row on every call, so each call
        // returns a detached view with its click listeners attached.
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Builds one holder of view type 0 and binds item i to it, so the card can be read and tapped
     * without a layout pass; this relies on the adapter using a single view type.
     */
    @SuppressWarnings("unchecked")
    private static View card(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static boolean listed(ListView lv) {
        // The wait fails when the adapter stays unset or empty, so an empty reply and a missing
        // reply both make listed return false.
        return waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    }

    /**
     * Fires the drawer menu item as if it were tapped and returns the activity it opens.
     */
    private static Activity drawer(Activity hub, int item) {
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(hub);
    }

    @Test
    public void bookedOrdersShowByTabWithTotalsAndStatusBreakdown() {
        // Orders 1007 and 1008 are blank forms: they count in the form totals but add no amount,
        // so the sums below come only from 1003 and 1004.
        signedIn("10103", "1200000");
        dated("1003", 0);   // 9000, 40 points
        dated("1004", 1);   // 4000, 25 points
        dated("1001", 40);  // another month
        dated("1007", 0);
        dated("1008", 0);
        LocalDate today = LocalDate.now();
        // Yesterday falls in the current week unless today is Monday, and in the current month
        // unless today is the 1st. Order 1004 is counted in those tabs only when that holds.
        boolean weekHasYesterday = today.getDayOfWeek() != DayOfWeek.MONDAY, monthHasYesterday = today.getDayOfMonth() > 1;
        Activity hub = start(SalesReport_Activity.class);
        click(hub, R.id.btn_orders);
        ViewPager pager = next(hub).findViewById(R.id.viewpager);

        View all = page(pager, 0);
        // The All tab counts this month's forms: 1003, 1007 and 1008, plus 1004 when yesterday is
        // in the month. Order 1001 falls in an earlier month and is left out.
        assertEquals(monthHasYesterday ? "4" : "3", text(all, R.id.totalorderstv));
        // Worked example: 9000 + 4000 = 13,000 when 1004 is counted, otherwise just 9,000.
        assertEquals(monthHasYesterday ? "13,000" : "9,000", text(all, R.id.bookingamttv));
        all.findViewById(R.id.total_order_lin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The breakdown dialog splits the tile total into the 2 blank forms and the booked ones
        // (1003, plus 1004 when it is counted). Its grand total must match the tile.
        assertEquals("2", ((TextView) d.findViewById(R.id.blanktot)).getText().toString());
        assertEquals(monthHasYesterday ? "2" : "1", ((TextView) d.findViewById(R.id.totorder)).getText().toString());
        assertEquals(text(all, R.id.totalorderstv), ((TextView) d.findViewById(R.id.tot)).getText().toString());

        View todayTab = page(pager, 1);
        assertEquals("1", text(todayTab, R.id.totalorderstv));
        assertEquals("9,000", text(todayTab, R.id.bookingamttv));
        assertEquals("40", text(todayTab, R.id.orderpointstv));
        assertEquals("1003", text(row(todayTab.findViewById(R.id.list), 0), R.id.orderno));
        // Tab 2 is the week tab, so 1004's 4000 is added only when yesterday is in the same week.
        assertEquals(weekHasYesterday ? "13,000" : "9,000", text(page(pager, 2), R.id.bookingamttv));
        // Tab 3 is the month tab: 40 + 25 = 65 points with 1004, 40 without it.
        assertEquals(monthHasYesterday ? "65" : "40", text(page(pager, 3), R.id.orderpointstv));
    }

    @Test
    public void aTabWithNothingBookedSaysSoAndItsTotalsTileDoesNotCrash() {
        signedIn("10105", "1400000");   // books no orders
        Activity hub = start(SalesReport_Activity.class);
        click(hub, R.id.btn_orders);
        ViewPager pager = next(hub).findViewById(R.id.viewpager);
        // Employee 10105 has no orders, so the Today tab's wait ends on the no-records label
        // rather than on a points figure.
        View todayTab = page(pager, 1);
        assertEquals("No Records Found", text(todayTab, R.id.norecords));
        // No assertion follows this tap: the test passes as long as opening the totals tile on an
        // empty tab does not throw.
        todayTab.findViewById(R.id.total_order_lin).performClick();
    }

    @Test
    public void bookingAmountsAreSummedPerSrGroupAndSummaryAndShared() {
        signedIn("10104", "1200000");
        // 1002 and 1005 together give 5600 + 6750 = 12,350, the figure expected on every
        // booking-amount page.
        dated("1002", 0);   // 5600, 35 points
        dated("1005", 0);   // 6750
        double cash = 0;
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMyyyy", Locale.ENGLISH));
        // Expected cash is the sum of this employee's deposits in the current doc month, read
        // straight from the stub store so that it matches whatever is seeded there.
        for (com.google.gson.JsonElement e : server.store().list("deposits")) {
            JsonObject dep = e.getAsJsonObject();
            if (dep.get("EmpCode").getAsString().equals("10104") && dep.get("DocMonth").getAsString().equals(month)) {
                cash += Double.parseDouble(dep.get("Amount").getAsString());
            }
        }
        Activity hub = start(SalesReport_Activity.class);
        click(hub, R.id.btn_orders);
        View all = page(next(hub).<ViewPager>findViewById(R.id.viewpager), 0);
        all.findViewById(R.id.book_amt_lin).performClick();
        // The booking-amount tile opens a second pager: page 0 lists SRs, page 1 lists groups and
        // page 2 is the summary.
        ViewPager pager = next((Activity) all.getContext()).findViewById(R.id.viewpager);

        View sr = page(pager, 0);
        ListView rows = sr.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("10104-Manoj Kumar Patil", text(row(rows, 0), R.id.eCode));
        // The row's amount carries a prefix before the figure, so only the ending is compared.
        assertTrue(text(row(rows, 0), R.id.bookamt).endsWith(" 12,350"));
        assertEquals("12,350", text(sr, R.id.totalbookingtv));
        View group = page(pager, 1);
        assertEquals("Suresh Babu Naidu", text(row(group.findViewById(R.id.list), 0), R.id.eCode));
        pager.setCurrentItem(2);
        View s = ((ViewPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // The summary page has no points field, so page() cannot be used here and the wait is on
        // the booking total itself.
        assertTrue(waitFor(() -> !text(s, R.id.tot_bkamt).isEmpty()));
        // The summary shows the total without a thousands separator, unlike the SR page.
        assertEquals("12350", text(s, R.id.tot_bkamt));
        assertEquals("2", text(s, R.id.tot_orders));
        assertEquals(month, text(s, R.id.doc_month));
        // The summed deposits are cut to a whole number before being compared, because the screen
        // shows no decimals.
        assertEquals(String.valueOf((long) cash), text(s, R.id.cash_dep));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // a frame: the summary is laid out
        s.findViewById(R.id.share).performClick();
        // Share must launch a chooser intent rather than a specific app.
        Intent chooser = shadowOf((Activity) s.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        pager.setCurrentItem(0);   // the SR page was dropped at Summary and is made again
        View sr2 = page(pager, 0);
        // Waiting for the adapter first and then checking that the count is still 1 shows that
        // rebuilding the page does not duplicate the SR row.
        assertTrue(waitFor(() -> ((ListView) sr2.findViewById(R.id.list)).getAdapter() != null));
        assertEquals(1, ((ListView) sr2.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** Taps Add on product row i and gives the quantity in its dialog. */
    private static void add(ListView lines, int i, String qty) {
        // The row is built fresh, and its Add button opens a quantity dialog; that dialog is taken
        // as the latest one shown.
        row(lines, i).findViewById(R.id.addbtn).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editIn(d.getWindow().getDecorView())).setText(qty);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when none exists; a
     * null result makes setText in add throw and fail the test.
     */
    private static View editIn(View v) {
        if (v instanceof EditText) {
            return v;
        }
        // The instanceof check in the loop condition stops plain views from being walked as
        // groups.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = editIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list whose view shows text at id. */
    private static View rowWith(ListView lv, int id, String text) {
        // Each row is built once to read its text and again to return it, so the caller gets a
        // freshly built view to tap. No match fails the test with the text that was sought.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text(row(lv, i), id).equals(text)) {
                return row(lv, i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void aNewOrderIsBookedStepByStepAndCountsInTabsAndBookingAmounts() {
        signedIn("10101", "1200000");   // the TM: his SRs book, his group leaders support
        // Form 1011 is blank, so dated moves only its doc month, which puts it in this month's
        // list of forms that can be selected.
        dated("1011", 0);   // Sravani's blank form, this month
        Activity hub = start(SalesReport_Activity.class);
        click(hub, R.id.btn_orders);
        Activity tabs = next(hub);
        click(tabs, R.id.fabAdd);
        Activity select = next(tabs);
        ListView forms = select.findViewById(R.id.list);
        assertTrue(listed(forms));
        type(select, R.id.searchtxt, "1011");
        assertEquals(1, forms.getAdapter().getCount());
        row(forms, 0).performClick();

        Activity products = next(select);
        ListView lines = products.findViewById(R.id.list);
        assertTrue(listed(lines));
        // server.last reads the parameters of the latest call with that name, which shows the
        // product list was asked for by the form's state.
        assertEquals("Andhra Pradesh", server.last("getSaleProductsForBooking").p("state"));
        assertEquals(3, lines.getAdapter().getCount());   // those sold in Andhra Pradesh
        click(products, R.id.productcontinue);
        // Continuing with nothing added is refused with a dialog, and the screen stays on the
        // products step.
        assertEquals("Please Select Product.", dialogText());
        type(products, R.id.searchtxt, "teak");
        assertEquals(1, lines.getAdapter().getCount());
        type(products, R.id.searchtxt, "");
        assertEquals(3, lines.getAdapter().getCount());
        add(lines, 0, "3");   // Gromin Plus 3 x 450
        add(lines, 2, "2");   // FPP Shield 2 x 320
        // Worked example: 3 × 450 + 2 × 320 = 1350 + 640 = 1990.0. The items counter shows that 2
        // products have been added.
        assertEquals("1990.0", text(products, R.id.totalorderstv));
        assertEquals("2/5", text(products, R.id.itemstv));
        // Once a line is added its button acts as Remove: 1990 − 640 = 1350.0.
        row(lines, 2).findViewById(R.id.addbtn).performClick();   // Remove
        assertEquals("1350.0", text(products, R.id.totalorderstv));
        click(products, R.id.productcontinue);

        Activity advance = next(products);
        // An advance of zero is refused with a dialog; two amounts that differ show an inline
        // error instead; only matching non-zero amounts move on.
        type(advance, R.id.et_depositamoint, "0");
        type(advance, R.id.et_confirmdepositamoint, "0");
        click(advance, R.id.contbtn);
        assertEquals("Please Enter Amount.", dialogText());
        type(advance, R.id.et_depositamoint, "500");
        type(advance, R.id.et_confirmdepositamoint, "600");
        click(advance, R.id.contbtn);
        assertEquals("Please Enter Correct Amount", text(advance, R.id.errortxt));
        type(advance, R.id.et_confirmdepositamoint, "500");
        click(advance, R.id.contbtn);

        Activity srs = next(advance);
        ListView people = srs.findViewById(R.id.list);
        assertTrue(listed(people));
        rowWith(people, R.id.empname, "Sravani Kondapalli").performClick();
        Activity support = next(srs);
        ListView supporters = support.findViewById(R.id.list);
        assertTrue(listed(supporters));
        rowWith(supporters, R.id.empname, "Suresh Babu Naidu").performClick();
        // Picking a supporter opens a place picker. Its result is given back by hand with the
        // name, address and coordinates that the later screens and the stored row must show.
        Intent picker = shadowOf(support).getNextStartedActivity();   // the place picker
        shadowOf(support).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Tenali Market Yard")
                .putExtra("address", "Market Yard Road, Tenali").putExtra("lat", 16.2431).putExtra("lng", 80.6402));

        Activity customer = next(support);
        type(customer, R.id.work_loc_ev, "Bhaskar Rao");
        // A five-digit mobile number is refused and shows error_mobile; the ten-digit number
        // entered next is accepted.
        type(customer, R.id.desc_ev, "98480");
        click(customer, R.id.btn_save);
        assertEquals(View.VISIBLE, customer.findViewById(R.id.error_mobile).getVisibility());
        type(customer, R.id.desc_ev, "9848012011");
        click(customer, R.id.btn_save);

        Activity order = next(customer);
        assertEquals("1011", text(order, R.id.ordernum));
        assertEquals("Sravani Kondapalli", text(order, R.id.orderbook));
        assertEquals("Market Yard Road, Tenali", text(order, R.id.address));
        assertEquals(List.of("Adress"), mapOf(order).titled());   // the customer's address on the map
        assertEquals(16.2431, mapOf(order).camera.target.latitude, 1e-9);
        TableRow line = (TableRow) ((TableLayout) order.findViewById(R.id.scrollable_part)).getChildAt(0);
        assertEquals("Gromin Plus 1 kg", ((TextView) line.getChildAt(0)).getText().toString());
        click(order, R.id.btn_save);
        // Saving books the order against the server and then opens the tabs screen; waiting for
        // that launch ensures the store row below is already written.
        assertTrue(waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));

        JsonObject booked = server.store().row("orders", "OrderNo", "1011");
        assertEquals("ORDER BOOKED", booked.get("orderStatus").getAsString());
        // The stored amount is the 1350 left after the removal, and the advance is the 500 that
        // was confirmed.
        assertEquals("1350", booked.get("OrderAmt").getAsString());
        assertEquals("500", booked.get("OrderAdvAmt").getAsString());
        // The form is booked in the selected SR's code (10109, shown later as 10109-Sravani
        // Kondapalli), not in the signed-in TM's code.
        assertEquals("10109", booked.get("empCode").getAsString());
        assertEquals("16.2431", booked.get("latitude").getAsString());
        assertEquals("10102", booked.get("fieldSuppBy").getAsString());
        // Only the remaining Gromin Plus line is stored, with 450, 3 and 1350 among its
        // @-separated fields.
        assertEquals("1@450@3@1350@2@6", booked.get("SaleProducts").getAsString());
        ViewPager pager = next(order).findViewById(R.id.viewpager);
        View todayTab = page(pager, 1);
        // The row found is not used: rowWith throws when 1011 is missing, so the lookup itself is
        // the check.
        rowWith(todayTab.findViewById(R.id.list), R.id.orderno, "1011");
        todayTab.findViewById(R.id.book_amt_lin).performClick();
        View sr = page(next((Activity) todayTab.getContext()).<ViewPager>findViewById(R.id.viewpager), 0);
        // On the SR page the new booking appears under the SR, with a rupee sign and a thousands
        // separator.
        assertEquals("₹ 1,350", text(rowWith(sr.findViewById(R.id.list), R.id.eCode, "10109-Sravani Kondapalli"), R.id.bookamt));
    }

    @Test
    public void anSrBooksHerselfAndNoSrsToOfferSaysSo() {
        signedIn("10103", "1200000");   // an SR: she is the one who books
        // The "from" extra set to "nor" opens the SR list in the mode used for booking an order.
        Activity srs = start(new Intent(app(), SRNameActivity.class).putExtra("from", "nor"));
        ListView people = srs.findViewById(R.id.list);
        assertTrue(listed(people));
        assertEquals(1, people.getAdapter().getCount());
        rowWith(people, R.id.empname, "Lakshmi Prasanna Devi");

        // Signing in again inside the same test switches the employee before the second list is
        // opened.
        signedIn("10105", "1200000");   // an accountant, with nobody below
        Activity none = start(new Intent(app(), SRNameActivity.class).putExtra("from", "nor"));
        assertTrue(waitFor(() -> "No Records Found".equals(text(none, R.id.norecords))));
    }

    @Test
    public void aFormAlreadyBookedIsRefused() {
        signedIn("10103", "1200000");
        // The prefs hold an order already in progress for form 1003, which the store already has
        // as booked for 9000.
        prefs().edit().putString("orederno", "1003").putString("ordercompcode", "TSL").putString("orderbookempcode", "10103")
                .putString("orderproducts", "1@450@1@450.0@2@2.0").putString("ProductArray", "[]").commit();
        Activity order = start(AddOrderActivity.class);
        click(order, R.id.btn_save);
        assertTrue(waitFor(() -> "Order Not Added.Please try again".equals(dialogText())));
        // The refused save must leave the stored amount at 9000.
        assertEquals("9000", server.store().row("orders", "OrderNo", "1003").get("OrderAmt").getAsString());
    }

    @Test
    public void productCatalogueLeadsFromCropsToAProductInTheStoredLanguage() {
        signedIn("10103", "1200000");
        // The stored language "2" must reach the product request as its LanguageID, which the last
        // assertion checks.
        prefs().edit().putString("statecode", "AP").putString("location", "Guntur").putString("language", "2").commit();
        Activity location = drawer(start(SalesReport_Activity.class), R.id.product);
        RecyclerView crops = location.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> crops.getAdapter() != null));
        assertEquals(3, crops.getAdapter().getItemCount());   // grown in Andhra Pradesh
        View cotton = card(crops, 1);
        // The crop title appears in the stored language.
        assertEquals("పత్తి", text(cotton, R.id.title));
        // The tap goes to the title view, which is where the card's click listener is set.
        cotton.findViewById(R.id.title).performClick();

        Activity crop = next(location);
        assertTrue(waitFor(() -> !text(crop, R.id.cropTextView).isEmpty()));
        assertEquals("పత్తి", text(crop, R.id.cropTextView));
        String desc = text(crop, R.id.crop_desc_details);
        assertFalse(desc.isEmpty());
        click(crop, R.id.knowmore);
        assertEquals("Know Less", text(crop, R.id.knowmore));   // the first tap shows the whole text
        click(crop, R.id.knowmore);   // "Know Less" on a short text keeps it
        assertEquals(desc, text(crop, R.id.crop_desc_details));
        ListView stages = crop.findViewById(R.id.stagesList);
        assertTrue(listed(stages));
        row(stages, 0).performClick();

        Activity stage = next(crop);
        RecyclerView products = stage.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> products.getAdapter() != null));
        assertEquals(2, products.getAdapter().getItemCount());
        card(products, 0).findViewById(R.id.title).performClick();   // the title opens the product tapped
        Activity product = next(stage);
        assertEquals("Gromin Plus 1 kg", text(product, R.id.singleaccountname));
        ListView props = product.findViewById(R.id.list);
        assertTrue(listed(props));
        assertEquals("మిశ్రమం", text(row(props, 0), R.id.propertyname));
        // The request parameter matches the language saved in the prefs, not a default.
        assertEquals("2", server.last("getProductBriefInfo").p("LanguageID"));
    }

    @Test
    public void earningsCalculatorComputesAnSrMonthFromTheForm() {
        signedIn("10103", "1200000");
        Activity earnings = drawer(start(SalesReport_Activity.class), R.id.ec);
        click(earnings, R.id.srlinear);
        Activity sr = next(earnings);
        AutoCompleteTextView state = sr.findViewById(R.id.android_material_design_spinner12);
        assertTrue(waitFor(() -> state.getAdapter() != null));
        type(sr, R.id.date_ev, "15-Jun-2024");
        type(sr, R.id.doc_mon_ev, "Nov2026");
        type(sr, R.id.pmd_ev, "25");
        type(sr, R.id.da_days_ev, "35");
        // 35 DA days is refused: the error appears and the field is cleared.
        assertEquals("Please Enter Valid DA Days", text(sr, R.id.errorda_days_tv));
        assertEquals("", text(sr, R.id.da_days_ev));
        type(sr, R.id.da_days_ev, "20");
        type(sr, R.id.gm_points_ev, "120");
        type(sr, R.id.other_product_ev, "30");
        // Worked example: total points are 120 + 30 = 150, filled in as the two point fields are
        // typed.
        assertEquals("150", text(sr, R.id.ttl_points_ev));
        click(sr, R.id.btn_save);
        // The degree, yes/no and state fields are still empty, so saving is refused.
        assertEquals("Please Enter All Fields", dialogText());
        type(sr, R.id.android_material_design_spinner, "Any Degree");
        type(sr, R.id.android_material_design_spinner11, "YES");
        // The state field is set directly rather than through type(), after its adapter has been
        // filled.
        state.setText("Andhra Pradesh");
        click(sr, R.id.btn_save);

        Activity calc = next(sr);
        assertTrue(waitFor(() -> !text(calc, R.id.totalamount).isEmpty()));
        // Any Degree 12000 + 2 years x 5% = 13200, for 25 of 30 days; 120 x 20 + 30 x 10; 50 L at 109.60; 25 x 100; 20 x 150
        assertEquals("11000", text(calc, R.id.salamount).trim());
        assertEquals("2700", text(calc, R.id.comamount).trim());
        assertEquals("5480", text(calc, R.id.petrolamount).trim());
        assertEquals("2500", text(calc, R.id.taamount).trim());
        assertEquals("3000", text(calc, R.id.daamount).trim());
        // Worked example: 11000 + 2700 + 5480 + 2500 + 3000 = 24680.
        assertEquals("24680", text(calc, R.id.totalamount).trim());
        // The chosen state name is sent to the calculator as its code.
        assertEquals("AP", server.last("Calculator").p("sStateCode"));

        shadowOf(calc).clickMenuItem(R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the work queued by logging out runs before the intents
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(EnterPinActivity.class.getName(), nextIntent(calc).getComponent().getClassName());
        assertEquals(null, nextIntent(calc));   // once
    }

    @Test
    public void farmerMeetingsOfThisMonthAreCounted() {
        signedIn("10105", "1400000");
        // The meeting dates use day-month-year with a midnight time, in the same form as the DAR
        // rows in the stub store.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)) + " 00:00:00";
        // One Farmer Meeting and one Review Meeting are added for today, so a count of 1 shows
        // that only farmer meetings are counted.
        for (String[] kind : new String[][] {{"Field Work", "Farmer Meeting"}, {"Office Works", "Review Meeting"}}) {
            JsonObject dar = new JsonObject();
            for (String[] kv : new String[][] {{"TranId", "9" + kind[1].length()}, {"EmpCode", "10105"}, {"Date", today},
                    {"FromDate", today}, {"ToDate", today}, {"WorkGroup", kind[0]}, {"WorkCategory", kind[1]},
                    {"WorkDescription", "Paddy growers"}, {"Location", "Tenali"}, {"EditFlag", "N"}}) {
                dar.addProperty(kv[0], kv[1]);
            }
            // The rows are added straight to the store's list, so the next request for DARs
            // returns them.
            server.store().list("dars").add(dar);
        }
        Activity hub = start(SalesReport_Activity.class);
        click(hub, R.id.btn_Farmer);
        Activity meetings = next(hub);
        assertTrue(waitFor(() -> !text(meetings, R.id.totalmeetings).isEmpty()));
        assertEquals("Meetings this month: 1", text(meetings, R.id.totalmeetings));
    }

    @Test
    public void workPlanRangeDialogStaysOpenToShowItsError() {
        signedIn("10103", "1200000");
        Activity plans = start(OrdersActivity.class);
        click(plans, R.id.datepicker);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without a chosen range must not close the dialog, so that its error stays
        // visible.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
    }
}
