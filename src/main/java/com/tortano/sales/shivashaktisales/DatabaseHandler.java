/*
 * Stores notifications, location samples and cell-network records for the app in one SQLite
 * database. Each public method opens the database through the helper, runs one insert, query or
 * delete, and maps cursor rows by column position onto model objects, so the readers depend on the
 * column order in the table definitions. The notifications and locationDetails tables come from
 * onCreate on a fresh install or from onUpgrade on a version-1 database. The networkDetails table
 * is created just before its own inserts. Some methods close the database when they finish, while
 * others leave it open for the next caller.
 */
package com.tortano.sales.shivashaktisales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tortano.sales.shivashaktisales.model.LocationDetails;
import com.tortano.sales.shivashaktisales.model.LocationModel;
import com.tortano.sales.shivashaktisales.model.Notification;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "NotificationsManager";

    // Notifications table name
    private static final String TABLE_NOTIFICATIONS = "notifications";
    /**
     * IF NOT EXISTS lets both onCreate and onUpgrade run this string without failing on an
     * existing table. The column order here is the order getLocationDetails and
     * getAllLocationDetails read, from index 0 (id) to index 7 (gps_status).
     */
    String locationDetails = "CREATE TABLE IF NOT EXISTS locationDetails(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "latitude TEXT," +
            "longitude TEXT," +
            "date_time TEXT," +
            "timezone TEXT," +
            "location TEXT," +
            "user_id TEXT," +
            "gps_status TEXT" +
            ");";

    // Notifications table column names
    private static final String KEY_ID = "id";
    private static final String KEY_Header = "header";
    private static final String KEY_DESC = "desc";
    private static final String KEY_Datetime="date";
    private static final String KEY_Status="status";
    /**
     * Only addNetworkDetails runs this, once before every insert. IF NOT EXISTS makes every run
     * after the first do nothing.
     */
    String networkDetails = "CREATE TABLE IF NOT EXISTS networkDetails(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cell_id INTEGER," +
            "area_code INTEGER," +
            "date_time TEXT," +
            "timezone TEXT," +
            "user_id TEXT, " +
            "status TEXT" +
            ");";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id has no AUTOINCREMENT, so addContact must supply it, and a repeated id makes the
        // insert fail. The physical order is id, header, desc, status, date, which is why
        // getAllNotifications reads status at index 3 and the date at index 4.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_Header + " TEXT,"
                + KEY_DESC + " TEXT," + KEY_Status + " TEXT," + KEY_Datetime + " DATETIME" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
        // A fresh install already starts at version 2 and never reaches onUpgrade, so the location
        // table must be created here as well.
        db.execSQL(locationDetails);
        Log.d("Databaseoperations", "oncreate calling");
        Log.d("database", "table created sucessfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Databaseoperations", "oldversion" + oldVersion);
        Log.d("Databaseoperations", "newversion" + newVersion);
        Log.d("Databaseoperations", "onupgrade calling");
        // Version-1 databases have only the notifications table. For example, oldVersion 1 and
        // newVersion 2 pass this check and gain locationDetails, while a database already at 2
        // skips it.
        if (oldVersion < 2) {
            db.execSQL(locationDetails);
        }
    }

    /**
     * All CRUD Operations
     */

    // Adding new notification
    void addContact(Notification notification) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id comes from the notification rather than from SQLite. checkRecord looks up this
        // same id value.
        values.put(KEY_ID, notification.getNotificationID());
        values.put(KEY_Header, notification.getheader());
        values.put(KEY_DESC, notification.getdesc());
        values.put(KEY_Status, notification.getStatus());
        values.put(KEY_Datetime, notification.getDatetime());
        // Inserting Row
        db.insert(TABLE_NOTIFICATIONS, null, values);
        Log.d("database", "Inserted data sucessfully");
        db.close(); // Closing database connection
    }
    /**
     * The method returns true whatever insert reports, because the row id (or -1 on failure) from
     * db.insert is discarded. The database is left open.
     */
    public boolean addLocationDetails(String latitude, String longitude,String date_time,
                                      String timezone, String location, String userId, String gpsStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("date_time", date_time);
        values.put("timezone", timezone);
        values.put("location", location);
        values.put("user_id", userId);
        values.put("gps_status", gpsStatus);
        db.insert("locationDetails", null, values);
        Log.d("DatabaseOperations", "created location details");
        return true;
    }
    public boolean addNetworkDetails(int cell_id, int area_code, String date_time, String timezone,
                                     String userId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cell_id", cell_id);
        values.put("area_code", area_code);
        values.put("date_time", date_time);
        values.put("timezone", timezone);
        values.put("user_id", userId);
        values.put("status", status);
        // Creating the table right before the insert lets this method work on databases whose
        // onCreate and onUpgrade never made networkDetails.
        db.execSQL(networkDetails);
        db.insert("networkDetails", null, values);
        Log.d("DatabaseOperations", "added network details");
        return true;
    }
    // Getting up to 20 stored locations
    public List<LocationDetails> getLocationDetails() {
        Log.d("Databaseoperations", "cmg");
        List<LocationDetails> locationList = new ArrayList<LocationDetails>();
        // Select All Query
        String selectQuery = "SELECT * FROM locationDetails LIMIT 20";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("Databaseoperations", "after query");
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            Log.d("Databaseoperations", "move to first");
            do {
                LocationDetails locationDetails = new LocationDetails();
                // The INTEGER id is read as text and parsed back to an int. Indexes 1–7 follow the
                // column order of the locationDetails definition.
                locationDetails.setLocation_id(Integer.parseInt(cursor.getString(0)));

                locationDetails.setLattitude(cursor.getString(1));
                locationDetails.setLongitude(cursor.getString(2));
                locationDetails.setDate_time(cursor.getString(3));
                locationDetails.setTimezone(cursor.getString(4));
                locationDetails.setLocation(cursor.getString(5));
                locationDetails.setUserid(cursor.getString(6));
                locationDetails.setGpsstatus(cursor.getString(7));
                // Adding Locations to list
                locationList.add(locationDetails);
            } while (cursor.moveToNext());
        }
        Log.d("Databaseoperations", "location list:" + locationList);
        // Only the cursor is closed here; the database stays open.
        cursor.close();
        return locationList;
    }
    public void deleteLocationDetail(int location_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int is concatenated into the SQL, so an id of 5 produces "DELETE FROM
        // locationDetails WHERE id == 5". In SQLite, == is plain equality.
        db.execSQL("DELETE FROM locationDetails WHERE id == " + location_id);
        db.close();
    }

    public List<LocationModel> getAllLocationDetails() {
        Log.d("Databaseoperations", "cmg");
        List<LocationModel> locationList = new ArrayList<LocationModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM locationDetails order by id ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("Databaseoperations", "after query");
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            Log.d("Databaseoperations", "move to first");
            do {
                LocationModel locationDetails = new LocationModel();
                locationDetails.setLocation_id(Integer.parseInt(cursor.getString(0)));
                locationDetails.setLattitude(cursor.getString(1));
                locationDetails.setLongitude(cursor.getString(2));
                locationDetails.setDate_time(cursor.getString(3));
                locationDetails.setTimezone(cursor.getString(4));
                locationDetails.setLocation(cursor.getString(5));
                locationDetails.setUserid(cursor.getString(6));
                locationDetails.setGpsstatus(cursor.getString(7));
                // The created date is filled from the same date_time column (index 3) as
                // setDate_time.
                locationDetails.setCreatedDate(cursor.getString(3));

                // Adding Locations to list
                locationList.add(locationDetails);
            } while (cursor.moveToNext());
        }
        Log.d("Databaseoperations", "location list:" + locationList);
        cursor.close();
        db.close();
        return locationList;
    }
    public List<Notification> getAllNotifications() {
        List<Notification> notificationList = new ArrayList<Notification>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS+" ORDER BY date DESC";

        // A writable handle is used here even though the method only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Notification contact = new Notification();
                contact.setNotificationID(Integer.parseInt(cursor.getString(0)));
                contact.setheader(cursor.getString(1));
                contact.setdesc(cursor.getString(2));
                contact.setStatus(cursor.getString(3));
                contact.setDatetime(cursor.getString(4));
                // Adding notification to list
                notificationList.add(contact);
            } while (cursor.moveToNext());
        }

        // The cursor is closed but the database is left open.
        cursor.close();
        // return notification list
        Log.d("msg","get all notifications");
        return notificationList;
    }
    // Deleting notifications older than seven days
    public void deleteContact() {
        SQLiteDatabase db = this.getWritableDatabase();

        // date('now','-7 day') yields the UTC calendar date seven days back as text. Rows whose
        // date compares at or below that value are removed. A value on the cutoff day that also
        // carries a time sorts after the bare date, so it is kept.
        db.execSQL("DELETE FROM " + TABLE_NOTIFICATIONS + " WHERE " +
                KEY_Datetime+ " <= date('now','-7 day')");
        db.close();
    }
    // Getting notifications count
    public int getContactsCount() {
        // The count comes from loading every notification row and asking the cursor how many it
        // holds, not from a COUNT query.
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return count;
    }
    public boolean checkRecord(int nid)
    {
        // nid is concatenated into the query. The method reports whether any notification already
        // has that id.
        String selectString = "SELECT  * FROM " + TABLE_NOTIFICATIONS +" WHERE " + KEY_ID + " == " + nid;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        // An empty cursor means the id is unused. Both the cursor and the database are closed on
        // this path as well as on the found path.
        if(cursor.getCount() <= 0){
            cursor.close();
            db.close();
            return false;
        }
        cursor.close();
        db.close();
        return true;
    }
    public void clearTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Every notification row is removed, but the table itself and the location and network
        // tables stay as they are.
        String clearDBQuery = "delete from "+TABLE_NOTIFICATIONS;
        db.execSQL(clearDBQuery);
        db.close();
    }

}
