package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Recreation / FM endpoints (mobile/heart/*: banners, FM albums and recommended tracks, quizzes, meditations,
 * articles and their hit counts, the FM categories) and the Ximalaya open-API stand-in's paths
 * (xmly/albums/get_batch, xmly/albums/browse, xmly/tracks/get_batch; see the SDK stand-in's CommonRequest).
 * Seed data: data/fm.json.
 */
public class FmRoutes implements StubServer.Routes {
    /** Tracks per page of xmly/albums/browse. */
    static final int TRACK_PAGE_SIZE = 20;
    /** Albums per page of xmly/albums/get_batch. */
    static final int ALBUM_PAGE_SIZE = 20;

    @Override
    public void register(StubServer s) {
        Store db = s.store;

        s.get("mobile/heart/fm_detail", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("fm_categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("title", c.get("title").getAsString());
                JsonArray albums = new JsonArray();
                for (JsonElement id : c.getAsJsonArray("album_ids")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("album_id", id.getAsString());
                    albums.add(a);
                }
                o.add("album", albums);
                data.add(o);
            }
            return Json.ok(data);
        });
        s.get("mobile/heart", req -> Json.ok(recreation(db)));
        s.get("mobile/heart/new", req -> Json.ok(recreation(db)));
        s.get("mobile/heart/articles", req -> {
            int size = Math.max(1, req.intParam("page_size", 10));
            int page = Math.max(1, req.intParam("page_num", 1));
            JsonArray all = new JsonArray();
            for (JsonElement e : db.list("heart_articles")) all.add(article(e.getAsJsonObject()));
            JsonObject d = MainRoutes.pageOf(all, page, size);
            return Json.ok(d);
        });
        s.post("mobile/heart/hits", req -> {
            JsonObject a = db.find("heart_articles", "id", req.param("id", ""));
            if (a == null) throw new Json.Fail(40002, "文章不存在");
            synchronized (db) {
                a.addProperty("hits", a.get("hits").getAsInt() + 1);
            }
            return Json.ok(new JsonObject());
        });
        s.get("mobile/heart/meditation", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("heart_meditations")) data.add(meditation(e.getAsJsonObject()));
            return Json.ok(data);
        });
        s.get("mobile/heart/meditation_info", req -> {
            JsonObject m = db.find("heart_meditations", "id", req.param("id", ""));
            if (m == null) throw new Json.Fail(40002, "音频不存在");
            synchronized (db) {
                m.addProperty("count", m.get("count").getAsInt() + 1);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", m.get("title").getAsString());
            d.addProperty("pic_url", m.get("pic_url").getAsString());
            d.addProperty("source", MainRoutes.BASE + "mobile/heart/meditation_audio?id=" + m.get("id").getAsString());
            return Json.ok(d);
        });
        // the meditation's sound: a WAV of its length (a quiet 220 Hz tone)
        s.get("mobile/heart/meditation_audio", req -> {
            JsonObject m = db.find("heart_meditations", "id", req.param("id", ""));
            if (m == null) throw new Json.Fail(40002, "音频不存在");
            return wav(m.get("seconds").getAsInt());
        });
        s.get("mobile/heart/article_page", req -> {
            JsonObject a = db.find("heart_articles", "id", req.param("id", ""));
            if (a == null) throw new Json.Fail(40002, "文章不存在");
            return new StubServer.Html(MainRoutes.page(a.get("title").getAsString(),
                    "<img src=\"" + a.get("image").getAsString() + "\" style=\"width:100%\"><p>"
                            + MainRoutes.esc(a.get("body").getAsString()) + "</p>"));
        });
        s.get("mobile/heart/quiz_page", req -> {
            JsonObject q = db.find("heart_quizzes", "id", req.param("id", ""));
            if (q == null) throw new Json.Fail(40002, "测试不存在");
            synchronized (db) {
                q.addProperty("count", q.get("count").getAsInt() + 1);
            }
            return new StubServer.Html(MainRoutes.page(q.get("title").getAsString(),
                    "<p>" + MainRoutes.esc(q.get("question").getAsString()) + "</p><p>"
                            + MainRoutes.esc(q.get("answer").getAsString()) + "</p>"));
        });
        s.get("mobile/heart/quizzes", req -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : db.list("heart_quizzes")) {
                JsonObject q = e.getAsJsonObject();
                b.append("<li><a href=\"").append(quizLink(q)).append("\">")
                        .append(MainRoutes.esc(q.get("title").getAsString())).append("</a></li>");
            }
            return new StubServer.Html(MainRoutes.page("趣味测试", b.append("</ul>").toString()));
        });

        // Ximalaya open-API stand-in
        s.get("xmly/albums/get_batch", req -> {
            JsonArray out = new JsonArray();
            for (String id : req.param("ids", "").split(",")) {
                JsonObject a = db.find("fm_albums", "id", id.trim());
                if (a != null) out.add(album(db, a));
            }
            String page = req.param("page");
            if (page == null) return out;
            return MainRoutes.pageOf(out, Math.max(1, req.intParam("page", 1)), ALBUM_PAGE_SIZE).getAsJsonArray("data");
        });
        s.get("xmly/albums/browse", req -> {
            JsonObject a = db.find("fm_albums", "id", req.param("album_id", ""));
            if (a == null) throw new Json.Fail(404, "专辑不存在");
            JsonArray all = tracksOf(db, a.get("id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("album_id", a.get("id").getAsLong());
            o.addProperty("album_title", a.get("album_title").getAsString());
            o.addProperty("cover_url_large", a.get("cover").getAsString());
            o.addProperty("total_count", all.size());
            o.add("tracks", MainRoutes.pageOf(all, Math.max(1, req.intParam("page", 1)), TRACK_PAGE_SIZE).getAsJsonArray("data"));
            return o;
        });
        s.get("xmly/tracks/get_batch", req -> {
            JsonArray out = new JsonArray();
            for (String id : req.param("ids", "").split(",")) {
                JsonObject t = db.find("fm_tracks", "id", id.trim());
                if (t != null) out.add(track(t));
            }
            JsonObject o = new JsonObject();
            o.add("tracks", out);
            return o;
        });
    }

    private static JsonObject recreation(Store db) {
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : db.list("heart_banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("img", b.get("img").getAsString());
            o.addProperty("linkurl", b.get("linkurl").getAsString());
            banners.add(o);
        }
        d.add("banner", banners);

        JsonObject psy = new JsonObject();
        psy.addProperty("more", MainRoutes.BASE + "mobile/heart/quizzes");
        JsonArray quizzes = new JsonArray();
        for (JsonElement e : db.list("heart_quizzes")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", q.get("title").getAsString());
            o.addProperty("count", q.get("count").getAsString());
            o.addProperty("pic_url", q.get("pic_url").getAsString());
            o.addProperty("link_url", quizLink(q));
            quizzes.add(o);
        }
        psy.add("list", quizzes);
        d.add("psychological", psy);

        JsonObject fm = new JsonObject();
        fm.add("album", db.list("heart_fm_albums").deepCopy());
        fm.add("recommend", db.list("heart_fm_recommend").deepCopy());
        d.add("fm", fm);

        JsonArray meditations = new JsonArray();
        for (JsonElement e : db.list("heart_meditations")) meditations.add(meditation(e.getAsJsonObject()));
        d.add("meditation", meditations);

        JsonArray articles = new JsonArray();
        for (JsonElement e : db.list("heart_articles")) articles.add(article(e.getAsJsonObject()));
        d.add("article", articles);
        return d;
    }

    private static String quizLink(JsonObject q) {
        return MainRoutes.BASE + "mobile/heart/quiz_page?id=" + q.get("id").getAsString();
    }

    private static JsonObject meditation(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsString());
        o.addProperty("title", m.get("title").getAsString());
        o.addProperty("pic_url", m.get("pic_url").getAsString());
        o.addProperty("count", m.get("count").getAsString());
        return o;
    }

    private static JsonObject article(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsString());
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("image", a.get("image").getAsString());
        o.addProperty("link", MainRoutes.BASE + "mobile/heart/article_page?id=" + a.get("id").getAsString());
        o.addProperty("hits", a.get("hits").getAsString());
        return o;
    }

    private static JsonArray tracksOf(Store db, String albumId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("fm_tracks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("album_id").getAsString().equals(albumId)) out.add(track(t));
        }
        return out;
    }

    private static JsonObject album(Store db, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsLong());
        o.addProperty("album_title", a.get("album_title").getAsString());
        o.addProperty("cover_url_middle", a.get("cover").getAsString());
        o.addProperty("cover_url_large", a.get("cover").getAsString());
        o.addProperty("play_count", a.get("play_count").getAsLong());
        o.addProperty("include_track_count", tracksOf(db, a.get("id").getAsString()).size());
        return o;
    }

    private static JsonObject track(JsonObject t) {
        String cover = t.get("cover").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsLong());
        o.addProperty("track_title", t.get("track_title").getAsString());
        o.addProperty("cover_url_small", cover);
        o.addProperty("cover_url_middle", cover);
        o.addProperty("cover_url_large", cover);
        o.addProperty("play_count", t.get("play_count").getAsLong());
        o.addProperty("duration", t.get("duration").getAsInt());
        return o;
    }

    /** A mono 8 kHz 16-bit WAV of the given length: a quiet 220 Hz tone. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (1200 * Math.sin(2 * Math.PI * 220 * i / rate)));
        return b.array();
    }
}
