// Stand-in for the legacy Firebase client (com.firebase:firebase-client-android), which needs Firebase's own
// servers. It keeps the same JSON tree on the project's stub server (GET/PUT <path>.json) and delivers child
// events on the main thread. Only the members the app calls.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Firebase {
    private static final String TAG = "Firebase";
    // One thread keeps the writes in the order they were made.
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();
    // Listeners of every instance in this process, by path, so a write through one reaches all of them.
    private static final Map<String, List<Registration>> LISTENERS = new HashMap<>();
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final AtomicLong SEQ = new AtomicLong(new Random().nextInt(Integer.MAX_VALUE));
    private static Handler main;

    private final String url;

    public Firebase(String url) {
        this.url = url.replaceAll("/+$", "");
    }

    public static void setAndroidContext(Context context) {
        main = new Handler(context.getMainLooper());
    }

    public Firebase child(String path) {
        return new Firebase(url + "/" + path.replaceAll("^/+", ""));
    }

    /** A new child whose 20-character key sorts in time order (8 characters of time, then a counter). */
    public Firebase push() {
        char[] key = new char[20];
        long time = System.currentTimeMillis();
        long n = SEQ.getAndIncrement();
        for (int i = 7; i >= 0; i--, time /= 64) {
            key[i] = KEY_CHARS.charAt((int) (time % 64));
        }
        for (int i = 19; i >= 8; i--, n /= 64) {
            key[i] = KEY_CHARS.charAt((int) (n % 64));
        }
        return child(new String(key));
    }

    public void setValue(Object value) {
        final String body = value instanceof Map ? new JSONObject((Map) value).toString() : JSONObject.quote(String.valueOf(value));
        NET.execute(() -> {
            try {
                request("PUT", body);
                Object stored = toJava(new JSONTokener(body).nextValue());
                int slash = url.lastIndexOf('/');
                List<Registration> regs;
                synchronized (LISTENERS) {
                    regs = new ArrayList<>(LISTENERS.getOrDefault(url.substring(0, slash), new ArrayList<>()));
                }
                for (Registration reg : regs) {
                    main.post(() -> reg.deliver(url.substring(slash + 1), stored));
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "setValue " + url, e);
            }
        });
    }

    /** Reports every child there is now, then every child written later through any instance. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        final Registration reg = new Registration(listener);
        synchronized (LISTENERS) {
            LISTENERS.computeIfAbsent(url, k -> new ArrayList<>()).add(reg);
        }
        NET.execute(() -> {
            try {
                Object tree = toJava(new JSONTokener(request("GET", null)).nextValue());
                if (tree instanceof Map) {
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) tree).entrySet()) {
                        main.post(() -> reg.deliver(e.getKey(), e.getValue()));
                    }
                }
            } catch (IOException | JSONException e) {
                main.post(() -> listener.onCancelled(new FirebaseError(e.toString())));
            }
        });
        return listener;
    }

    /** Stops reporting to the listener; children already posted are still delivered. */
    public void removeEventListener(ChildEventListener listener) {
        synchronized (LISTENERS) {
            List<Registration> regs = LISTENERS.get(url);
            if (regs != null) {
                regs.removeIf(reg -> reg.listener == listener);
            }
        }
    }

    private String request(String method, String body) throws IOException {
        // the root's REST address is "<host>/.json"
        HttpURLConnection c = (HttpURLConnection) new URL(url + (url.indexOf('/', 8) < 0 ? "/" : "") + ".json").openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() / 100 != 2) {
            throw new IOException(method + " " + url + ": HTTP " + c.getResponseCode());
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "null";
        }
    }

    /** JSON objects become maps sorted by key; JSON null becomes null. */
    private static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toJava(o.get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** One listener and the children it has been told of; used on the main thread only. */
    private static class Registration {
        final ChildEventListener listener;
        final TreeSet<String> seen = new TreeSet<>();

        Registration(ChildEventListener listener) {
            this.listener = listener;
        }

        void deliver(String key, Object value) {
            boolean added = seen.add(key);
            DataSnapshot snapshot = new DataSnapshot(key, value);
            if (added) {
                listener.onChildAdded(snapshot, seen.lower(key));
            } else {
                listener.onChildChanged(snapshot, seen.lower(key));
            }
        }
    }
}
