package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.str;

/**
 * Work plans, kept in workplans.json: {TranId, EmpCode, Date (dd-MMM-yyyy), FromTime, ToTime (HH:mm), WorkGroup,
 * WorkCategory, WorkDescription, Location, Latitude, Longitude, MobileNo, WorkPlanStatus, Source}. The plan steps'
 * categories, sub-categories, time slots, place search and GeoLocationDetails are DarApi's (the same paths).
 */
class WorkPlanApi {
    static final String DAY = "dd-MMM-yyyy";
    /** The Location createNewWorkPlan sends: "latitude:<lat>,longitude:<lng>,location:<address>". */
    private static final Pattern LAT_LNG = Pattern.compile("latitude:([^,]*),longitude:([^,]*),location:(.*)", Pattern.DOTALL);

    private final Store db;

    private WorkPlanApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        WorkPlanApi api = new WorkPlanApi(s.store);
        s.route("getWorkPlanData", api::plans);
        s.route("createNewWorkPlan", api::create);
        s.route("UpdateWorkPlan", api::update);
        s.route("deleteWorkPlan", api::delete);
    }

    /**
     * ecode's plans dated fromDate..toDate, one element per date {status, PlanDate, WorkPlansList}, or one
     * {status: "no records"}. Only the employee and those above in the reporting tree see them.
     */
    private JsonArray plans(StubServer.Req r) {
        Date from = day(r.p("fromDate")), to = day(r.p("toDate"));
        String ecode = r.p("ecode");
        Map<Date, List<JsonObject>> days = new TreeMap<>();
        if (from != null && to != null && (ecode.equals(r.p("userid")) || inTeam(r.p("userid"), ecode))) {
            for (JsonObject p : db.rows("workplans", "EmpCode", ecode)) {
                Date d = day(str(p, "Date"));
                if (!d.before(from) && !d.after(to)) days.computeIfAbsent(d, k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray reply = new JsonArray();
        for (Map.Entry<Date, List<JsonObject>> e : days.entrySet()) {
            e.getValue().sort((a, b) -> str(a, "FromTime").compareTo(str(b, "FromTime")));
            JsonArray list = new JsonArray();
            for (JsonObject p : e.getValue()) {
                JsonObject row = obj("TranId", str(p, "TranId"), "WorkGroup", str(p, "WorkGroup"),
                        "WorkDescription", str(p, "WorkDescription"), "FromTime", str(p, "FromTime"),
                        "ToTime", str(p, "ToTime"), "Date", str(p, "Date"), "EditFlag", past(e.getKey()) ? "N" : "Y",
                        "MobileNo", str(p, "MobileNo"), "WorkCategory", str(p, "WorkCategory"),
                        "WorkPlanStatus", str(p, "WorkPlanStatus"), "strFromTime", shown(str(p, "FromTime")),
                        "strToTime", shown(str(p, "ToTime")), "Location", str(p, "Location"));
                list.add(row);
            }
            JsonObject o = obj("status", "success", "PlanDate", Store.format(DAY, e.getKey()));
            o.add("WorkPlansList", list);
            reply.add(o);
        }
        if (reply.size() == 0) reply.add(obj("status", "no records"));
        return reply;
    }

    private JsonObject create(StubServer.Req r) {
        JsonObject plan = obj("TranId", db.nextId("workplans", "TranId"), "EmpCode", r.p("ecode"), "WorkPlanStatus", "No");
        if (db.employee(r.p("ecode")) == null || !fill(plan, r)) return obj("Message", "Failed");
        db.list("workplans").add(plan);
        return obj("Message", "Success");
    }

    private JsonObject update(StubServer.Req r) {
        JsonObject plan = editable(r.p("TrnID"), r.p("UserID"));
        boolean ok = plan != null && str(plan, "EmpCode").equals(r.p("ecode")) && fill(plan, r);
        return obj("Message", ok ? "Success" : "Failed");
    }

    private JsonObject delete(StubServer.Req r) {
        JsonObject plan = editable(r.p("TrnID"), r.p("UserID"));
        if (plan == null) return obj("Message", "Failed");
        db.list("workplans").remove(plan);
        return obj("Message", "Success");
    }

    /** The plan with that id if user owns it and its day has not passed, else null. */
    private JsonObject editable(String tranId, String user) {
        JsonObject plan = db.row("workplans", "TranId", tranId);
        return plan == null || !str(plan, "EmpCode").equals(user) || past(day(str(plan, "Date"))) ? null : plan;
    }

    /**
     * Copies the form of createNewWorkPlan / UpdateWorkPlan into plan; false (plan unchanged) for a past or unreadable
     * day, or unreadable times, or a to-time not after the from-time.
     */
    private boolean fill(JsonObject plan, StubServer.Req r) {
        Date d = day(r.p("planDate"));
        String from = time(r.p("planFromTime")), to = time(r.p("planToTime"));
        if (d == null || past(d) || from == null || to == null || from.compareTo(to) >= 0) return false;
        JsonObject e = db.employee(str(plan, "EmpCode"));
        plan.addProperty("Date", Store.format(DAY, d));
        plan.addProperty("FromTime", from);
        plan.addProperty("ToTime", to);
        plan.addProperty("WorkGroup", r.p("WorkGroup"));
        plan.addProperty("WorkCategory", r.p("Activity").trim());
        plan.addProperty("WorkDescription", r.p("WorkDesc"));
        plan.addProperty("MobileNo", r.p("MobileNo").trim().isEmpty() ? str(e, "MobileNo") : r.p("MobileNo"));
        plan.addProperty("Source", r.p("Source"));
        Matcher m = LAT_LNG.matcher(r.p("Location"));
        plan.addProperty("Location", m.matches() ? m.group(3) : r.p("Location"));
        if (m.matches()) {
            plan.addProperty("Latitude", m.group(1));
            plan.addProperty("Longitude", m.group(2));
        }
        return true;
    }

    private boolean inTeam(String boss, String code) {
        for (JsonObject e : db.team(boss)) {
            if (str(e, "EmpCode").equals(code)) return true;
        }
        return false;
    }

    /** A day sent as dd-MMM-yyyy, d-M-yyyy or dd-MM-yyyy (spaces ignored), or null. */
    static Date day(String text) {
        text = text.replaceAll("\\s", "");
        Date d = Store.date(DAY, text);
        return d != null ? d : Store.date("d-M-yyyy", text);
    }

    static boolean past(Date day) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return day.before(today.getTime());
    }

    /** "14:30", "14.30" or "02:30 PM" as "14:30"; null when unreadable. */
    static String time(String text) {
        Date t = Store.date("hh:mm a", text.trim());
        if (t == null) t = Store.date("H:mm", text.trim().replace('.', ':'));
        return t == null ? null : Store.format("HH:mm", t);
    }

    /** "14:30" as shown in the lists: "02:30 PM". */
    static String shown(String time) {
        Date t = Store.date("HH:mm", time);
        return t == null ? time : Store.format("hh:mm a", t);
    }
}
