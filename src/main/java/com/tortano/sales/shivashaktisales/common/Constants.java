/*
 * Holds a mutable, process-wide flag that screens share through a static field.
 */
package com.tortano.sales.shivashaktisales.common;

public class Constants {

    // Set by DashboardActivity.enableAutoStart.
    public static boolean AUTO_START = false;
}
