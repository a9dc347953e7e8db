/*
 * Sends a JSON body by HTTP POST and returns the reply text. It blocks the calling thread for up
 * to 60 seconds to connect and 60 seconds per read. getInstance lazily creates one shared instance
 * under the class lock. The instance keeps no fields, so concurrent callers each open their own
 * connection.
 */
package com.tortano.sales.shivashaktisales.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking JSON POST for callers that run on their own worker thread.
 */
public class WebserviceFactory {

    private static WebserviceFactory instance;

    public static synchronized WebserviceFactory getInstance() {
        if (instance == null) {
            instance = new WebserviceFactory();
        }
        return instance;
    }

    /**
     * Posts jsonBody to url and gives the reply body, or null when the request fails or the
     * server answers with an error status.
     */
    public String getLoginResponse(String url, String jsonBody, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes("UTF-8"));
            }
            // Any status outside 200–299 gives null: for example, 404 / 100 is 4, while 201 / 100
            // is 2 and passes.
            if (connection.getResponseCode() / 100 != 2) {
                Log.e("WebserviceFactory", "HTTP " + connection.getResponseCode() + " from " + url);
                return null;
            }
            StringBuilder response = new StringBuilder();
            // Reads the body as UTF-8, one line at a time.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append('\n');
                }
            }
            // trim drops the newline appended after the last line, along with any other leading or
            // trailing whitespace.
            return response.toString().trim();
        } catch (Exception e) {
            // Malformed URLs, timeouts and I/O errors all end here and return null, so the return
            // value cannot tell these failures apart.
            Log.e("WebserviceFactory", "request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
