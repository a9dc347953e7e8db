package com.tortano.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat database on host chatdb.example, a JSON tree (seed: chatdb.json) read and written by path:
 * GET &lt;path&gt;.json gives the subtree (null if absent), PUT replaces it, PATCH merges (keys may be paths),
 * POST adds a child under a new time-ordered key and answers {"name": key}, DELETE removes it.
 * Any other path is a file of the image store, /&lt;bucket&gt;/&lt;path&gt; (chat pictures: /chatstore.example/images/&lt;name&gt;),
 * kept as bytes (PUT or POST) and served back (GET).
 */
class ChatDb {
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final JsonObject root;
    private final Map<String, StubServer.Reply> files = new HashMap<>();
    private long lastTime;
    private long counter;

    private ChatDb(Store db) {
        root = db.object("chatdb");
    }

    static void register(StubServer s) {
        s.routeHost("chatdb.example", new ChatDb(s.store)::answer);
    }

    private synchronized Object answer(StubServer.Req r) {
        if (!r.path.endsWith(".json")) {
            if (r.method.equals("GET")) {
                StubServer.Reply file = files.get(r.path);
                return file != null ? file : StubServer.Reply.text(404, "text/plain", "No such file: " + r.path);
            }
            files.put(r.path, new StubServer.Reply(200, r.type == null ? "application/octet-stream" : r.type, r.raw));
            return Store.obj("name", r.path.substring(1));
        }
        List<String> keys = keys(r.path.substring(0, r.path.length() - ".json".length()));
        switch (r.method) {
            case "GET":
                return get(keys);
            case "PUT":
                JsonElement value = JsonParser.parseString(r.body);
                set(keys, value);
                return value;
            case "PATCH":
                JsonObject changes = JsonParser.parseString(r.body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
                    List<String> path = new ArrayList<>(keys);
                    path.addAll(keys(c.getKey()));
                    set(path, c.getValue());
                }
                return changes;
            case "POST":
                String key = newKey();
                keys.add(key);
                set(keys, JsonParser.parseString(r.body));
                return Store.obj("name", key);
            case "DELETE":
                set(keys, JsonNull.INSTANCE);
                return JsonNull.INSTANCE;
            default:
                return StubServer.Reply.text(405, "text/plain", "Method not allowed: " + r.method);
        }
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private JsonElement get(List<String> keys) {
        JsonElement node = root;
        for (String k : keys) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(k) : null;
            if (node == null) return JsonNull.INSTANCE;
        }
        return node.isJsonObject() && node.getAsJsonObject().size() == 0 ? JsonNull.INSTANCE : node;
    }

    /** Puts value at keys, making the objects on the way; null removes the node and any parent left empty. */
    private void set(List<String> keys, JsonElement value) {
        if (keys.isEmpty()) {
            for (String k : new ArrayList<>(root.keySet())) root.remove(k);
            if (value.isJsonObject()) value.getAsJsonObject().entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String k : keys.subList(0, keys.size() - 1)) {
            parents.add(node);
            JsonElement child = node.get(k);
            if (child == null || !child.isJsonObject()) {
                if (value.isJsonNull()) return;
                child = new JsonObject();
                node.add(k, child);
            }
            node = child.getAsJsonObject();
        }
        String last = keys.get(keys.size() - 1);
        if (!value.isJsonNull()) {
            node.add(last, value);
            return;
        }
        node.remove(last);
        for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
            parents.get(i).remove(keys.get(i));
            node = parents.get(i);
        }
    }

    /** A 20-character key that sorts in creation order, like the chat database's own push keys. */
    private String newKey() {
        long now = Math.max(System.currentTimeMillis(), lastTime);
        counter = now == lastTime ? counter + 1 : 0;
        lastTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = KEY_CHARS.charAt((int) (now % 64));
        long c = counter;
        for (int i = 19; i >= 8; i--, c /= 64) key[i] = KEY_CHARS.charAt((int) (c % 64));
        return new String(key);
    }
}
