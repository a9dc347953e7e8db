/*
 * Each alarm takes a synchronous last-known-location reading and writes it as one locationDetails
 * row, together with a local timestamp, the time zone ID and the provider state. It then saves the
 * same time and coordinates as the last poll.
 */
package com.tortano.sales.shivashaktisales.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortano.sales.shivashaktisales.DatabaseHandler;
import com.tortano.sales.shivashaktisales.common.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fired by the repeating 5-minute tracking alarm: stores the device's current position in the
 * local locationDetails table and records it as the last poll.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GPSTracker gps = new GPSTracker(context);
        // With no fix these become "0.0", so both the stored row and the last poll can read
        // "0.0,0.0".
        String latitude = String.valueOf(gps.latitude);
        String longitude = String.valueOf(gps.longitude);
        String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        Log.d("MyAlarmReceiver", "location poll " + latitude + "," + longitude + " at " + dateTime);
        // The ON/OFF flag reports whether a provider was enabled, not whether a fix was actually
        // found.
        new DatabaseHandler(context).addLocationDetails(latitude, longitude, dateTime,
                TimeZone.getDefault().getID(), "", Common.employeeCode(context),
                gps.getIsGPSTrackingEnabled() ? "ON" : "OFF");
        Common.setLastPoll(context, dateTime, latitude + "," + longitude);
    }
}
