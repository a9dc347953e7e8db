/*
 * Answers the sign-in, profile, notification, dashboard, team, photo and help routes, each handler
 * built from the shared Store. register binds each request name, or path prefix, to a method of a
 * single instance, so every handler reads and writes the same Store objects. generateOtp,
 * passwordReset and readNotification change those objects in place, so later requests see the new
 * OTP, password or Read status. The salesPerformance and toppers dashboards both go through
 * teamOrders, which keeps the team's orders that have a parseable orderDate and then only those
 * from the latest yyyyMM month; salesPerformance also counts the caller's own orders. Photos are
 * 96x96 JPEGs drawn on each request, with a background colour taken from the code's hash, and the
 * help page is a fixed HTML string.
 */
package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.str;
import static com.tortano.stub.Store.time;

/** Sign-in, password reset, profile, notifications, dashboard, team list, employee photos and the help page. */
class CoreApi {
    static final String[] PROFILE = {"Company", "compCode", "Branch", "branchCode", "stateCode", "stateName",
            "EmpCode", "EmpName", "FatherName", "DesignCode", "DesignName", "DeptCode", "DeptName", "PersonalEmail",
            "OfficialEmail", "MobileNo", "DateOfBirth", "Role", "AadharNo", "UserStatus", "WorkingStatus",
            "mtrackerRole"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store db;

    private CoreApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        CoreApi api = new CoreApi(s.store);
        s.route("getEmployeeProfile", api::profile);
        s.route("pwdResetGenerateOtp", api::generateOtp);
        s.route("pwdResetVarification", api::verification);
        s.route("pwdReset", api::passwordReset);
        s.route("getSalesAppNotifications", api::notifications);
        s.route("readSalesNotification", api::readNotification);
        s.route("GetAppCurrentPlayStoreVersion", api::appVersion);
        s.route("DshBrdLastActivity", api::lastActivity);
        s.route("DshBrdSalesPerformance", api::salesPerformance);
        s.route("DshBrdToppers", api::toppers);
        s.route("getmyteamlist", api::teamList);
        s.routePrefix("/EmployeePhotos/", api::photo);
        s.routePrefix("/docs/presentation/help.html", r -> StubServer.Reply.text(200, "text/html; charset=utf-8", HELP));
    }

    /** Every profile key; EmpCode "0" and the rest empty for an unknown code. */
    private JsonObject profile(StubServer.Req r) {
        JsonObject e = db.employee(r.p("ecode"));
        JsonObject reply = obj("Message", "Success");
        for (String key : PROFILE) reply.addProperty(key, e == null ? "" : str(e, key));
        reply.addProperty("profilePic", e == null ? "" : Store.photo(str(e, "EmpCode")));
        if (e == null) reply.addProperty("EmpCode", "0");
        return reply;
    }

    /** Makes a 6-digit OTP, keeps it for the employee and returns it (the app compares it itself). */
    private JsonObject generateOtp(StubServer.Req r) {
        String code = r.p("ecode").isEmpty() ? r.p("userid") : r.p("ecode");
        if (db.employee(code) == null) return obj("Status", "Failed", "OTP", "");
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        db.object("otps").add(code, obj("OTP", otp, "receivertype", r.p("receivertype"),
                "receiverdetails", r.p("receiverdetails")));
        return obj("Status", "Success", "OTP", otp);
    }

    private JsonObject verification(StubServer.Req r) {
        JsonObject e = db.employee(r.p("userid"));
        if (e == null) {
            return obj("Ecode", "0", "Working", "", "userStatus", "", "MobileNumber", "", "EmailId", "", "EmpName", "");
        }
        String mail = str(e, "OfficialEmail").isEmpty() ? str(e, "PersonalEmail") : str(e, "OfficialEmail");
        return obj("Ecode", str(e, "EmpCode"), "Working", str(e, "WorkingStatus"), "userStatus", str(e, "UserStatus"),
                "MobileNumber", str(e, "MobileNo"), "EmailId", mail, "EmpName", str(e, "EmpName"));
    }

    private JsonObject passwordReset(StubServer.Req r) {
        JsonObject e = db.employee(r.p("userid"));
        if (e == null || r.p("pwd").isEmpty()) return obj("Message", "Password Not Updated");
        e.addProperty("Password", r.p("pwd"));
        return obj("Message", "Password Updated Successfully");
    }

    /** The employee's unread notifications (dates as the app's SQLite table keeps them), or one "No Data Found" element. */
    private JsonArray notifications(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject n : db.rows("notifications", "ecode", r.p("Ecode"))) {
            if (!str(n, "NtfStatus").equals("Unread")) continue;
            JsonObject row = n.deepCopy();
            row.addProperty("success", "Success");
            row.addProperty("submiteddate", Store.format("yyyy-MM-dd HH:mm:ss", time(str(n, "submiteddate"))));
            reply.add(row);
        }
        if (reply.size() == 0) reply.add(obj("success", "No Data Found"));
        return reply;
    }

    private JsonObject readNotification(StubServer.Req r) {
        for (JsonObject n : db.rows("notifications", "ID", r.p("NoficationID"))) {
            if (str(n, "ecode").equals(r.p("Ecode"))) {
                n.addProperty("NtfStatus", "Read");
                return obj("Message", "Success");
            }
        }
        return obj("Message", "Failed");
    }

    private JsonArray appVersion(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        JsonObject app = db.row("apps", "AppID", r.p("AppID"));
        if (app != null) reply.add(obj("appcode", str(app, "appcode")));
        return reply;
    }

    /** The employee's DAR entries of the latest day with any, in time order. */
    private JsonArray lastActivity(StubServer.Req r) {
        List<JsonObject> dars = db.rows("dars", "EmpCode", r.p("ecode"));
        dars.sort(Comparator.comparing((JsonObject d) -> time(str(d, "Date")))
                .thenComparing(d -> time(str(d, "FromDate"))));
        JsonArray reply = new JsonArray();
        if (dars.isEmpty()) return reply;
        String day = str(dars.get(dars.size() - 1), "Date");
        for (JsonObject d : dars) {
            if (!time(str(d, "Date")).equals(time(day))) continue;
            reply.add(obj("WorkCategory", str(d, "WorkCategory"), "LastActiveDate", str(d, "Date"),
                    "FromTime", hourMinute(str(d, "FromDate")), "ToTime", hourMinute(str(d, "ToDate")),
                    "WorkDescription", str(d, "WorkDescription")));
        }
        return reply;
    }

    /** Groups (team members who booked) and points per group, for the latest month with team orders. */
    private JsonArray salesPerformance(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        List<JsonObject> orders = teamOrders(r.p("ecode"), true);
        if (orders.isEmpty()) return reply;
        Set<String> groups = new HashSet<>();
        double points = 0;
        for (JsonObject o : orders) {
            groups.add(str(o, "empCode"));
            points += Store.num(o, "OrderPoints");
        }
        Date month = orderDate(orders.get(0));
        reply.add(obj("DocMonth", Store.format("01-MM-yyyy 00:00:00", month),
                "Title1", "Groups", "Value1", String.valueOf(groups.size()),
                "Title2", "Points/Group", "Value2", Store.num(points / groups.size())));
        return reply;
    }

    /** The team's five best by points in the latest month with team orders. */
    private JsonArray toppers(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        List<JsonObject> orders = teamOrders(r.p("ecode"), false);
        if (orders.isEmpty()) return reply;
        Map<String, Double> points = new LinkedHashMap<>();
        for (JsonObject o : orders) points.merge(str(o, "empCode"), Store.num(o, "OrderPoints"), Double::sum);
        List<Map.Entry<String, Double>> best = new ArrayList<>(points.entrySet());
        best.sort(Map.Entry.<String, Double>comparingByValue().reversed());
        String month = Store.format("MMMyyyy", orderDate(orders.get(0)));
        for (Map.Entry<String, Double> b : best.subList(0, Math.min(5, best.size()))) {
            JsonObject e = db.employee(b.getKey());
            reply.add(obj("EmpName", str(e, "EmpName"), "Designation", str(e, "DesignName"),
                    "profilePic", Store.photo(b.getKey()), "DocMonth", month, "EmpCode", b.getKey(),
                    "Points", Store.num(b.getValue()), "BranchCode", str(e, "branchCode")));
        }
        return reply;
    }

    /** Orders of the latest month in which code's team (and code, when withSelf) booked any. */
    private List<JsonObject> teamOrders(String code, boolean withSelf) {
        Set<String> team = new HashSet<>();
        for (JsonObject e : db.team(code)) team.add(str(e, "EmpCode"));
        if (withSelf && db.employee(code) != null) team.add(code);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement o : db.list("orders")) {
            if (team.contains(str(o.getAsJsonObject(), "empCode")) && orderDate(o.getAsJsonObject()) != null) {
                orders.add(o.getAsJsonObject());
            }
        }
        String latest = "";
        for (JsonObject o : orders) latest = max(latest, Store.format("yyyyMM", orderDate(o)));
        List<JsonObject> month = new ArrayList<>();
        for (JsonObject o : orders) {
            if (Store.format("yyyyMM", orderDate(o)).equals(latest)) month.add(o);
        }
        return month;
    }

    /** The working, active members below the employee: [{sr_name, desig, source_ecode, lgm_branch_code, profilePic,
     * mobileNo, mtrackerRole}]. */
    private JsonArray teamList(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject e : db.team(r.p("ecode"))) {
            if (!str(e, "UserStatus").equals("Active") || !str(e, "WorkingStatus").equals("Working")) continue;
            reply.add(obj("sr_name", str(e, "EmpName"), "desig", str(e, "DesignName"), "source_ecode", str(e, "EmpCode"),
                    "lgm_branch_code", str(e, "branchCode"), "profilePic", Store.photo(str(e, "EmpCode")),
                    "mobileNo", str(e, "MobileNo"), "mtrackerRole", str(e, "mtrackerRole")));
        }
        return reply;
    }

    /** GET /EmployeePhotos/<code>.jpg: a plain generated portrait for every known employee. */
    private StubServer.Reply photo(StubServer.Req r) throws Exception {
        String code = r.path.substring("/EmployeePhotos/".length()).replaceAll("\\.jpg$", "");
        if (db.employee(code) == null) return StubServer.Reply.text(404, "text/plain", "No photo: " + code);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((code.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(30, 14, 36, 36);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new StubServer.Reply(200, "image/jpeg", out.toByteArray());
    }

    private static String hourMinute(String dateTime) {
        return dateTime.length() >= 16 ? dateTime.substring(11, 16) : "";
    }

    private static Date orderDate(JsonObject o) {
        return Store.date("dd-MMM-yyyy", str(o, "orderDate"));
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static final String HELP = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Help</title></head>\n"
            + "<body><h2>Sales app help</h2>\n"
            + "<h3>Signing in</h3><p>Enter your employee code, then the OTP sent to your registered mobile number, "
            + "and create a 4-digit PIN. Later, unlock the app with that PIN.</p>\n"
            + "<h3>Daily activity (DAR)</h3><p>Record each activity with its category, time, place and photos. "
            + "Entries can be edited until they are locked.</p>\n"
            + "<h3>Work plan</h3><p>Plan your activities for the coming days and mark them done.</p>\n"
            + "<h3>Orders and deposits</h3><p>Book orders for customers and record bank deposits of the amounts "
            + "collected.</p>\n"
            + "<h3>Tour bills</h3><p>Enter travel and allowances for each tour day and submit them for approval.</p>\n"
            + "</body></html>\n";
}
