package com.tortano.sales.shivashaktisales.service;

/**
 * The tracking alarm's receiver on Android 8 and later (EnterPinActivity.startService); same work
 * as MyAlarmReceiver.
 */
public class MyAlarmJobReceiver extends MyAlarmReceiver {
}
