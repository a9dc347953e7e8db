package com.tortano.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's web service: HTTPS on 127.0.0.1:443, answering by path whatever the host.
 * State is loaded afresh from the data folder (System property stub.data) at each start and kept in memory.
 * Every request is recorded for the tests.
 */
public class StubServer {

    /** One endpoint: answers a recorded request with a JsonElement (sent as JSON) or a Reply. */
    public interface Api {
        Object answer(Req req) throws Exception;
    }

    /** A request as received: form fields, JSON-body keys and query parameters together in params. */
    public static class Req {
        public final String method, host, path, query, body;
        public final Map<String, String> params;
        final byte[] raw;
        final String type;
        public int status;
        public String reply;

        Req(String method, String host, String path, String query, String type, byte[] raw, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.type = type;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.params = params;
        }

        /** The value sent under key, or "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + params + " -> " + status;
        }
    }

    /** A reply with its own status and content type. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    final Store store;
    private final HttpsServer server;
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Api> byName = new HashMap<>();
    private final Map<String, Api> byPrefix = new LinkedHashMap<>();
    private final Map<String, Api> byHost = new HashMap<>();

    private StubServer(Store store, HttpsServer server) {
        this.store = store;
        this.server = server;
        CoreApi.register(this);
        ChatDb.register(this);
        DarApi.register(this);
        WorkPlanApi.register(this);
        OrdersApi.register(this);
        MoneyApi.register(this);
        TeamApi.register(this);
        ReportsApi.register(this);
        TrackingApi.register(this);
    }

    /** Starts the server with keystore, password and data folder from the stub.* System properties. */
    public static StubServer start() throws Exception {
        char[] pw = System.getProperty("stub.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/tls/server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        Store store = new Store(new File(System.getProperty("stub.data", "stubs/data")));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StubServer stub = new StubServer(store, https);
        https.createContext("/", stub::exchange);
        https.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server on https://127.0.0.1:443 (data: " + System.getProperty("stub.data", "stubs/data") + ")");
        Thread.currentThread().join();
    }

    /** Every request received so far, oldest first. */
    public List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request whose path ends with pathSuffix, or null. */
    public Req last(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathSuffix)) return requests.get(i);
        }
        return null;
    }

    /** The server's state (see Store), for tests to read or change. */
    public Store store() {
        return store;
    }

    /** Serves requests whose last path segment is name (any case), e.g. "getEmployeeProfile". */
    void route(String name, Api api) {
        byName.put(name.toLowerCase(), api);
    }

    /** Serves every request whose path starts with prefix. */
    void routePrefix(String prefix, Api api) {
        byPrefix.put(prefix, api);
    }

    /** Serves every request to host. */
    void routeHost(String host, Api api) {
        byHost.put(host, api);
    }

    private Api find(String host, String path) {
        if (byHost.containsKey(host)) return byHost.get(host);
        for (Map.Entry<String, Api> e : byPrefix.entrySet()) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return byName.get(path.substring(path.lastIndexOf('/') + 1).toLowerCase());
    }

    private void exchange(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query, params);
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                    }
                } catch (RuntimeException notJson) {
                    // a body that only looks like JSON stays in body
                }
            } else if (type == null || type.contains("urlencoded")) {
                parseForm(text, params);
            }
            Req req = new Req(ex.getRequestMethod(), host, path, query, type, raw, params);
            requests.add(req);
            Reply reply;
            Api api = find(host, path);
            if (api == null) {
                reply = Reply.text(404, "text/plain", "No such endpoint: " + path);
            } else {
                Object answer = api.answer(req);
                reply = answer instanceof Reply ? (Reply) answer
                        : Reply.text(200, "application/json; charset=utf-8", String.valueOf(answer));
            }
            req.status = reply.status;
            if (reply.type.startsWith("text") || reply.type.contains("json")) {
                req.reply = new String(reply.bytes, StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of an x-www-form-urlencoded text (also a query; "&&" allowed) to params. */
    static void parseForm(String text, Map<String, String> params) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
