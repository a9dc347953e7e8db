package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.str;

/**
 * Orders, booking amounts, products and crops, earnings calculator. Data: orders (order forms, see Store), deposits
 * (the money area's), orders-products, orders-crops (texts per LanguageID, "1" the fallback), orders-states and
 * orders-calculator (the earnings rule).
 */
class OrdersApi {
    static final String BOOKED = "ORDER BOOKED";
    private static final String IMAGES = "https://api.agroseeds.example/ProductImages/";

    private final Store db;

    private OrdersApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        OrdersApi api = new OrdersApi(s.store);
        s.route("getOrderFormsList", api::orderForms);
        s.route("getMySRList", api::srList);
        s.route("getSaleProductsForBooking", api::saleProducts);
        s.route("submitNewOrder", api::submitOrder);
        s.route("getCropsList", api::crops);
        s.route("getCropStages", api::cropStages);
        s.route("getProductSuggestions", api::suggestions);
        s.route("getProductBriefInfo", api::productInfo);
        s.route("getStateMas", api::states);
        s.route("Calculator", api::calculator);
        s.routePrefix("/ProductImages/", api::image);
    }

    /**
     * The forms of the employee and the team below. ALL: every form of the doc month of "to". TODAY / WEEK / MONTH
     * BOOKINGS: booked forms dated from "from" (from its Monday, from its 1st) to "to". SR WISE / GROUP WISE SUMMARY:
     * booked amount and points of the doc month per booker / per group leader. MY SUMMARY: one row of those totals
     * with the count, doc month, fin year and the cash deposited in the doc month.
     */
    private JsonArray orderForms(StubServer.Req r) {
        String type = r.p("listType");
        LocalDate from = day("d-M-yyyy", r.p("from")), to = day("d-M-yyyy", r.p("to"));
        JsonArray reply = new JsonArray();
        if (from == null || to == null) return status(reply, "failed");
        Set<String> codes = scope(r.p("ecode"));
        String month = YearMonth.from(to).format(DateTimeFormatter.ofPattern("MMMyyyy", Locale.ENGLISH));
        LocalDate start = type.startsWith("WEEK") ? from.with(DayOfWeek.MONDAY)
                : type.startsWith("MONTH") ? from.withDayOfMonth(1) : from;
        List<JsonObject> forms = new ArrayList<>();
        for (JsonElement e : db.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate d = day("dd-MMM-yyyy", str(o, "orderDate"));
            boolean booked = str(o, "orderStatus").equals(BOOKED);
            boolean in = type.equals("ALL") ? str(o, "docMonth").equals(month)
                    : type.endsWith("BOOKINGS") ? booked && d != null && !d.isBefore(start) && !d.isAfter(to)
                    : booked && str(o, "docMonth").equals(month);
            if (in && codes.contains(str(o, "empCode"))) forms.add(o);
        }
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonObject o : forms) {
            String key = type.startsWith("SR") ? str(o, "empCode") : type.startsWith("GROUP") ? leader(str(o, "empCode")) : "";
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(o);
        }
        if (type.equals("ALL") || type.endsWith("BOOKINGS")) {
            for (JsonObject o : forms) reply.add(row(o));
        } else if (type.equals("SR WISE SUMMARY") || type.equals("GROUP WISE SUMMARY")) {
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                JsonObject row = totals(g.getKey(), g.getValue());
                if (type.startsWith("GROUP")) row.addProperty("srEcode", "");
                reply.add(row);
            }
        } else if (type.equals("MY SUMMARY") && !forms.isEmpty()) {
            JsonObject row = totals(r.p("ecode"), forms);
            double cash = 0;
            for (JsonElement e : db.list("deposits")) {
                JsonObject d = e.getAsJsonObject();
                if (codes.contains(str(d, "EmpCode")) && str(d, "DocMonth").equals(month)) cash += Store.num(d, "Amount");
            }
            int year = to.getMonthValue() >= 4 ? to.getYear() : to.getYear() - 1;
            row.addProperty("docMonth", month);
            row.addProperty("finYear", year + "-" + (year + 1));
            row.addProperty("OrderNo", String.valueOf(forms.size()));
            row.addProperty("cashDeposit", Store.num(cash));
            reply.add(row);
        } else if (!type.equals("MY SUMMARY")) {
            return status(reply, "failed");
        }
        return reply.size() == 0 ? status(reply, "No Data Found") : reply;
    }

    /** Every key any caller of getOrderFormsList reads from a form row. */
    private JsonObject row(JsonObject o) {
        JsonObject row = person(str(o, "empCode"));
        for (String[] k : new String[][] {{"OrderNo", "OrderNo"}, {"bokingAmount", "OrderAmt"}, {"OrderPoints", "OrderPoints"},
                {"orderStatus", "orderStatus"}, {"bookingDate", "orderDate"}, {"address", "address"}, {"compCode", "compCode"},
                {"branchCode", "branchCode"}, {"finYear", "finYear"}, {"docMonth", "docMonth"}, {"state", "state"}}) {
            row.addProperty(k[0], str(o, k[1]));
        }
        return row;
    }

    private JsonObject totals(String code, List<JsonObject> forms) {
        double amount = 0, points = 0;
        for (JsonObject o : forms) {
            amount += Store.num(o, "OrderAmt");
            points += Store.num(o, "OrderPoints");
        }
        JsonObject row = person(code);
        row.addProperty("bokingAmount", Store.num(amount));
        row.addProperty("OrderPoints", Store.num(points));
        return row;
    }

    private JsonObject person(String code) {
        JsonObject e = db.employee(code);
        return obj("status", "success", "srEcode", code, "srName", e == null ? "" : str(e, "EmpName"),
                "srDesig", e == null ? "" : str(e, "DesignName"), "branchName", e == null ? "" : str(e, "Branch"));
    }

    /** The employee and everyone below. */
    private Set<String> scope(String code) {
        Set<String> codes = new HashSet<>();
        codes.add(code);
        for (JsonObject e : db.team(code)) codes.add(str(e, "EmpCode"));
        return codes;
    }

    /** The group leader the employee reports to (the employee when a leader or when none is above). */
    private String leader(String code) {
        for (JsonObject e = db.employee(code); e != null; e = db.employee(str(e, "ReportsTo"))) {
            if (str(e, "Role").equals("GL")) return str(e, "EmpCode");
        }
        return code;
    }

    /**
     * The working, active SRs who may book an order (the new order's "booked by"): the employee herself when an SR, and
     * those below her; none gives an empty list.
     */
    private JsonArray srList(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        List<JsonObject> people = new ArrayList<>(db.team(r.p("ecode")));
        JsonObject self = db.employee(r.p("ecode"));
        if (self != null) people.add(0, self);
        for (JsonObject e : people) {
            if (str(e, "Role").equals("SR") && str(e, "UserStatus").equals("Active") && str(e, "WorkingStatus").equals("Working")) {
                reply.add(obj("status", "success", "empName", str(e, "EmpName"), "empdesig", str(e, "DesignName"),
                        "ecode", str(e, "EmpCode"), "empbranch", str(e, "branchCode"), "empProfilePic", Store.photo(str(e, "EmpCode"))));
            }
        }
        return reply;
    }

    /** The company's products sold in the state (name or code). */
    private JsonArray saleProducts(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject p : products(r.p("company"), r.p("state"))) {
            JsonObject row = obj("status", "success");
            for (String k : new String[] {"ProductID", "ProductName", "CategoryId", "CategoryName", "SingleMrp", "Points"}) {
                row.addProperty(k, str(p, k));
            }
            reply.add(row);
        }
        return reply.size() == 0 ? status(reply, "No Data Found") : reply;
    }

    private List<JsonObject> products(String company, String state) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.list("orders-products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "compCode").equals(company) && p.getAsJsonArray("states").toString().contains('"' + stateCode(state) + '"')) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * Books a blank form: its customer, place and lines ("id@price@qty@amount@points@pointsTotal,...") are stored,
     * amount and points summed from the lines. "failed" for an unknown or used form, another company or no lines.
     */
    private JsonArray submitOrder(StubServer.Req r) {
        JsonObject form = db.row("orders", "OrderNo", r.p("OrderNo"));
        double amount = 0, points = 0;
        for (String line : r.p("SaleProducts").split(",")) {
            String[] f = line.split("@");
            if (f.length == 6) {
                amount += Double.parseDouble(f[3]);
                points += Double.parseDouble(f[5]);
            }
        }
        JsonArray reply = new JsonArray();
        if (form == null || !str(form, "orderStatus").equals("BLANK") || !str(form, "compCode").equals(r.p("compCode"))
                || amount <= 0 || db.employee(r.p("empCode")) == null || day("dd-MMM-yyyy", r.p("orderDate")) == null) {
            return status(reply, "failed");
        }
        for (String k : new String[] {"empCode", "orderDate", "OrderAdvAmt", "custName", "mobileNo", "pin", "fieldSuppBy",
                "address", "latitude", "longitude", "country", "state", "city", "SaleProducts"}) {
            form.addProperty(k, r.p(k));
        }
        form.addProperty("OrderAmt", Store.num(amount));
        form.addProperty("OrderPoints", Store.num(points));
        form.addProperty("orderStatus", BOOKED);
        reply.add(obj("status", "success", "OrderNo", str(form, "OrderNo")));
        return reply;
    }

    /** Crops grown in the state, in the language asked. */
    private JsonArray crops(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : db.list("orders-crops")) {
            JsonObject c = e.getAsJsonObject();
            if (grown(c, r.p("state"))) reply.add(crop(c, r.p("LanguageID")));
        }
        return reply.size() == 0 ? status(reply, "No Data Found") : reply;
    }

    /** One row per stage of the crop, each with the crop's fields. */
    private JsonArray cropStages(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        JsonObject c = db.row("orders-crops", "CropID", r.p("cropid"));
        if (c == null || !grown(c, r.p("state"))) return status(reply, "No Data Found");
        String lang = r.p("LanguageID");
        for (JsonElement s : c.getAsJsonArray("stages")) {
            JsonObject stage = s.getAsJsonObject(), row = crop(c, lang);
            row.addProperty("StageName", text(stage, "StageName", lang));
            row.addProperty("StageDesc", text(stage, "StageDesc", lang));
            row.addProperty("StageThumbNail", IMAGES + str(stage, "image") + "-thumb.jpg");
            row.addProperty("StageWideImage", IMAGES + str(stage, "image") + ".jpg");
            row.addProperty("CropStageID", str(stage, "CropStageID"));
            reply.add(row);
        }
        return reply;
    }

    /** The stage's products that the company sells in the state. */
    private JsonArray suggestions(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        JsonObject c = db.row("orders-crops", "CropID", r.p("cropid"));
        for (JsonElement s : c == null ? new JsonArray() : c.getAsJsonArray("stages")) {
            if (!str(s.getAsJsonObject(), "CropStageID").equals(r.p("stageid"))) continue;
            String ids = s.getAsJsonObject().getAsJsonArray("products").toString();
            for (JsonObject p : products(r.p("company"), r.p("state"))) {
                if (!ids.contains('"' + str(p, "ProductID") + '"')) continue;
                reply.add(obj("status", "success", "productID", str(p, "ProductID"), "productName", str(p, "ProductName"),
                        "productCategory", str(p, "CategoryName"), "productImageIcon", IMAGES + str(p, "image") + "-thumb.jpg",
                        "productImageBig", IMAGES + str(p, "image") + ".jpg"));
            }
        }
        return reply.size() == 0 ? status(reply, "No Data Found") : reply;
    }

    /** The product's properties in the language asked (English when it has none in that language). */
    private JsonArray productInfo(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        JsonObject p = db.row("orders-products", "ProductID", r.p("productID"));
        if (p != null) {
            JsonObject info = p.getAsJsonObject("info");
            for (JsonElement e : info.getAsJsonArray(info.has(r.p("LanguageID")) ? r.p("LanguageID") : "1")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("status", "success");
                reply.add(row);
            }
        }
        return reply.size() == 0 ? status(reply, "No Data Found") : reply;
    }

    private JsonArray states(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : db.list("orders-states")) {
            reply.add(obj("State", str(e.getAsJsonObject(), "State"), "Scode", str(e.getAsJsonObject(), "Scode")));
        }
        return reply;
    }

    /** The earnings of one month by the role's rule in orders-calculator (its "_rule" tells it). */
    private Object calculator(StubServer.Req r) {
        JsonObject rule = db.object("orders-calculator").getAsJsonObject(r.p("sRole"));
        YearMonth month;
        try {
            month = YearMonth.parse(r.p("sDocMOnth"), DateTimeFormatter.ofPattern("MMMyyyy", Locale.ENGLISH));
        } catch (DateTimeParseException e) {
            month = null;
        }
        if (rule == null || month == null) return StubServer.Reply.text(400, "text/plain", "Unknown role or month");
        JsonObject salaries = rule.getAsJsonObject("Salary");
        double base = salaries.has(r.p("sQualification")) ? salaries.get(r.p("sQualification")).getAsDouble()
                : salaries.entrySet().iterator().next().getValue().getAsDouble();
        LocalDate doj = day("dd-MMM-yyyy", r.p("sDOJ"));
        long years = doj == null ? 0 : Math.max(0, ChronoUnit.YEARS.between(doj, month.atDay(1)));
        int days = month.lengthOfMonth();
        double pmd = Math.min(n(r, "sPMD"), days), daDays = n(r, "sDADays");
        double salary = base * (1 + rule.get("IncrementPerYear").getAsDouble() * years) * pmd / days;
        double commission = 0, points = 0;
        for (Map.Entry<String, JsonElement> rate : rule.getAsJsonObject("Rates").entrySet()) {
            commission += rate.getValue().getAsDouble() * n(r, "s" + rate.getKey());
            points += n(r, "s" + rate.getKey());
        }
        commission *= 1 - n(r, "stkReturnPerc") / 100;
        JsonObject state = db.row("orders-states", "Scode", r.p("sStateCode"));
        double rate = n(r, "sPetrolRate") > 0 ? n(r, "sPetrolRate") : state == null ? 0 : Store.num(state, "PetrolRate");
        double litres = r.p("sPetrolApproval").equalsIgnoreCase("YES") ? rule.get("LitresPerDay").getAsDouble() * pmd : 0;
        double petrol = litres * rate;
        double ta = rule.get("TAPerDay").getAsDouble() * pmd + n(r, "sTransportCost");
        double da = rule.get("DAPerDay").getAsDouble() * daDays;
        JsonArray reply = new JsonArray();
        reply.add(obj("sSalaryDesc", "Salary for " + Store.num(pmd) + " of " + days + " days", "sSalary", money(salary),
                "sCommissionDesc", "Commission on " + Store.num(points) + " points", "sCommission", money(commission),
                "sPetrolDesc", litres > 0 ? "Petrol " + Store.num(litres) + " L at " + Store.num(rate) : "Petrol not approved",
                "sPetrol", money(petrol), "sTADesc", "TA for " + Store.num(pmd) + " days", "sTAAllowance", money(ta),
                "sDADesc", "DA for " + Store.num(daDays) + " days", "sDAAllowance", money(da),
                "sTotEarningsDesc", "Total earnings " + r.p("sDocMOnth"),
                "sTotalEarings", money(Math.round(salary) + Math.round(commission) + Math.round(petrol) + Math.round(ta) + Math.round(da))));
        return reply;
    }

    /** GET /ProductImages/<name>.jpg: a plain placeholder picture, its colour from the name. */
    private StubServer.Reply image(StubServer.Req r) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new StubServer.Reply(200, "image/jpeg", out.toByteArray());
    }

    private boolean grown(JsonObject crop, String state) {
        return crop.getAsJsonArray("states").toString().contains('"' + stateCode(state) + '"');
    }

    private JsonObject crop(JsonObject c, String lang) {
        return obj("status", "success", "CropID", str(c, "CropID"), "CropName", text(c, "CropName", lang),
                "CropCategory", text(c, "CropCategory", lang), "CropDesc", text(c, "CropDesc", lang),
                "CropThumbNail", IMAGES + str(c, "image") + "-thumb.jpg", "CropWideImage", IMAGES + str(c, "image") + ".jpg");
    }

    /** The text of key in the language asked, else in English ("1"). */
    private static String text(JsonObject o, String key, String lang) {
        JsonObject texts = o.getAsJsonObject(key);
        return texts.has(lang) ? str(texts, lang) : str(texts, "1");
    }

    /** The code of a state given by name or code. */
    private String stateCode(String state) {
        for (JsonElement e : db.list("orders-states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "State").equalsIgnoreCase(state) || str(s, "Scode").equalsIgnoreCase(state)) return str(s, "Scode");
        }
        return state;
    }

    private static double n(StubServer.Req r, String key) {
        try {
            return Double.parseDouble(r.p(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return Store.num(Math.round(d));
    }

    private static LocalDate day(String pattern, String text) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonArray status(JsonArray reply, String status) {
        reply.add(obj("status", status));
        return reply;
    }
}
