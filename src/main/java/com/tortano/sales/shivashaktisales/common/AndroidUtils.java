/*
 * Lazily created single instance that answers whether the network is available by delegating to
 * Common.
 */
package com.tortano.sales.shivashaktisales.common;

import android.content.Context;

public class AndroidUtils {

    private static AndroidUtils instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AndroidUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidUtils();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        return Common.isNetworkAvaliable(context);
    }
}
