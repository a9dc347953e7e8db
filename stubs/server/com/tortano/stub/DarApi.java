package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static com.tortano.stub.Store.km;
import static com.tortano.stub.Store.obj;
import static com.tortano.stub.Store.one;
import static com.tortano.stub.Store.str;
import static com.tortano.stub.Store.time;

/**
 * Daily activity reports: the report, adding (with photos), editing and deleting entries, the entry permission and
 * its authorization by a manager; also the pick lists of the add flow (categories, sub-categories, time slots) and the
 * place search and reverse geocoding it uses, all from darmasters.json.
 * Besides the keys in Store's Javadoc, a dars entry keeps SrEcode, GcEcode and RecruitedMembers; a photo in listPics
 * keeps {PicID, picture (Base64), location, captureDate, latitude, longitude} and is served at /DarPhotos/TranId/PicID.png.
 * Authorizations made at run time: darauths {ecode, from, to ("dd-MMM-yyyy"), reason, by}.
 */
class DarApi {
    static final String DAY = "dd-MMM-yyyy";
    static final String PHOTOS = "https://api.sales.example/DarPhotos/";

    private final Store db;

    private DarApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        DarApi api = new DarApi(s.store);
        s.route("getDarReport", api::report);
        s.route("SaveDarActivity", api::save);
        s.route("uploadPicsToDAR", api::upload);
        s.route("updateDarActivity", api::update);
        s.route("deleteDarActivity", api::delete);
        s.route("getDAREntryPermission", api::permission);
        s.route("authorizeDAREntry", api::authorize);
        s.route("getDarworkCategories", api::categories);
        s.route("getDarworksubCategories", api::subCategories);
        s.route("getTimeGaps", api::timeGaps);
        s.route("getMyGroupList", api::groups);
        s.route("GeoLocationDetails", api::geolocation);
        s.route("placeSearch", api::placeSearch);
        s.route("placeDetails", api::placeDetails);
        s.routePrefix("/DarPhotos/", api::photo);
    }

    /** The employee's entries whose day lies in [fDate, tDate], in time order. */
    private JsonArray report(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        Date from = Store.date(DAY, r.p("fDate")), to = Store.date(DAY, r.p("tDate"));
        if (from == null || to == null) return reply;
        List<JsonObject> dars = db.rows("dars", "EmpCode", r.p("Ecode"));
        dars.sort(Comparator.comparing((JsonObject d) -> time(str(d, "FromDate"))));
        for (JsonObject d : dars) {
            Date day = Store.date(Store.DATE_TIME, str(d, "Date"));
            if (day == null || day.before(from) || day.after(to)) continue;
            JsonObject o = obj("TranId", str(d, "TranId"), "Date", str(d, "Date"), "FromDate", str(d, "FromDate"),
                    "ToDate", str(d, "ToDate"), "WorkGroup", str(d, "WorkGroup"), "WorkCategory", str(d, "WorkCategory"),
                    "DisplayHead", str(d, "WorkGroup") + "-->" + str(d, "WorkCategory"),
                    "WorkDescription", str(d, "WorkDescription"), "Location", str(d, "Location"),
                    "EditFlag", str(d, "EditFlag"), "Points", orZero(str(d, "Points")),
                    "Customers", orZero(str(d, "Customers")), "RecruitedMembers", orZero(str(d, "RecruitedMembers")),
                    "SRName", name(str(d, "SrEcode")), "GLName", name(str(d, "GcEcode")));
            JsonArray pics = new JsonArray();
            for (JsonElement e : pics(d)) {
                JsonObject p = e.getAsJsonObject();
                pics.add(obj("PicID", str(p, "PicID"), "picture", str(p, "picture"),
                        "pictureUrl", PHOTOS + str(d, "TranId") + "/" + str(p, "PicID") + ".png",
                        "location", str(p, "location"), "captureDate", str(p, "captureDate")));
            }
            o.add("listPics", pics);
            reply.add(o);
        }
        return reply;
    }

    /** A new entry; its TranId is the message of a Success reply. */
    private JsonArray save(StubServer.Req r) {
        String ecode = r.p("EmpCode");
        Date day = Store.date(DAY, r.p("Date"));
        String error = db.employee(ecode) == null ? "Unknown employee " + ecode : check(ecode, day, r);
        if (error != null) return one(obj("message", error, "status", "failed"));
        JsonObject d = obj("TranId", db.nextId("dars", "TranId"), "EmpCode", ecode, "EditFlag", "Y",
                "Points", r.p("Points"), "Customers", r.p("Cust"), "RecruitedMembers", r.p("personCount"),
                "SrEcode", r.p("SrEcode"), "GcEcode", r.p("GcEcode"));
        fill(d, day, r);
        d.add("listPics", new JsonArray());
        db.list("dars").add(d);
        return one(obj("message", str(d, "TranId"), "status", "Success"));
    }

    /** A photo of an entry of the sender's (the same PicID again replaces it). */
    private JsonArray upload(StubServer.Req r) {
        JsonObject d = db.row("dars", "TranId", r.p("DarTrnID"));
        if (d == null || !str(d, "EmpCode").equals(r.p("userid"))) return one(obj("status", "DAR entry not found"));
        if (decode(r.p("picture")) == null) return one(obj("status", "Invalid picture"));
        JsonArray pics = pics(d);
        for (Iterator<JsonElement> i = pics.iterator(); i.hasNext(); ) {
            if (str(i.next().getAsJsonObject(), "PicID").equals(r.p("PicID"))) i.remove();
        }
        pics.add(obj("PicID", r.p("PicID"), "picture", r.p("picture"), "location", r.p("location"),
                "captureDate", r.p("captureDate"), "latitude", r.p("latitude"), "longitude", r.p("longitude")));
        return one(obj("status", "success"));
    }

    private JsonObject update(StubServer.Req r) {
        JsonObject d = db.row("dars", "TranId", r.p("TranId"));
        Date day = Store.date(DAY, r.p("Date"));
        String error = d == null ? "Dar Activity Not Found" : "N".equalsIgnoreCase(str(d, "EditFlag"))
                ? "Dar Activity Is Locked" : check(str(d, "EmpCode"), day, r);
        if (error != null) return obj("Message", error);
        fill(d, day, r);
        return obj("Message", "Dar Activity Has Updated Successfully");
    }

    private JsonObject delete(StubServer.Req r) {
        JsonObject d = db.row("dars", "TranId", r.p("TranId"));
        if (d == null || !str(d, "EmpCode").equals(r.p("UserId"))) return obj("Message", "Dar Activity Not Found");
        if ("N".equalsIgnoreCase(str(d, "EditFlag"))) return obj("Message", "Dar Activity Is Locked");
        db.list("dars").remove(d);
        return obj("Message", "Dar Activity Has Deleted Successfully");
    }

    /** OK for the last three days, or a day a manager authorized. */
    private JsonObject permission(StubServer.Req r) {
        Date day = Store.date(DAY, r.p("date"));
        if (db.employee(r.p("ecode")) == null || day == null) return obj("status", "failed", "message", "Invalid request");
        return allowed(r.p("ecode"), day) ? obj("status", "Success", "message", "OK")
                : obj("status", "failed", "message", "DAR entry is not authorized for " + r.p("date"));
    }

    /** A manager (anyone above the employee) opens past days for DAR entry. */
    private JsonObject authorize(StubServer.Req r) {
        Date from = Store.date(DAY, r.p("from")), to = Store.date(DAY, r.p("to"));
        String error = r.p("reason").trim().isEmpty() ? "Reason is required"
                : from == null || to == null || from.after(to) ? "Invalid date range"
                : to.after(today()) ? "To date cannot be a future date"
                : !db.team(r.p("user_id")).contains(db.employee(r.p("ecode"))) ? r.p("ecode") + " is not in your team" : null;
        if (error != null) return obj("status", "failed", "message", error);
        db.list("darauths").add(obj("ecode", r.p("ecode"), "from", r.p("from"), "to", r.p("to"),
                "reason", r.p("reason"), "by", r.p("user_id")));
        return obj("status", "Success", "message", "DAR entry authorized from " + r.p("from") + " to " + r.p("to"));
    }

    /** The categories open to the employee's role ([""] for an unknown employee: no records). */
    private JsonObject categories(StubServer.Req r) {
        JsonArray names = new JsonArray();
        JsonObject e = db.employee(r.p("Ecode"));
        for (JsonObject c : masters("Categories")) {
            if (e != null && (!c.has("roles") || c.getAsJsonArray("roles").contains(e.get("Role")))) {
                names.add(str(c, "name"));
            }
        }
        if (names.size() == 0) names.add("");
        JsonObject reply = new JsonObject();
        reply.add("Categories", names);
        return reply;
    }

    private JsonObject subCategories(StubServer.Req r) {
        JsonArray subs = new JsonArray();
        for (JsonObject c : masters("Categories")) {
            if (str(c, "name").equalsIgnoreCase(r.p("workcat"))) subs = c.getAsJsonArray("subCategories").deepCopy();
        }
        if (subs.size() == 0) subs.add("");
        JsonObject reply = new JsonObject();
        reply.add("subCategories", subs);
        return reply;
    }

    /** Slots {Time "hh:mm AM", Number "HH.mm"} from first to last, every minutes. */
    private JsonArray timeGaps(StubServer.Req r) {
        JsonObject slots = db.object("darmasters").getAsJsonObject("TimeSlots");
        Calendar c = Calendar.getInstance();
        c.setTime(Store.date("HH:mm", str(slots, "first")));
        Date last = Store.date("HH:mm", str(slots, "last"));
        JsonArray reply = new JsonArray();
        for (; !c.getTime().after(last); c.add(Calendar.MINUTE, slots.get("minutes").getAsInt())) {
            reply.add(obj("Time", Store.format("hh:mm a", c.getTime()), "Number", Store.format("HH.mm", c.getTime())));
        }
        return reply;
    }

    /** The active, working group leaders in the employee's team (whose group a field meeting is with). */
    private JsonArray groups(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        for (JsonObject e : db.team(r.p("ecode"))) {
            if (str(e, "Role").equals("GL") && str(e, "UserStatus").equals("Active") && str(e, "WorkingStatus").equals("Working")) {
                reply.add(obj("status", "success", "empName", str(e, "EmpName"), "empdesig", str(e, "DesignName"),
                        "ecode", str(e, "EmpCode"), "empbranch", str(e, "branchCode"), "empProfilePic", Store.photo(str(e, "EmpCode"))));
            }
        }
        return reply.size() > 0 ? reply : one(obj("status", "No Data found"));
    }

    /** The known place nearest to lat/lng (the callers read the last element of a non-empty array). */
    private JsonArray geolocation(StubServer.Req r) {
        double lat = Store.num(obj("v", r.p("lat")), "v"), lng = Store.num(obj("v", r.p("lng")), "v");
        JsonObject best = null;
        for (JsonObject p : masters("Places")) {
            if (best == null || km(lat, lng, Store.num(p, "lat"), Store.num(p, "lng"))
                    < km(lat, lng, Store.num(best, "lat"), Store.num(best, "lng"))) {
                best = p;
            }
        }
        return one(obj("location", str(best, "village"), "village", str(best, "village"),
                "city", str(best, "city"), "state", str(best, "state")));
    }

    /** Places whose name or address contains q. */
    private JsonArray placeSearch(StubServer.Req r) {
        JsonArray reply = new JsonArray();
        String q = r.p("q").trim().toLowerCase();
        for (JsonObject p : masters("Places")) {
            if (!q.isEmpty() && (str(p, "name") + " " + str(p, "address")).toLowerCase().contains(q)) reply.add(place(p));
        }
        return reply;
    }

    private Object placeDetails(StubServer.Req r) {
        for (JsonObject p : masters("Places")) {
            if (str(p, "placeId").equals(r.p("placeId"))) return place(p);
        }
        return StubServer.Reply.text(404, "text/plain", "No such place: " + r.p("placeId"));
    }

    /** /DarPhotos/TranId/PicID.png: the stored picture. */
    private StubServer.Reply photo(StubServer.Req r) {
        String[] parts = r.path.substring("/DarPhotos/".length()).replace(".png", "").split("/");
        JsonObject d = parts.length == 2 ? db.row("dars", "TranId", parts[0]) : null;
        for (JsonElement e : d == null ? new JsonArray() : pics(d)) {
            byte[] bytes = decode(str(e.getAsJsonObject(), "picture"));
            if (str(e.getAsJsonObject(), "PicID").equals(parts[1]) && bytes != null) {
                return new StubServer.Reply(200, "image/png", bytes);
            }
        }
        return StubServer.Reply.text(404, "text/plain", "No such photo: " + r.path);
    }

    /** Why an entry of ecode with this day, times and description can't be stored, or null. */
    private String check(String ecode, Date day, StubServer.Req r) {
        String from = hourMinute(r.p("TimeFrom")), to = hourMinute(r.p("TimeTo"));
        if (day == null) return "Invalid date " + r.p("Date");
        if (!allowed(ecode, day)) return "DAR entry is not authorized for " + r.p("Date");
        if (from == null || to == null || from.compareTo(to) >= 0) return "To time must be after From time";
        return r.p("WorkDescription").trim().isEmpty() ? "Description is required" : null;
    }

    /** Stores the fields that both adding and editing send. */
    private static void fill(JsonObject d, Date day, StubServer.Req r) {
        String date = Store.format("dd-MM-yyyy", day);
        d.addProperty("Date", date + " 00:00:00");
        d.addProperty("FromDate", date + " " + hourMinute(r.p("TimeFrom")) + ":00");
        d.addProperty("ToDate", date + " " + hourMinute(r.p("TimeTo")) + ":00");
        d.addProperty("WorkGroup", r.p("Workgroup"));
        d.addProperty("WorkCategory", r.p("WorkCategory"));
        d.addProperty("WorkDescription", r.p("WorkDescription"));
        d.addProperty("Location", r.p("Location"));
    }

    private boolean allowed(String ecode, Date day) {
        Calendar limit = Calendar.getInstance();
        limit.setTime(today());
        limit.add(Calendar.DATE, -2);
        if (day.after(today())) return false;
        if (!day.before(limit.getTime())) return true;
        for (JsonObject a : db.rows("darauths", "ecode", ecode)) {
            if (!day.before(Store.date(DAY, str(a, "from"))) && !day.after(Store.date(DAY, str(a, "to")))) return true;
        }
        return false;
    }

    private static Date today() {
        return Store.date(DAY, Store.format(DAY, new Date()));
    }

    /** "9:30" or "09:30" as "09:30", or null. */
    private static String hourMinute(String time) {
        Date t = Store.date("H:mm", time);
        return t == null ? null : Store.format("HH:mm", t);
    }

    private String name(String code) {
        JsonObject e = db.employee(code);
        return e == null ? "" : str(e, "EmpName");
    }

    private static String orZero(String s) {
        return s.isEmpty() ? "0" : s;
    }

    private static JsonArray pics(JsonObject d) {
        if (!d.has("listPics")) d.add("listPics", new JsonArray());
        return d.getAsJsonArray("listPics");
    }

    private List<JsonObject> masters(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.object("darmasters").getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject place(JsonObject p) {
        JsonObject o = obj("placeId", str(p, "placeId"), "name", str(p, "name"), "address", str(p, "address"));
        o.addProperty("lat", Store.num(p, "lat"));
        o.addProperty("lng", Store.num(p, "lng"));
        return o;
    }

    private static byte[] decode(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
