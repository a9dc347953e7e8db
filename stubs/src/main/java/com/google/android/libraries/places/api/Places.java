// Stand-in for the Places SDK (com.google.android.libraries.places:places), which no registry here serves and which
// needs Google's servers. Its client answers from the stub server's place data; see net/PlacesClient.java.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    // The stub server asks for no key; it is kept only to tell whether initialize() has run.
    private static String apiKey;

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
