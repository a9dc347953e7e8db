/*
 * Drives the report and circular screens under Robolectric: each test signs in, unlocks the
 * launcher with a PIN and opens a screen from the dashboard drawer through fromDrawer. It then
 * checks what the screen shows against the rows and requests held by the shared server object. The
 * web-report test also fetches the page and its PDF over HTTP with fetch. The circular tests read
 * list and grid adapters by hand. The department code given at sign-in decides which drawer
 * entries appear, so tests needing sales reports or circulars use 1200000.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reports and circulars from the launcher: sales-reports hub, web reports, pay slip, price circular, documents. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {

    /** Unlocks the launcher with the PIN, then picks item in the dashboard's drawer. */
    private static Activity fromDrawer(String ecode, String dept, int item) {
        // The signed-in employee must exist before the PIN screen starts; after signedIn, the PIN
        // 1234 typed next is the one that unlocks.
        signedIn(ecode, dept);
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        // A one-slot array lets the lambda store the intent, since a lambda cannot assign a local
        // variable; waitFor polls until the PIN screen has started its next activity.
        Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = shadowOf(pin).getNextStartedActivity()) != null);
        // The dashboard is started from the captured intent, so it gets whatever extras the PIN
        // screen put on it.
        Activity dashboard = start(seen[0]);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(dashboard);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so binary content such as a PDF
            // survives intact and its "%PDF" header and embedded text can be searched as a string.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void salesReportsHubOpensItsScreens() {
        // For department 1200000 the drawer offers sales reports, and each of the hub's three
        // buttons starts one screen, checked in turn.
        Activity hub = fromDrawer("10103", "1200000", R.id.salesreports);
        assertTrue(hub instanceof SalesReport_Activity);
        click(hub, R.id.btn_orders);
        assertTrue(next(hub) instanceof OrdersTabActivity);
        click(hub, R.id.btn_Farmer);
        assertTrue(next(hub) instanceof FarmerMettingActivity);
        click(hub, R.id.btn_cashdeposits);
        assertTrue(next(hub) instanceof BankDepositActivity);
    }

    @Test
    public void otherDepartmentsSeeNoSalesReportsOrCirculars() {
        // For department 1400000 the reports screen still opens, but its drawer must hide sales
        // reports and circulars while keeping reports.
        Activity reports = fromDrawer("10105", "1400000", R.id.newreports);
        Menu menu = ((NavigationView) reports.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.salesreports).isVisible());
        assertFalse(menu.findItem(R.id.circularsbrochers).isVisible());
        assertTrue(menu.findItem(R.id.newreports).isVisible());
    }

    @Test
    public void webReportShowsTheEmployeesOrdersAndDownloadsThePdf() throws Exception {
        Activity reports = fromDrawer("10103", "1200000", R.id.newreports);
        assertEquals("Reports", text(reports, R.id.toolbar_title));
        WebView web = reports.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must hit the reports endpoint and carry the signed-in code as an inner
        // parameter, e.g. "...MyReportsRep?a=1&ecode=10103&b=2"; passing url as the message prints
        // it on failure.
        assertTrue(url, url.startsWith("https://api.sales.example/webrep/MyReportsRep?") && url.contains("&ecode=10103&"));

        String page = fetch(url);
        double amount = 0;
        int count = 0;
        // Recomputes the expected total from the stored orders of 10103, counting only rows whose
        // status is exactly ORDER BOOKED; e.g. booked amounts "1200.4" and "800.3" give count 2
        // and rounded amount 2001, so the page must hold Total, 2, 2001.
        for (JsonObject o : server.store().rows("orders", "empCode", "10103")) {
            if (!o.get("orderStatus").getAsString().equals("ORDER BOOKED")) continue;
            amount += Double.parseDouble(o.get("OrderAmt").getAsString());
            count++;
        }
        assertTrue(page, page.contains("Lakshmi Prasanna Devi"));
        assertTrue(page, page.contains("<td>Total</td><td>" + count + "</td><td>" + Math.round(amount) + "</td>"));

        Matcher link = Pattern.compile("href=\"([^\"]+format=pdf)\"").matcher(page);
        assertTrue(link.find());
        // In HTML the query's ampersands are written as &amp;, so undoing that gives the URL a
        // WebView would pass to its download listener.
        String pdf = link.group(1).replace("&amp;", "&");
        // Calls the download listener directly, as a click on the link would; the screen must
        // queue exactly that URL with DownloadManager and toast.
        shadowOf(web).getDownloadListener().onDownloadStart(pdf, "WebView", "", "application/pdf", 0);
        DownloadManager dm = (DownloadManager) reports.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(pdf, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals("Downloading File", toast());
        // The PDF is fetched on its own to check that it is a real PDF about the same employee.
        String file = fetch(pdf);
        assertTrue(file.startsWith("%PDF") && file.contains("Lakshmi Prasanna Devi"));
    }

    @Test
    public void paySlipOpensFromWebReportsAndGoesBack() {
        Activity reports = fromDrawer("10103", "1200000", R.id.newreports);
        click(reports, R.id.tv_arrow);
        Activity slip = next(reports);
        assertTrue(slip instanceof PaySlipViewActivity);
        assertEquals("Pay Slip View", text(slip, R.id.toolbar_title));
        assertEquals(View.GONE, slip.findViewById(R.id.recyclerView_discount).getVisibility());
        assertEquals(View.GONE, slip.findViewById(R.id.search).getVisibility());
        ViewGroup toolbar = slip.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton, so clicking every ImageButton child
        // presses it; that must reopen the reports screen and finish the pay slip.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(next(slip) instanceof NewReportsActivity);
        assertTrue(slip.isFinishing());
    }

    @Test
    public void priceCircularGroupsBrandsSearchesAndOpensDocuments() {
        Activity hub = fromDrawer("10103", "1200000", R.id.circularsbrochers);
        click(hub, R.id.btn_pricecircular);
        Activity prices = next(hub);
        ExpandableListView list = prices.findViewById(R.id.expandableListView);
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null));
        // The price list request carries the signed-in state code, AP here.
        assertEquals("AP", server.last("GetPriceCirculars").p("statecode"));
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(4, groups.getGroupCount());
        // Group and child views are built straight from the adapter with no recycled view, so they
        // can be read without the list being laid out.
        View sona = groups.getGroupView(2, true, null, list);
        assertEquals("Kisan Sona", text(sona, R.id.tv_brand));
        assertEquals("-Paddy", text(sona, R.id.tv_category));
        assertEquals(2, groups.getChildrenCount(2));
        View bag = groups.getChildView(2, 1, true, null, list);
        // Size, MRP and sale price are joined with spaces to check a whole row in one assertion.
        assertEquals("25 kg 3000 2850", text(bag, R.id.tv_size) + " " + text(bag, R.id.tv_mrp) + " " + text(bag, R.id.tv_saleprice));

        ((EditText) prices.findViewById(R.id.edt_search)).setText("maxx");
        assertEquals(1, groups.getGroupCount());
        View maxx = groups.getGroupView(0, true, null, list);
        assertEquals("Kisan Maxx -Maize", text(maxx, R.id.tv_brand) + " " + text(maxx, R.id.tv_category));
        assertEquals("4 kg", text(groups.getChildView(0, 0, true, null, list), R.id.tv_size));
        click(prices, R.id.tv_cleartxt);
        assertEquals(4, groups.getGroupCount());

        click(prices, R.id.document);
        Activity documents = next(prices);
        assertTrue(documents instanceof PriceDocument_Activity);
        RecyclerView grid = documents.findViewById(R.id.recyclerView_discount);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        // The documents screen asks the library request for the price circular library.
        assertEquals("PRICE CIRCULAR", server.last("getDocLibrary").p("library"));
        assertEquals(2, grid.getAdapter().getItemCount());
        ((EditText) documents.findViewById(R.id.edt_search)).setText("maxx");
        click(documents, R.id.tv_cleartxt);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void documentLibrariesShowTheirGridSearchAndFullPicture() {
        Activity hub = fromDrawer("10103", "1200000", R.id.circularsbrochers);
        // The three arrays line up by index: the button, the library name its request must carry,
        // and how many documents that library holds.
        int[] buttons = {R.id.btn_discountcircular, R.id.btn_scheme, R.id.btn_brouchers};
        String[] libraries = {"DISCOUNT CIRCULAR", "SCHEME", "BROUCHER"};
        int[] sizes = {2, 1, 2};
        Activity screen = null;
        RecyclerView grid = null;
        for (int i = 0; i < buttons.length; i++) {
            click(hub, buttons[i]);
            screen = next(hub);
            // The brochure screen, index 2, keeps its grid under a different id.
            RecyclerView shown = screen.findViewById(i == 2 ? R.id.recyclerView_brouchers : R.id.recyclerView_discount);
            assertTrue(waitFor(() -> shown.getAdapter() != null));
            assertEquals(libraries[i], server.last("getDocLibrary").p("library"));
            ((EditText) screen.findViewById(R.id.edt_search)).setText("zzz");
            click(screen, R.id.tv_cleartxt);   // the whole library again
            assertEquals(sizes[i], shown.getAdapter().getItemCount());
            grid = shown;
        }
        // After the loop, screen and grid belong to the last screen opened, the brochures.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search).getVisibility());
        ((EditText) screen.findViewById(R.id.edt_search)).setText("maxx");
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        assertEquals(1, cards.getItemCount());
        // Creating and binding a holder by hand reads the card at position 0 without laying out
        // the grid.
        RecyclerView.ViewHolder card = cards.createViewHolder(grid, 0);
        cards.bindViewHolder(card, 0);
        assertEquals("Kisan Maxx 900M", text(card.itemView, R.id.tv_discName));

        card.itemView.findViewById(R.id.im_discImage).performClick();
        Activity full = next(screen);
        assertTrue(full instanceof ViewFullScreenCircular);
        assertTrue(text(full, R.id.tv_narration).startsWith("High yielding maize hybrid"));
        // The picture loads after the screen opens, so the test waits until the server has
        // answered its request with status 200.
        assertTrue("picture fetched", waitFor(() -> server.last("/DocLibrary/DL0008.png") != null
                && server.last("/DocLibrary/DL0008.png").status == 200));
    }

    @Test
    public void aStateWithoutDocumentsOrPricesShowsNoData() {
        signedIn("10103", "1200000");
        // KA is a state with no documents or prices; commit writes it before the screens read it.
        prefs().edit().putString("statecode", "KA").commit();
        Activity docs = start(DiscountCircular_Activity.class);
        // The no-data message appears only after the request returns, so it is polled.
        assertTrue(waitFor(() -> docs.findViewById(R.id.tv_norecords).getVisibility() == View.VISIBLE));
        assertEquals("No Data", text(docs, R.id.tv_norecords));
        assertEquals(View.GONE, docs.findViewById(R.id.recyclerView_discount).getVisibility());
        assertEquals(View.GONE, docs.findViewById(R.id.search).getVisibility());

        Activity prices = start(PriceCircular_Activity.class);
        ExpandableListView list = prices.findViewById(R.id.expandableListView);
        // The price screen still installs an adapter, but with zero groups.
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
