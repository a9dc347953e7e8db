package com.tortano.stub;

import com.google.gson.JsonObject;

import java.util.UUID;

import static com.tortano.stub.Store.str;

/**
 * The location library's tracking service (api.tracking.example): OAuth 2 client-credentials tokens for the
 * clients in tracking-clients ({clientId, clientSecret, enableRequestPermissionIfMissing}) and each client's
 * profile. Tokens granted (tracking-tokens: token -> clientId) and devices seen (a client's "devices":
 * device id -> name) are kept at run time.
 */
class TrackingApi {
    private final Store db;

    private TrackingApi(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        TrackingApi api = new TrackingApi(s.store);
        s.routeHost("api.tracking.example", api::answer);
    }

    private Object answer(StubServer.Req r) {
        if (r.path.equals("/oauth/token") && r.method.equals("POST")) return token(r);
        if (r.path.equals("/api/v1/profile")) return profile(r);
        return StubServer.Reply.text(404, "text/plain", "No such endpoint: " + r.path);
    }

    /** A new token for a known client id with its secret; 401 for wrong credentials, 400 for another grant. */
    private Object token(StubServer.Req r) {
        if (!r.p("grant_type").equals("client_credentials")) return error(400, "unsupported_grant_type");
        JsonObject client = db.row("tracking-clients", "clientId", r.p("client_id"));
        if (client == null || !str(client, "clientSecret").equals(r.p("client_secret"))) {
            return error(401, "invalid_client");
        }
        String token = UUID.randomUUID().toString();
        db.object("tracking-tokens").addProperty(token, r.p("client_id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        return reply;
    }

    /** The settings of the token's client; records the device. 401 for an unknown token. */
    private Object profile(StubServer.Req r) {
        String clientId = str(db.object("tracking-tokens"), r.p("access_token"));
        JsonObject client = clientId.isEmpty() ? null : db.row("tracking-clients", "clientId", clientId);
        if (client == null) return error(401, "invalid_token");
        if (!client.has("devices")) client.add("devices", new JsonObject());
        client.getAsJsonObject("devices").addProperty(r.p("device_id"), r.p("device_name"));
        JsonObject reply = new JsonObject();
        reply.add("enableRequestPermissionIfMissing", client.get("enableRequestPermissionIfMissing"));
        return reply;
    }

    private static StubServer.Reply error(int status, String error) {
        return StubServer.Reply.text(status, "application/json; charset=utf-8", "{\"error\":\"" + error + "\"}");
    }
}
