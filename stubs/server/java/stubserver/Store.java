package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's in-memory data, seeded from stubs/server/data/*.json (each file an object of named
 * collections; one file per area). Writes change it and show in later reads; nothing is written back to disk.
 * Also holds the sessions: token -> user id, and each token's csrf value.
 */
public class Store {
    private final JsonObject data = new JsonObject();
    private final Map<String, String> tokenUser = new HashMap<>();
    private final Map<String, String> tokenCsrf = new HashMap<>();
    private final Map<String, Long> tokenIssued = new HashMap<>();
    /** How long a token is good for; an older one is answered with 40005 until the app refreshes it. */
    private final long tokenTtlMs = Long.getLong("stubserver.tokenTtlMs", 2 * 60 * 60 * 1000L);

    Store(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) data.add(e.getKey(), e.getValue());
        }
    }

    /** A named collection (created empty when absent). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A named object (created empty when absent). */
    public synchronized JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The item of a collection whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Adds an item with the next free numeric "id" and returns it. */
    public synchronized JsonObject insert(String collection, JsonObject item) {
        int max = 0;
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) {
                try {
                    max = Math.max(max, o.get("id").getAsInt());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        item.addProperty("id", max + 1);
        list(collection).add(item);
        return item;
    }

    public synchronized boolean remove(String collection, String field, String value) {
        JsonArray a = list(collection);
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Starts a session for the user: a new token and csrf value. */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenUser.put(token, user.get("id").getAsString());
        tokenCsrf.put(token, UUID.randomUUID().toString().replace("-", ""));
        tokenIssued.put(token, System.currentTimeMillis());
        return token;
    }

    public synchronized void logout(String token) {
        tokenUser.remove(token);
        tokenCsrf.remove(token);
        tokenIssued.remove(token);
    }

    /** Lets a token run out (as time would), so that the app's refresh path is taken. */
    public synchronized void expire(String token) {
        tokenIssued.put(token, 0L);
    }

    synchronized boolean knownToken(String token) {
        return token != null && tokenUser.containsKey(token);
    }

    public synchronized String csrf(String token) {
        return tokenCsrf.get(token);
    }

    public synchronized String newCsrf(String token) {
        String c = UUID.randomUUID().toString().replace("-", "");
        tokenCsrf.put(token, c);
        return c;
    }

    /** The signed-in user of the request, from its token; 40003 without a token, 40004 with an unknown one. */
    public synchronized JsonObject user(Request req) throws Json.Fail {
        JsonObject u = userEvenExpired(req);
        if (System.currentTimeMillis() - tokenIssued.get(req.param("token")) > tokenTtlMs) throw new Json.Fail(40005, "token已过期");
        return u;
    }

    /** The user of a known token, also when it has run out (token/refresh, token login). */
    public synchronized JsonObject userEvenExpired(Request req) throws Json.Fail {
        String token = req.param("token");
        if (token == null || token.isEmpty()) throw new Json.Fail(40003, "请先登录");
        String id = tokenUser.get(token);
        if (id == null) throw new Json.Fail(40004, "登录已失效，请重新登录");
        return find("users", "id", id);
    }

    /** The signed-in user or null (for pages that also work signed out). */
    public synchronized JsonObject userOrNull(Request req) {
        String id = tokenUser.get(req.param("token", ""));
        return id == null ? null : find("users", "id", id);
    }

    public synchronized String userId(Request req) throws Json.Fail {
        return user(req).get("id").getAsString();
    }
}
