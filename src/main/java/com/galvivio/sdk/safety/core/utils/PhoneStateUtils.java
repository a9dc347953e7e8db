package com.galvivio.sdk.safety.core.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the data network type while tracking runs, so each tracked fix is stored with it.
 */
public final class PhoneStateUtils {

    private static PhoneStateListener listener;
    private static Integer networkType;

    private PhoneStateUtils() {
    }

    public static void listen(Context context) {
        if (listener != null) {
            return;
        }
        listener = new PhoneStateListener() {
            @Override
            public void onDataConnectionStateChanged(int state, int type) {
                networkType = type;
            }
        };
        telephony(context).listen(listener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    public static void stopListen(Context context) {
        if (listener == null) {
            return;
        }
        telephony(context).listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        networkType = null;
    }

    /** The last data network type heard (a TelephonyManager.NETWORK_TYPE_* value), or null. */
    public static Integer getNetworkType() {
        return networkType;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
