package com.tortano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's state: every *.json file of the data folder, parsed afresh at each start and kept under its file
 * name (employees.json as "employees"). Endpoints read and change these trees in place.
 * <ul>
 * <li>employees: the profile keys that getEmployeeProfile returns (without profilePic, which is built from EmpCode)
 * plus ReportsTo (the manager's EmpCode, "" at the top) and Password.</li>
 * <li>dars: daily activity entries {TranId, EmpCode, Date, FromDate, ToDate ("dd-MM-yyyy HH:mm:ss"), WorkGroup,
 * WorkCategory, WorkDescription, Location, Points, Customers, EditFlag, listPics}.</li>
 * <li>orders: booked orders {OrderNo, empCode, compCode, branchCode, finYear, docMonth ("MMMyyyy"), orderDate
 * ("dd-MMM-yyyy"), OrderAmt, OrderPoints, custName, mobileNo, address, orderStatus, SaleProducts}.</li>
 * <li>notifications: {ID, ecode, submiteddate, header, content, NtfStatus ("Unread" | "Read")}.</li>
 * <li>apps: {AppID, appcode}; otps (made at run time): ecode -> {OTP, receivertype, receiverdetails}.</li>
 * <li>chatdb: the chat database tree.</li>
 * </ul>
 */
public class Store {
    static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";
    static final String PHOTOS = "https://employee-photos.example/EmployeePhotos/";

    private final Map<String, JsonElement> data = new HashMap<>();

    Store(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("No data folder: " + dir.getAbsolutePath());
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            data.put(f.getName().replaceAll("\\.json$", ""), JsonParser.parseString(text));
        }
    }

    /** The list stored under name (made empty when absent). */
    public synchronized JsonArray list(String name) {
        return data.computeIfAbsent(name, k -> new JsonArray()).getAsJsonArray();
    }

    /** The object stored under name (made empty when absent). */
    public synchronized JsonObject object(String name) {
        return data.computeIfAbsent(name, k -> new JsonObject()).getAsJsonObject();
    }

    /** The elements of list name whose key equals value. */
    public List<JsonObject> rows(String name, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (str(e.getAsJsonObject(), key).equals(value)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first element of list name whose key equals value, or null. */
    public JsonObject row(String name, String key, String value) {
        List<JsonObject> rows = rows(name, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject employee(String code) {
        return code.isEmpty() ? null : row("employees", "EmpCode", code);
    }

    /** Everyone below code in the reporting tree, level by level. */
    public List<JsonObject> team(String code) {
        List<JsonObject> team = new ArrayList<>();
        List<String> bosses = new ArrayList<>();
        bosses.add(code);
        for (int i = 0; i < bosses.size(); i++) {
            for (JsonObject e : rows("employees", "ReportsTo", bosses.get(i))) {
                if (!bosses.contains(str(e, "EmpCode"))) {
                    team.add(e);
                    bosses.add(str(e, "EmpCode"));
                }
            }
        }
        return team;
    }

    /** Next numeric id for key in list name (largest so far + 1). */
    public String nextId(String name, String key) {
        long max = 0;
        for (JsonElement e : list(name)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException notNumber) {
                // ids of another form do not count
            }
        }
        return String.valueOf(max + 1);
    }

    static String photo(String code) {
        return PHOTOS + code + ".jpg";
    }

    /** The value of key as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as text, without ".0" when whole. */
    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ENGLISH, "%.2f", d);
    }

    /** text parsed with pattern (English names), or null. */
    static Date date(String pattern, String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
            f.setLenient(false);
            return f.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** A "dd-MM-yyyy HH:mm:ss" stamp as a Date, the epoch when it does not parse (it sorts first). */
    static Date time(String dateTime) {
        Date d = date(DATE_TIME, dateTime);
        return d == null ? new Date(0) : d;
    }

    /** Great-circle distance between two points, km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2), dLo = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Great-circle distance between two tracked points (Latitude, Longitude), km. */
    static double km(JsonObject a, JsonObject b) {
        return km(num(a, "Latitude"), num(a, "Longitude"), num(b, "Latitude"), num(b, "Longitude"));
    }

    /** A reply array holding e alone. */
    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }
}
