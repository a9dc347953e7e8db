/*
 * Passes the network check on to Common.isNetworkAvaliable, giving callers a second name for it.
 */
package com.tortano.sales.shivashaktisales.common;

import android.content.Context;

public class ConnectionUtils {

    public static boolean isNetworkAvailable(Context context) {
        return Common.isNetworkAvaliable(context);
    }
}
