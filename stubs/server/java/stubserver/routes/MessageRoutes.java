/*
 * Registers message routes on the stub server, all reading and writing the store's msg_messages
 * list, with the notice_ads list used only for the summary. Each user's messages are filtered by
 * type (0 means all), sorted newest first by dateline, and served in pages of 10. Mark-read and
 * delete pass the comma-separated ids through own, which fails when no id is given or none belongs
 * to the caller. The summary pairs the ads whose end_time has not passed with the unread order
 * messages. The privacy page is read from the app's bundled assets and fails when that file is
 * missing.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.ExerciseRoutes.Kit;

/**
 * Area 10: the message centre (summary with the current notice ads and the unread order messages, reminder and
 * order message lists, mark read, delete) and the old message list of the news screen. Message types: 1 system,
 * 2 reminder, 3 order. Seed: data/message.json; the notice ads are the main area's (data/main.json notice_ads). Also the
 * privacy policy page the web container opens from the splash screen.
 */
public class MessageRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer s) {
        Store db = s.store;
        Kit.normalize(db.list("msg_messages"));

        s.get("message/index_app", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray ads = new JsonArray();
            for (JsonObject a : activeAds(db)) ads.add(Kit.o("title", Kit.s(a, "title")));
            JsonArray orders = new JsonArray();
            for (JsonObject m : messages(db, uid, 3)) if ("0".equals(Kit.s(m, "status"))) orders.add(item(m));
            return Json.ok(Kit.o("ads", ads, "order_message", orders));
        }));
        s.get("message/get_superman_remind", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray out = new JsonArray();
            for (JsonObject m : Kit.page(messages(db, uid, 2), req.intParam("page", 1), 10)) out.add(item(m));
            return Json.ok(out);
        }));
        s.get("message/get_order_messages", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray out = new JsonArray();
            for (JsonObject m : Kit.page(messages(db, uid, 3), req.intParam("page", 1), 10)) out.add(item(m));
            return Json.ok(out);
        }));
        s.get("message", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray out = new JsonArray();
            for (JsonObject m : Kit.page(messages(db, uid, 0), req.intParam("page", 1), 10)) {
                out.add(Kit.o("id", Kit.s(m, "id"), "message", Kit.s(m, "message"), "dateline", Kit.fmt(Kit.l(m, "dateline"), "yyyy-MM-dd HH:mm:ss"),
                        "status", Kit.n(m, "status"), "type", Kit.n(m, "type")));
            }
            return Json.ok(out);
        }));
        s.post("message/set_readed", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> own = own(db, uid, req.param("id"));
            for (JsonObject m : own) m.addProperty("status", "1");
            return Json.ok(new JsonObject());
        }));
        s.post("message/delete", Kit.sync(db, req -> {
            String uid = db.userId(req);
            for (JsonObject m : own(db, uid, req.param("id"))) db.remove("msg_messages", "id", Kit.s(m, "id"));
            return Json.ok(new JsonObject());
        }));

        // the privacy policy the splash screen opens in the web container: the same document the app ships for offline use
        s.get("privacy-policy.html", req -> {
            File f = new File(System.getProperty("stubserver.dir", "stubs/server"), "../../src/main/assets/officialDocument/隐私保护政策.html");
            if (!f.isFile()) throw new Json.Fail(40002, "页面不存在");
            return new StubServer.Html(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        });
    }

    /** Adds a message for the user (type 1 system, 2 reminder, 3 order), unread. */
    static void addMessage(Store db, String uid, int type, String text) {
        db.insert("msg_messages", Kit.o("user_id", Integer.parseInt(uid), "type", type, "message", text, "dateline", Kit.now(), "status", "0"));
    }

    /** The user's messages of one type (0 all), newest first. */
    static List<JsonObject> messages(Store db, String uid, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Kit.where(db, "msg_messages", "user_id", uid)) if (type == 0 || Kit.n(m, "type") == type) out.add(m);
        out.sort(Comparator.comparingLong((JsonObject m) -> Kit.l(m, "dateline")).reversed());
        return out;
    }

    static JsonObject item(JsonObject m) {
        return Kit.o("id", Kit.s(m, "id"), "message", Kit.s(m, "message"), "dateline", Kit.fmt(Kit.l(m, "dateline"), "yyyy-MM-dd HH:mm:ss"),
                "status", Kit.s(m, "status"), "checked", false);
    }

    /** The user's own messages among comma-separated ids; refused when none is given or none is the user's. */
    static List<JsonObject> own(Store db, String uid, String ids) throws Json.Fail {
        List<String> list = Kit.ids(ids);
        if (list.isEmpty()) throw new Json.Fail(40002, "请选择消息");
        List<JsonObject> out = new ArrayList<>();
        for (String id : list) {
            JsonObject m = db.find("msg_messages", "id", id);
            if (m != null && Kit.s(m, "user_id").equals(uid)) out.add(m);
        }
        if (out.isEmpty()) throw new Json.Fail(40002, "消息不存在");
        return out;
    }

    /** The notice ads not yet ended (the ads list of the main area, data/main.json notice_ads), latest end first. */
    static List<JsonObject> activeAds(Store db) {
        String now = Kit.fmt(Kit.now(), "yyyy-MM-dd HH:mm:ss");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Kit.all(db, "notice_ads")) if (Kit.s(a, "end_time").compareTo(now) >= 0) out.add(a);
        out.sort(Comparator.comparing((JsonObject a) -> Kit.s(a, "end_time")).reversed());
        return out;
    }
}
