package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static com.tortano.stub.Store.format;
import static com.tortano.stub.Store.km;
import static com.tortano.stub.Store.num;
import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.one;
import static com.tortano.stub.Store.str;

/**
 * Bank deposits and tour bills.
 * <ul>
 * <li>bankaccounts: {CompCode, CompanyName, BranchCode, BranchName, BankName, AccountNo, IfscCode, BankLocation, FAID,
 * FAType, AccountStatus}.</li>
 * <li>deposits: {TrnId, CompCode, BranchCode, FinYear, DocMonth, EmpCode (depositor), TrnDate ("d-M-yyyy"), Amount,
 * TrnType, BankName, BankLocation, Narration, AccountNo, FAID, UserId (who recorded it)}.</li>
 * <li>bills: one trip each {id, expid, ecode, date ("dd-MMM-yyyy"), fromtime, totime ("H:m"), mode, faretype,
 * meterstart, meterend, kms, fareamt, loc_allw, from_place, to_place, purpose, narration, location
 * ("place,city,state"), latitude, longitude, customers, pics}.</li>
 * <li>billdays: a day's allowances and approval {id, ecode, date, da, lodge, others, status ("Pending" |
 * "Authorized"), apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total, authReason, authBy}.</li>
 * </ul>
 * Travel summaries are computed from the tracking points (see TeamApi).
 */
class MoneyApi {
    private static final String DAY = "dd-MMM-yyyy";
    private static final String[] DEPOSIT = {"CompCode", "BranchCode", "FinYear", "DocMonth", "EmpCode", "TrnDate",
            "Amount", "TrnType", "BankName", "BankLocation", "Narration", "AccountNo", "FAID"};
    private static final String[] TRIP = {"fromtime", "totime", "mode", "faretype", "meterstart", "meterend", "kms",
            "fareamt", "loc_allw", "from_place", "to_place", "purpose", "narration", "location", "latitude",
            "longitude", "customers"};
    private static final String[] ALLOWANCES = {"da", "lodge", "others"};

    private final Store db;

    private MoneyApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        MoneyApi api = new MoneyApi(s.store);
        s.route("getMyCurrentMonth", api::currentMonth);
        s.route("getBankAccountMasters", api::accounts);
        s.route("getBankDeposits", api::deposits);
        s.route("SaveBankDepositDetails", api::saveDeposit);
        s.route("getEmpBillDaySummary", api::daySummary);
        s.route("getEmpBillDayDetails", api::dayDetails);
        s.route("getBillDatesForNew", api::datesForNew);
        s.route("submitTourInfo", api::submitTrip);
        s.route("uploadDocsForBills", api::uploadPicture);
        s.route("deleteTourInfo", api::deleteTrip);
        s.route("submitTourAllowanceInfo", api::allowances);
        s.route("authorizeTourExpEntry", api::authorize);
        s.route("getLocationTrackingSummary", api::travelSummary);
    }

    /** The open document month (this month) and its financial year (April to March), for a known employee. */
    private JsonArray currentMonth(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        if (db.employee(r.p("ecode")) == null) return reply;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.MONTH) >= Calendar.APRIL ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        reply.add(obj("DocMonth", format("MMMyyyy", c.getTime()), "FinYear", year + "-" + (year + 1)));
        return reply;
    }

    /** The active accounts of the company and branch sent. */
    private JsonArray accounts(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject a : db.rows("bankaccounts", "CompCode", r.p("company"))) {
            if (str(a, "BranchCode").equals(r.p("branch")) && str(a, "AccountStatus").equals("Active")) {
                JsonObject row = a.deepCopy();
                row.addProperty("status", "success");
                reply.add(row);
            }
        }
        return reply.size() > 0 ? reply : one(obj("status", "No Records Found"));
    }

    /** The month's deposits of the company that the employee recorded or made, with account and depositor. */
    private JsonArray deposits(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        String me = r.p("empcode");
        for (JsonObject d : db.rows("deposits", "DocMonth", r.p("docmonth"))) {
            if (!str(d, "CompCode").equals(r.p("company")) || !(str(d, "UserId").equals(me) || str(d, "EmpCode").equals(me))) {
                continue;
            }
            JsonObject a = db.row("bankaccounts", "FAID", str(d, "FAID"));
            JsonObject e = db.employee(str(d, "EmpCode"));
            JsonObject row = obj("status", "success", "CompName", str(a, "CompanyName"), "BranchName", str(a, "BranchName"),
                    "IfscCode", str(a, "IfscCode"), "FAType", str(a, "FAType"), "AccountStatus", str(a, "AccountStatus"),
                    "EmpName", str(e, "EmpName"), "EmpDesig", str(e, "DesignName"));
            for (String k : DEPOSIT) row.addProperty(k, str(d, k));
            reply.add(row);
        }
        return reply.size() > 0 ? reply : one(obj("status", "No Records Found"));
    }

    private JsonArray saveDeposit(StubServer.Req r) {
        JsonObject a = db.row("bankaccounts", "FAID", r.p("accountid"));
        double amount = amount(r.p("amount"));
        String fault = a == null || !str(a, "AccountStatus").equals("Active") ? "No such active account"
                : db.employee(r.p("empcode")) == null ? "Unknown depositor"
                : amount <= 0 ? "Amount must be more than 0"
                : r.p("docmonth").isEmpty() ? "Document month missing" : null;
        if (fault != null) return one(obj("status", "failed", "message", fault));
        String id = db.nextId("deposits", "TrnId");
        db.list("deposits").add(obj("TrnId", id, "CompCode", r.p("company"), "BranchCode", r.p("branch"),
                "FinYear", r.p("finyear"), "DocMonth", r.p("docmonth"), "EmpCode", r.p("empcode"), "TrnDate", r.p("trndate"),
                "Amount", num(amount), "TrnType", r.p("trntype"), "BankName", r.p("bankname"), "BankLocation", r.p("location"),
                "Narration", r.p("narration"), "AccountNo", r.p("accountno"), "FAID", r.p("accountid"), "UserId", r.p("userid")));
        return one(obj("status", "success", "message", "Deposit saved", "TrnId", id));
    }

    /** One row per day of the range with trips or allowances: {"result":{status,message},"data":[...]}. */
    private JsonObject daySummary(StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject day : days(r.p("empcode"), r.p("from"), r.p("to"))) {
            JsonObject row = summary(day);
            if (num(row, "fare_total") + num(row, "allw_total") > 0 || !trips(day).isEmpty()) data.add(row);
        }
        return result(data, "data");
    }

    /** The trips of the days sent: {"result":{status,message},"tourdetails":[...]}. */
    private JsonObject dayDetails(StubServer.Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject day : days(r.p("empcode"), r.p("from"), r.p("to"))) {
            for (JsonObject t : trips(day)) {
                String[] place = str(t, "location").split(",");
                int n = place.length;
                rows.add(obj("id", str(t, "id"), "expid", str(t, "expid"), "ecode", str(t, "ecode"),
                        "date", format("dd-MM-yyyy", Store.date(DAY, str(t, "date"))) + " 00:00:00",
                        "fromTime", str(t, "fromtime"), "endTime", str(t, "totime"), "mode", str(t, "mode"),
                        "meterstart", str(t, "meterstart"), "meterend", str(t, "meterend"), "kms", str(t, "kms"),
                        "location", str(t, "from_place") + " - " + str(t, "to_place"), "latitude", str(t, "latitude"),
                        "longitude", str(t, "longitude"),
                        "locality", n < 3 ? "" : String.join(",", java.util.Arrays.copyOf(place, n - 2)).trim(),
                        "city", n < 2 ? "" : place[n - 2].trim(), "state", place[n - 1].trim(), "country", "India",
                        "customers", str(t, "customers"), "purpose", str(t, "purpose"), "narration", str(t, "narration"),
                        "faretype", str(t, "faretype"), "amount", str(t, "fareamt")));
            }
        }
        return result(rows, "tourdetails");
    }

    /** The days a new trip may be entered for (three days back to today), with what each already claims. */
    private JsonArray datesForNew(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (String date : newDates()) {
            JsonObject day = day(r.p("empcode"), date, false);
            double claimed = day == null ? 0 : num(summary(day), "fare_total") + num(summary(day), "allw_total");
            reply.add(obj("status", "success", "tour_date", date, "tour_amount", String.format(Locale.ENGLISH, "%.2f", claimed)));
        }
        return reply;
    }

    /** trntype "new" adds a trip to the day sent; "update" changes the trip whose expid is trnid. Both set the day's allowances. */
    private JsonObject submitTrip(StubServer.Req r) {
        String ecode = r.p("ecode");
        boolean add = r.p("trntype").equals("new");
        JsonObject trip = add ? null : trip("expid", r.p("trnid"), ecode);
        String date = add ? dayOf(r.p("date")) : trip == null ? null : str(trip, "date");
        String fault = db.employee(ecode) == null ? "Unknown employee"
                : date == null ? (add ? "Invalid date" : "No such bill entry")
                : add && !newDates().contains(date) ? "Bills can be entered only for the last three days"
                : authorized(ecode, date) ? "The bill of " + date + " is already authorized"
                : r.p("mode").matches("0?") || r.p("faretype").matches("0?") ? "Mode and fare type are required"
                : r.p("from_place").trim().isEmpty() || r.p("to_place").trim().isEmpty() ? "From and to place are required" : null;
        if (fault != null) return obj("status", "failed", "message", fault);
        if (add) {
            String id = db.nextId("bills", "id");
            trip = obj("id", id, "expid", "TB" + (1000 + Long.parseLong(id)), "ecode", ecode, "date", date);
            trip.add("pics", new JsonArray());
            db.list("bills").add(trip);
        }
        for (String k : TRIP) {
            if (r.params.containsKey(k)) trip.addProperty(k, r.p(k));
        }
        setAllowances(day(ecode, date, true), r);
        return obj("status", "Success", "message", str(trip, "expid"));
    }

    /** One photo of a trip (RefTrnID = its expid): a Base64 PNG, kept with its size. */
    private JsonArray uploadPicture(StubServer.Req r) throws Exception {
        JsonObject trip = trip("expid", r.p("RefTrnID"), r.p("ecode"));
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(r.p("picture"))));
        } catch (IllegalArgumentException notBase64) {
            img = null;
        }
        if (trip == null || img == null) {
            return one(obj("status", "failed", "message", trip == null ? "No such bill entry" : "Not a picture"));
        }
        trip.getAsJsonArray("pics").add(obj("PicID", r.p("PicID"), "picname", r.p("picname"),
                "width", String.valueOf(img.getWidth()), "height", String.valueOf(img.getHeight()),
                "latitude", r.p("latitude"), "longitude", r.p("longitude"), "location", r.p("location"),
                "captureDate", r.p("captureDate")));
        return one(obj("status", "Success", "message", "Picture " + r.p("PicID") + " saved"));
    }

    /** Removes the trip whose id is trnid. */
    private JsonArray deleteTrip(StubServer.Req r) {
        JsonObject trip = trip("id", r.p("trnid"), r.p("ecode"));
        if (trip == null || authorized(r.p("ecode"), str(trip, "date"))) {
            return one(obj("status", "failed", "message", trip == null ? "No such bill entry" : "The bill is already authorized"));
        }
        db.list("bills").remove(trip);
        return one(obj("status", "Success", "message", "Record deleted"));
    }

    private JsonObject allowances(StubServer.Req r) {
        String date = dayOf(r.p("date"));
        String fault = db.employee(r.p("ecode")) == null || date == null ? "Invalid employee or date"
                : authorized(r.p("ecode"), date) ? "The bill of " + date + " is already authorized" : null;
        if (fault != null) return obj("status", "failed", "message", fault);
        setAllowances(day(r.p("ecode"), date, true), r);
        return obj("status", "Success", "message", "Allowances updated");
    }

    /** The member's manager (user_id) approves the claimed allowances of the member's pending days in the range. */
    private JsonObject authorize(StubServer.Req r) {
        String member = r.p("ecode");
        boolean manager = false;
        for (JsonObject e : db.team(r.p("user_id"))) manager |= str(e, "EmpCode").equals(member);
        Date from = Store.date(DAY, r.p("from")), to = Store.date(DAY, r.p("to"));
        String fault = !manager ? "Only the reporting manager of " + member + " can authorize"
                : from == null || to == null || from.after(to) ? "Invalid date range"
                : r.p("reason").trim().isEmpty() ? "Reason is required" : null;
        if (fault != null) return obj("status", "failed", "message", fault);
        int n = 0;
        for (JsonObject day : days(member, r.p("from"), r.p("to"))) {
            JsonObject row = summary(day);
            if (str(day, "status").equals("Authorized") || num(row, "fare_total") + num(row, "allw_total") == 0) continue;
            for (String k : ALLOWANCES) day.addProperty("apprAllw_" + k, str(day, k));
            day.addProperty("apprAllw_Total", str(row, "allw_total"));
            day.addProperty("status", "Authorized");
            day.addProperty("authReason", r.p("reason"));
            day.addProperty("authBy", r.p("user_id"));
            n++;
        }
        return n == 0 ? obj("status", "failed", "message", "No pending tour bills from " + r.p("from") + " to " + r.p("to"))
                : obj("status", "Success", "message", n + " day(s) authorized");
    }

    /** Per day of the range with tracking points: first to last point, and the distance along them. */
    private JsonArray travelSummary(StubServer.Req r) {
        Date from = Store.date(DAY, r.p("fromDate")), to = Store.date(DAY, r.p("ToDate"));
        Map<String, List<JsonObject>> byDay = new TreeMap<>();
        for (JsonObject p : db.rows("tracking", "EmpCode", r.p("ECode"))) {
            Date t = Store.date(Store.DATE_TIME, str(p, "Time"));
            if (t != null && from != null && to != null && !t.before(from) && t.before(new Date(to.getTime() + 86400000L))) {
                byDay.computeIfAbsent(format("yyyyMMdd", t), k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray reply = new JsonArray();
        for (List<JsonObject> points : byDay.values()) {
            points.sort((a, b) -> time(a).compareTo(time(b)));
            double km = 0;
            for (int i = 1; i < points.size(); i++) km += km(points.get(i - 1), points.get(i));
            long minutes = (time(points.get(points.size() - 1)).getTime() - time(points.get(0)).getTime()) / 60000;
            reply.add(obj("status", "success", "date", format(DAY, time(points.get(0))),
                    "sTime", minutes / 60 + " hrs " + minutes % 60 + " mins",
                    "distanceText", String.format(Locale.ENGLISH, "%.1f km", km)));
        }
        return reply.size() > 0 ? reply : one(obj("status", "NO records found"));
    }

    /** A day's totals in the keys every summary reader takes. */
    private JsonObject summary(JsonObject day) {
        String ecode = str(day, "ecode");
        Date date = Store.date(DAY, str(day, "date"));
        double own = 0, hire = 0, local = 0, kms = 0;
        String first = null, last = null;
        Set<String> modes = new LinkedHashSet<>(), places = new LinkedHashSet<>(), purposes = new LinkedHashSet<>(),
                notes = new LinkedHashSet<>();
        for (JsonObject t : trips(day)) {
            if (str(t, "faretype").equals("Hire")) hire += amount(str(t, "fareamt"));
            else own += amount(str(t, "fareamt"));
            local += amount(str(t, "loc_allw"));
            kms += amount(str(t, "kms"));
            first = earlier(first, str(t, "fromtime"), true);
            last = earlier(last, str(t, "totime"), false);
            modes.add(str(t, "mode"));
            places.add(str(t, "from_place") + " - " + str(t, "to_place"));
            purposes.add(str(t, "purpose"));
            notes.add(str(t, "narration"));
        }
        String dayText = format("dd-MM-yyyy", date);
        double customers = 0, demos = 0, units = 0, indents = 0, bank = 0;
        for (JsonObject d : db.rows("dars", "EmpCode", ecode)) {
            if (!str(d, "Date").startsWith(dayText)) continue;
            customers += num(d, "Customers");
            demos += str(d, "WorkCategory").equals("Demonstration") ? 1 : 0;
        }
        for (JsonObject o : db.rows("orders", "empCode", ecode)) {
            if (!str(o, "orderDate").equals(str(day, "date")) || !str(o, "orderStatus").equals("ORDER BOOKED")) continue;
            indents += num(o, "OrderAmt");
            for (String product : str(o, "SaleProducts").split(",")) units += product.split("@").length > 2 ? amount(product.split("@")[2]) : 0;
        }
        for (JsonObject d : db.rows("deposits", "EmpCode", ecode)) {
            if (date.equals(Store.date("d-M-yyyy", str(d, "TrnDate")))) bank += amount(str(d, "Amount"));
        }
        double da = amount(str(day, "da")), lodge = amount(str(day, "lodge")), others = amount(str(day, "others"));
        modes.remove("");
        purposes.remove("");
        notes.remove("");
        return obj("id", str(day, "id"), "ecode", ecode, "date", dayText + " 00:00:00",
                "from", dayText + " " + clock(first), "to", dayText + " " + clock(last),
                "mode", String.join(", ", modes), "kms", num(kms), "location", String.join(", ", places),
                "purpose", String.join(", ", purposes), "customers", num(customers), "demos", num(demos),
                "indent_units", num(units), "indent_amt", num(indents), "coll_chq", "0", "coll_cash", "0",
                "coll_bank", num(bank), "coll_tot", num(bank), "fare_own", num(own), "fare_hire", num(hire),
                "fare_total", num(own + hire), "allw_da", num(da), "allw_lodge", num(lodge), "allw_local", num(local),
                "allw_other", num(others), "allw_total", num(da + lodge + local + others),
                "narration", String.join(", ", notes), "apprAllw_da", str(day, "apprAllw_da"),
                "apprAllw_lodge", str(day, "apprAllw_lodge"), "apprAllw_others", str(day, "apprAllw_others"),
                "apprAllw_Total", str(day, "apprAllw_Total"), "status", str(day, "status"));
    }

    /** The employee's bill days from..to (dd-MMM-yyyy), oldest first. */
    private List<JsonObject> days(String ecode, String fromText, String toText) {
        Date from = Store.date(DAY, fromText), to = Store.date(DAY, toText);
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject d : db.rows("billdays", "ecode", ecode)) {
            Date date = Store.date(DAY, str(d, "date"));
            if (from != null && to != null && !date.before(from) && !date.after(to)) days.add(d);
        }
        days.sort((a, b) -> Store.date(DAY, str(a, "date")).compareTo(Store.date(DAY, str(b, "date"))));
        return days;
    }

    /** The employee's day record of date, made (pending, no allowances) when asked to. */
    private JsonObject day(String ecode, String date, boolean make) {
        for (JsonObject d : db.rows("billdays", "ecode", ecode)) {
            if (str(d, "date").equals(date)) return d;
        }
        if (!make) return null;
        JsonObject d = obj("id", db.nextId("billdays", "id"), "ecode", ecode, "date", date, "da", "0", "lodge", "0",
                "others", "0", "status", "Pending", "apprAllw_da", "0", "apprAllw_lodge", "0", "apprAllw_others", "0",
                "apprAllw_Total", "0");
        db.list("billdays").add(d);
        return d;
    }

    private List<JsonObject> trips(JsonObject day) {
        List<JsonObject> trips = new ArrayList<>();
        for (JsonObject t : db.rows("bills", "ecode", str(day, "ecode"))) {
            if (str(t, "date").equals(str(day, "date"))) trips.add(t);
        }
        return trips;
    }

    private JsonObject trip(String key, String value, String ecode) {
        for (JsonObject t : db.rows("bills", key, value)) {
            if (str(t, "ecode").equals(ecode)) return t;
        }
        return null;
    }

    private boolean authorized(String ecode, String date) {
        JsonObject day = day(ecode, date, false);
        return day != null && str(day, "status").equals("Authorized");
    }

    /** The allowances sent; a blank one stays as it was. */
    private static void setAllowances(JsonObject day, StubServer.Req r) {
        for (String k : ALLOWANCES) {
            if (!r.p(k).trim().isEmpty()) day.addProperty(k, num(amount(r.p(k))));
        }
    }

    /** Three days back to today, dd-MMM-yyyy. */
    private static List<String> newDates() {
        List<String> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        for (int i = 0; i < 4; i++, c.add(Calendar.DATE, 1)) dates.add(format(DAY, c.getTime()));
        return dates;
    }

    /** text as dd-MMM-yyyy, or null when it is no such date. */
    private static String dayOf(String text) {
        Date d = Store.date(DAY, text);
        return d == null ? null : format(DAY, d);
    }

    /** The earlier (or later) of two "H:m" times; blanks don't count. */
    private static String earlier(String a, String b, boolean earlier) {
        Date tb = Store.date("H:m", b);
        if (tb == null) return a;
        return a == null || (Store.date("H:m", a).after(tb) == earlier) ? b : a;
    }

    private static String clock(String hm) {
        return hm == null ? "00:00:00" : format("HH:mm:ss", Store.date("H:m", hm));
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Date time(JsonObject point) {
        return Store.date(Store.DATE_TIME, str(point, "Time"));
    }

    private static JsonObject result(JsonArray rows, String key) {
        JsonObject reply = new JsonObject();
        reply.add("result", rows.size() > 0 ? obj("status", "success", "message", rows.size() + " records")
                : obj("status", "No Data", "message", "No Data Found"));
        reply.add(key, rows);
        return reply;
    }
}
