/*
 * Answers four routes from the shared in-memory Store: a per-employee monthly summary of booked
 * orders as an HTML page or a minimal one-page PDF, the price circular grouped by category and
 * then brand, the document library filtered by library name, company and state, and a PNG for each
 * document that is drawn on the fly rather than read from a stored file. Each document's docurl
 * points at the /DocLibrary/ prefix route, so the picture is served by docImage only when a stored
 * document has a matching docimage value.
 */
package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.str;

/**
 * Reports, circulars and documents: the web report page (and its PDF), the price circular, the document libraries
 * and their pictures.
 * <ul>
 * <li>circulars: price rows {cmpcode, statecode, categoryID, categoryName, brand, productid, productname, size, mrp,
 * saleprice}.</li>
 * <li>documents: {docid, category (the library: PRICE CIRCULAR, DISCOUNT CIRCULAR, SCHEME, BROUCHER), cmpcode,
 * statecode, brcode, finyear, docmonth, empcode, trnrefno, docname, docno, validfrom, validto, docimage (the picture's
 * file name under /DocLibrary/), narration}.</li>
 * </ul>
 */
class ReportsApi {
    static final String DOCS = "https://portal.example/DocLibrary/";
    static final String[] DOC = {"docid", "category", "cmpcode", "brcode", "finyear", "docmonth", "empcode", "trnrefno",
            "docname", "docno", "validfrom", "validto", "docimage", "narration"};

    private final Store db;

    private ReportsApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        ReportsApi api = new ReportsApi(s.store);
        s.route("MyReportsRep", api::report);
        s.route("GetPriceCirculars", api::priceCirculars);
        s.route("getDocLibrary", api::docLibrary);
        s.routePrefix("/DocLibrary/", api::docImage);
    }

    /**
     * The employee's report page: orders booked (status ORDER BOOKED) per month (count, amount, points) with totals, and a link to the same
     * report as a PDF file (format=pdf).
     */
    private StubServer.Reply report(StubServer.Req r) {
        JsonObject e = db.employee(r.p("ecode"));
        if (e == null) return StubServer.Reply.text(404, "text/html; charset=utf-8", "<html><body>No such employee</body></html>");
        Map<String, double[]> months = new TreeMap<>();
        Map<String, String> names = new TreeMap<>();
        for (JsonObject o : db.rows("orders", "empCode", r.p("ecode"))) {
            Date month = Store.date("MMMyyyy", str(o, "docMonth"));
            if (month == null || !str(o, "orderStatus").equals("ORDER BOOKED")) continue;
            String key = Store.format("yyyyMM", month);
            names.put(key, Store.format("MMM yyyy", month));
            double[] sums = months.computeIfAbsent(key, k -> new double[3]);
            sums[0]++;
            sums[1] += Store.num(o, "OrderAmt");
            sums[2] += Store.num(o, "OrderPoints");
        }
        List<String[]> rows = new ArrayList<>();
        double[] total = new double[3];
        for (Map.Entry<String, double[]> m : months.entrySet()) {
            rows.add(row(names.get(m.getKey()), m.getValue()));
            for (int i = 0; i < 3; i++) total[i] += m.getValue()[i];
        }
        rows.add(row("Total", total));
        String title = "Orders of " + str(e, "EmpName") + " (" + str(e, "EmpCode") + ", " + str(e, "DesignName") + ")";
        if (r.p("format").equals("pdf")) {
            List<String> lines = new ArrayList<>();
            lines.add(title);
            lines.add("Month | Orders | Amount | Points");
            for (String[] row : rows) lines.add(String.join(" | ", row));
            return new StubServer.Reply(200, "application/pdf", pdf(lines));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>My Reports</title>"
                + "</head>\n<body><h3>" + title + "</h3>\n<table border=\"1\">\n<tr><th>Month</th><th>Orders</th>"
                + "<th>Amount</th><th>Points</th></tr>\n");
        for (String[] row : rows) html.append("<tr><td>").append(String.join("</td><td>", row)).append("</td></tr>\n");
        html.append("</table>\n<p><a href=\"https://").append(r.host).append(r.path).append("?ecode=").append(str(e, "EmpCode"))
                .append("&amp;rep=").append(r.p("rep")).append("&amp;format=pdf\">Download (PDF)</a></p>\n</body></html>\n");
        return StubServer.Reply.text(200, "text/html; charset=utf-8", html.toString());
    }

    private static String[] row(String month, double[] sums) {
        return new String[] {month, Store.num(sums[0]), Store.num(sums[1]), Store.num(sums[2])};
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The company and state's price list: [{result: {status, message}, data: [{categoryName, categoryID, brands: [{brand,
     * products: [{productid, productname, size, mrp, saleprice}]}]}]}], status "No Data" with empty data when none.
     */
    private JsonArray priceCirculars(StubServer.Req r) {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        Map<String, JsonArray> brands = new LinkedHashMap<>();
        for (JsonElement el : db.list("circulars")) {
            JsonObject p = el.getAsJsonObject();
            if (!str(p, "cmpcode").equals(r.p("cmpcode")) || !str(p, "statecode").equals(r.p("statecode"))) continue;
            JsonObject category = categories.computeIfAbsent(str(p, "categoryID"), id -> {
                JsonObject c = obj("categoryName", str(p, "categoryName"), "categoryID", id);
                c.add("brands", new JsonArray());
                return c;
            });
            JsonArray products = brands.get(str(p, "categoryID") + "/" + str(p, "brand"));
            if (products == null) {
                JsonObject brand = obj("brand", str(p, "brand"));
                brand.add("products", products = new JsonArray());
                category.getAsJsonArray("brands").add(brand);
                brands.put(str(p, "categoryID") + "/" + str(p, "brand"), products);
            }
            products.add(obj("productid", str(p, "productid"), "productname", str(p, "productname"), "size", str(p, "size"),
                    "mrp", str(p, "mrp"), "saleprice", str(p, "saleprice")));
        }
        JsonArray data = new JsonArray();
        categories.values().forEach(data::add);
        String status = data.size() == 0 ? "No Data" : "Success";
        JsonObject reply = new JsonObject();
        reply.add("result", obj("status", status, "message", status));
        reply.add("data", data);
        JsonArray list = new JsonArray();
        list.add(reply);
        return list;
    }

    /**
     * The library's documents for the company and state, each with status "Success", its keys and docurl (its picture);
     * a single element with status and message "No Data" and every key empty when there are none.
     */
    private JsonArray docLibrary(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonElement el : db.list("documents")) {
            JsonObject d = el.getAsJsonObject();
            if (!str(d, "category").equalsIgnoreCase(r.p("library")) || !str(d, "cmpcode").equals(r.p("cmpcode"))
                    || !str(d, "statecode").equals(r.p("statecode"))) continue;
            JsonObject row = obj("status", "Success", "message", "Success", "docurl", DOCS + str(d, "docimage"));
            for (String key : DOC) row.addProperty(key, str(d, key));
            reply.add(row);
        }
        if (reply.size() == 0) {
            JsonObject none = obj("status", "No Data", "message", "No Data", "docurl", "");
            for (String key : DOC) none.addProperty(key, "");
            reply.add(none);
        }
        return reply;
    }

    /** GET /DocLibrary/<docimage>: a plain generated page picture for every stored document. */
    private StubServer.Reply docImage(StubServer.Req r) throws Exception {
        String name = r.path.substring("/DocLibrary/".length());
        JsonObject d = db.row("documents", "docimage", name);
        if (d == null) return StubServer.Reply.text(404, "text/plain", "No document: " + name);
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 320);
        g.setColor(Color.getHSBColor((str(d, "category").hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 240, 60);
        g.setColor(Color.LIGHT_GRAY);
        for (int y = 90; y < 300; y += 24) g.fillRect(20, y, 200 - (y * 7 % 60), 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }
}
