package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tortano.stub.Store.num;
import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.str;

/**
 * Team, attendance, sales performance, tracking, profile and settings.
 * <ul>
 * <li>attendance: {EmpCode, date ("dd-MM-yyyy HH:mm:ss"), longStatus, inTime, outTime ("H", "H.MM" or ""), branch}.</li>
 * <li>performance: one employee's month {EmpCode, DocMonth ("MMM yyyy"), PersPoint, PersCust, Groups, Points,
 * Revenue, PMD (man-days), Growmin, Fpp, Plants (sold per product line), Customers, Demos}; the reply adds the
 * ratios: per group, per customer and per man-day ("PPH").</li>
 * <li>tracking: tracked points {EmpCode, Time ("dd-MM-yyyy HH:mm:ss"), Latitude, Longitude, Location, Source,
 * Provider}.</li>
 * <li>languages: {LanguageID, LanguageName}; languageprefs (made at run time): ecode -> LanguageID.</li>
 * <li>sms: messages sent to employees {id, ecode, sender_id, message, sentdate, message_status}.</li>
 * <li>The admin lists (companies, states, branches, departments, designations) come from the employees.</li>
 * </ul>
 */
class TeamApi {
    private final Store db;

    private TeamApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        TeamApi api = new TeamApi(s.store);
        s.route("getEmployeeAttendance", api::attendance);
        s.route("getEmpSalePerformance", api::performance);
        s.route("getLocationTracking", api::tracking);
        s.route("getMyTeamLocations", api::teamLocations);
        s.route("getMtrackerMonitorEmployees", api::monitored);
        s.route("getCompanyList", r -> distinct(s.store.list("employees"), null, null, "compCode", "company_code",
                "Company", "company_name"));
        s.route("getStateList", r -> distinct(s.store.list("employees"), "compCode", r.p("compcode"), "stateCode", "Scode",
                "stateName", "State"));
        s.route("getBranchLocationList", r -> distinct(s.store.rows("employees", "stateCode", r.p("statecode")), "compCode",
                r.p("compcode"), "branchCode", "bm_code", "Branch", "bm_name"));
        s.route("getDeptList", r -> distinct(s.store.list("employees"), null, null, "DeptCode", "dept_code",
                "DeptName", "dept_name"));
        s.route("getDesigList", r -> distinct(s.store.list("employees"), "DeptCode", r.p("deptcode"), "DesignCode",
                "desig_code", "DesignName", "desig_name"));
        s.route("UserSettings", api::userSettings);
        s.route("getLanguageMaster", api::languages);
        s.route("getUserPreferredLanguage", api::preferredLanguage);
        s.route("updateUserPreferedLanguage", api::updateLanguage);
        s.route("getSMSHistory", api::sms);
    }

    /** The employee's days from fromDate to toDate ("dd-MMMM-yyyy" or "dd-MMM-yyyy"), by date. */
    private JsonArray attendance(StubServer.Req r) {
        Date from = Store.date("dd-MMM-yyyy", r.p("fromDate")), to = Store.date("dd-MMM-yyyy", r.p("toDate"));
        JsonArray reply = new JsonArray();
        if (from == null || to == null) {
            reply.add(obj("status", "Failed"));
            return reply;
        }
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject a : db.rows("attendance", "EmpCode", r.p("Ecode"))) {
            Date d = Store.date(Store.DATE_TIME, str(a, "date"));
            if (d != null && !d.before(from) && !d.after(to)) days.add(a);
        }
        days.sort(Comparator.comparing(a -> Store.date(Store.DATE_TIME, str(a, "date"))));
        for (JsonObject a : days) {
            JsonObject row = a.deepCopy();
            row.remove("EmpCode");
            row.addProperty("status", "Success");
            row.addProperty("week", Store.format("EEEE", Store.date(Store.DATE_TIME, str(a, "date"))));
            reply.add(row);
        }
        if (reply.size() == 0) reply.add(obj("status", "No Data Found"));
        return reply;
    }

    /** The employee's months from fromdoc to todoc ("MMM yyyy") with the figures and ratios; [] when none. */
    private JsonArray performance(StubServer.Req r) {
        Date from = Store.date("MMM yyyy", r.p("fromdoc")), to = Store.date("MMM yyyy", r.p("todoc"));
        List<JsonObject> months = new ArrayList<>();
        for (JsonObject m : db.rows("performance", "EmpCode", r.p("ecode"))) {
            Date d = Store.date("MMM yyyy", str(m, "DocMonth"));
            if (from != null && to != null && d != null && !d.before(from) && !d.after(to)) months.add(m);
        }
        months.sort(Comparator.comparing(m -> Store.date("MMM yyyy", str(m, "DocMonth"))));
        JsonArray reply = new JsonArray();
        for (JsonObject m : months) {
            double groups = num(m, "Groups"), pmd = num(m, "PMD"), cust = num(m, "Customers");
            JsonObject row = obj("status", "Success", "DocMonth", str(m, "DocMonth"), "PersPoint", str(m, "PersPoint"),
                    "PersCust", str(m, "PersCust"), "Groups", str(m, "Groups"), "Points", str(m, "Points"),
                    "RevenueAmount", str(m, "Revenue"), "AvgSalesPrice", ratio(num(m, "Revenue"), num(m, "Points")),
                    "AvgPmdPerGroup", ratio(pmd, groups), "PointsPerGroup", ratio(num(m, "Points"), groups),
                    "GrowminPerGroup", ratio(num(m, "Growmin"), groups), "FpPg", ratio(num(m, "Fpp"), groups),
                    "PlantsPerGroup", ratio(num(m, "Plants"), groups), "RatioDc", ratio(num(m, "Demos"), cust),
                    "RatioPc", ratio(num(m, "Points"), cust), "PPHDemos", ratio(num(m, "Demos"), pmd),
                    "PPHPoints", ratio(num(m, "Points"), pmd), "PPHCustomer", ratio(cust, pmd),
                    "PPHRevenue", ratio(num(m, "Revenue"), pmd));
            reply.add(row);
        }
        return reply;
    }

    /** The employee's points from fromDate to ToDate ("d-M-yyyy"), with the distance run so far in km. */
    private JsonArray tracking(StubServer.Req r) {
        List<JsonObject> points = points(r.p("ECode"), r.p("fromDate"), r.p("ToDate"));
        JsonArray reply = new JsonArray();
        double km = 0;
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i);
            if (i > 0) km += Store.km(points.get(i - 1), p);
            reply.add(obj("Message", "Success", "latitide", str(p, "Latitude"), "longitude", str(p, "Longitude"),
                    "Location", str(p, "Location"), "Source", str(p, "Source"), "Provider", str(p, "Provider"),
                    "sTime", Store.format("hh:mm a", Store.date(Store.DATE_TIME, str(p, "Time"))),
                    "distance_km", String.format(java.util.Locale.ENGLISH, "%.2f", km)));
        }
        if (reply.size() == 0) reply.add(obj("Message", "NO records found"));
        return reply;
    }

    /** Each working, active member of the employee's team with the last point of sDate ("" when none that day). */
    private JsonArray teamLocations(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject e : db.team(r.p("ecode"))) {
            if (!str(e, "UserStatus").equals("Active") || !str(e, "WorkingStatus").equals("Working")) continue;
            List<JsonObject> day = points(str(e, "EmpCode"), r.p("sDate"), r.p("sDate"));
            JsonObject last = day.isEmpty() ? new JsonObject() : day.get(day.size() - 1);
            reply.add(obj("sr_name", str(e, "EmpName"), "desig", str(e, "DesignName"),
                    "profilePic", Store.photo(str(e, "EmpCode")), "lastLocTracked", str(last, "Time"),
                    "locLatitude", str(last, "Latitude"), "locLongitude", str(last, "Longitude"),
                    "locationName", str(last, "Location")));
        }
        return reply;
    }

    /** Everyone below the monitoring employee (userid), whatever their status; [] when nobody. */
    private JsonArray monitored(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject e : db.team(r.p("userid"))) {
            reply.add(obj("status", "success", "sr_name", str(e, "EmpName"), "desig", str(e, "DesignName"),
                    "lgm_branch_code", str(e, "branchCode"), "profilePic", Store.photo(str(e, "EmpCode")),
                    "source_ecode", str(e, "EmpCode"), "mtrackerRole", str(e, "mtrackerRole")));
        }
        return reply;
    }

    /** Changes the employee's MobileNo, PersonalEmail or OfficialEmail. */
    private JsonObject userSettings(StubServer.Req r) {
        JsonObject e = db.employee(r.p("ecode"));
        String setting = r.p("setting");
        if (e == null || r.p("value").isEmpty()
                || !(setting.equals("MobileNo") || setting.equals("PersonalEmail") || setting.equals("OfficialEmail"))) {
            return obj("Message", "Update Operation Failed");
        }
        e.addProperty(setting, r.p("value"));
        return obj("Message", "Update Operation Has Succeded");
    }

    private JsonArray languages(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonElement l : db.list("languages")) {
            JsonObject row = l.getAsJsonObject().deepCopy();
            row.addProperty("status", "success");
            reply.add(row);
        }
        if (reply.size() == 0) reply.add(obj("status", "Failed"));
        return reply;
    }

    /** The employee's chosen LanguageID, else the first language's. */
    private JsonObject preferredLanguage(StubServer.Req r) {
        JsonElement id = db.object("languageprefs").get(r.p("Ecode"));
        JsonArray all = db.list("languages");
        String first = all.size() == 0 ? "" : str(all.get(0).getAsJsonObject(), "LanguageID");
        return obj("Message", id == null ? first : id.getAsString());
    }

    private JsonObject updateLanguage(StubServer.Req r) {
        if (db.employee(r.p("Ecode")) == null || db.row("languages", "LanguageID", r.p("LanguageID")) == null) {
            return obj("Message", "Failed");
        }
        db.object("languageprefs").addProperty(r.p("Ecode"), r.p("LanguageID"));
        return obj("Message", "Success");
    }

    /** The employee's messages, newest first; the last element carries the status the app reads. */
    private JsonArray sms(StubServer.Req r) {
        List<JsonObject> sent = db.rows("sms", "ecode", r.p("ecode"));
        sent.sort(Comparator.comparing((JsonObject m) -> Store.date(Store.DATE_TIME, str(m, "sentdate"))).reversed());
        JsonArray reply = new JsonArray();
        for (JsonObject m : sent) {
            reply.add(obj("status", "success", "id", str(m, "id"), "sender_id", str(m, "sender_id"),
                    "message", str(m, "message"), "sentdate", str(m, "sentdate"),
                    "message_status", str(m, "message_status"), "result", "success"));
        }
        if (reply.size() == 0) {
            reply.add(obj("status", "No Data", "id", "", "sender_id", "", "message", "No Records found", "sentdate", "",
                    "message_status", "", "result", "No Data"));
        }
        return reply;
    }

    /** The employee's points from the start of day from to the end of day to ("d-M-yyyy"), in time order. */
    private List<JsonObject> points(String code, String from, String to) {
        Date start = Store.date("d-M-yyyy", from), end = Store.date("d-M-yyyy", to);
        List<JsonObject> points = new ArrayList<>();
        if (start == null || end == null) return points;
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        c.add(Calendar.DATE, 1);
        for (JsonObject p : db.rows("tracking", "EmpCode", code)) {
            Date t = Store.date(Store.DATE_TIME, str(p, "Time"));
            if (t != null && !t.before(start) && t.before(c.getTime())) points.add(p);
        }
        points.sort(Comparator.comparing(p -> Store.date(Store.DATE_TIME, str(p, "Time"))));
        return points;
    }

    private static String ratio(double a, double b) {
        return b == 0 ? "0" : Store.num(a / b);
    }

    /** The distinct code/name pairs of rows whose filterKey equals filter (all rows when filterKey is null). */
    private static JsonArray distinct(Iterable<? extends JsonElement> rows, String filterKey, String filter,
                                      String codeKey, String codeOut, String nameKey, String nameOut) {
        Map<String, String> seen = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (filterKey == null || str(o, filterKey).equals(filter)) seen.putIfAbsent(str(o, codeKey), str(o, nameKey));
        }
        JsonArray reply = new JsonArray();
        for (Map.Entry<String, String> e : seen.entrySet()) {
            JsonObject row = obj(codeOut, e.getKey(), nameOut, e.getValue());
            if (codeOut.equals("company_code")) row.addProperty("company_logo", "https://portal.example/logos/" + e.getKey() + ".png");
            reply.add(row);
        }
        return reply;
    }
}
