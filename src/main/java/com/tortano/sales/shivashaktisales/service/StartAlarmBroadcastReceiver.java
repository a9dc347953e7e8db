package com.tortano.sales.shivashaktisales.service;

/**
 * The tracking alarm's receiver before Android 8 (EnterPinActivity.startService); same work as
 * MyAlarmReceiver.
 */
public class StartAlarmBroadcastReceiver extends MyAlarmReceiver {
}
