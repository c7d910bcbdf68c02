package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

import static stubserver.routes.CourseRoutes.flag;
import static stubserver.routes.CourseRoutes.i;
import static stubserver.routes.CourseRoutes.s;

/**
 * Main screen and home pages: the home data (banners, links, free / sale / hot courses, synchronised subjects,
 * topics), the subjects of the home page, the activity dialog and group notice, news and the information
 * centre, search, notice ads, hot and free courses, safety education, the last-watched prompt, version check
 * and contact. Also the shared image route: GET static/NAME.png answers a small PNG drawn in code, for every
 * image address the seed data and the routes use. Seed data: data/main.json.
 */
public class MainRoutes implements StubServer.Routes {
    static final String BASE = "https://api.edu-service.example/";
    private static final Pattern STATIC = Pattern.compile("/static/([A-Za-z0-9_\\-]+)\\.png");

    @Override
    public void register(StubServer s) {
        Store db = s.store;

        for (String name : imageNames()) {
            s.get("static/" + name + ".png", req -> png(name));
        }

        s.get("mobile/home/data", req -> Json.ok(homeData(db, CourseRoutes.uidOrNull(db, req), false)));
        s.get("mobile/home/data_role", req -> Json.ok(homeData(db, CourseRoutes.uidOrNull(db, req), true)));
        s.get("mobile/index/data", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonObject d = new JsonObject();
            JsonArray ad = new JsonArray();
            for (JsonElement e : db.list("home_ads")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("type", s(a, "type"));
                o.addProperty("img", s(a, "img"));
                o.addProperty("url", s(a, "url"));
                ad.add(o);
            }
            d.add("ad", ad);
            d.add("free", freeVideos(db, uid, 8));
            d.add("hots", chapters(db, uid, "hot"));
            d.add("temai", chapters(db, uid, "sale"));
            JsonObject seen = lastSeen(db, uid);
            seen.remove("ad");
            d.add("last", seen);
            return Json.ok(d);
        });
        s.get("mobile/index/subject", req -> {
            JsonObject d = new JsonObject();
            JsonArray subject = new JsonArray();
            for (JsonElement e : db.list("course_subjects")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", i(sub, "id"));
                o.addProperty("subject", s(sub, "name"));
                o.addProperty("has_step", hasSync(db, i(sub, "id")) ? 1 : 0);
                o.addProperty("icon2x", s(sub, "icon"));
                subject.add(o);
            }
            d.add("subject", subject);
            JsonArray study = new JsonArray();
            for (JsonElement e : db.list("index_study")) {
                JsonObject st = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("name", s(st, "name"));
                o.addProperty("url", s(st, "url"));
                o.addProperty("color", s(st, "color"));
                o.addProperty("icon2x", s(st, "icon"));
                o.addProperty("icon3x", s(st, "icon"));
                study.add(o);
            }
            d.add("study", study);
            return Json.ok(d);
        });
        s.get("mobile/index/study_page", req -> {
            StringBuilder b = new StringBuilder("<ol>");
            for (JsonElement e : db.list("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (flag(c, "hot")) b.append("<li>").append(esc(s(c, "title"))).append("</li>");
            }
            return new StubServer.Html(page("学习计划", "<p>本周推荐学习：</p>" + b.append("</ol>")));
        });

        // the activity dialog currently running, if any
        s.get("mobile/home/indexDialog", req -> {
            JsonObject d = new JsonObject();
            String now = CourseRoutes.now();
            for (JsonElement e : db.list("index_dialogs")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "start").compareTo(now) <= 0 && s(x, "end").compareTo(now) >= 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(x, "id"));
                    o.addProperty("img", s(x, "img"));
                    o.addProperty("linkurl", s(x, "linkurl"));
                    d.add("dialog", o);
                    break;
                }
            }
            return Json.ok(d);
        });
        // the user's next unseen group notice; shown once, no data when there is none
        s.get("mobile/home/message", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            if (uid == null) return Json.ok(JsonNull.INSTANCE);
            synchronized (db) {
                for (JsonElement e : db.list("group_messages")) {
                    JsonObject m = e.getAsJsonObject();
                    boolean forMe = m.getAsJsonArray("user_ids").size() == 0;
                    for (JsonElement u : m.getAsJsonArray("user_ids")) if (u.getAsString().equals(uid)) forMe = true;
                    if (!forMe || seen(db, uid, s(m, "id"))) continue;
                    JsonObject mark = new JsonObject();
                    mark.addProperty("user_id", uid);
                    mark.addProperty("message_id", s(m, "id"));
                    db.list("group_message_seen").add(mark);
                    JsonObject d = new JsonObject();
                    d.addProperty("message", s(m, "message"));
                    return Json.ok(d);
                }
            }
            return Json.ok(JsonNull.INSTANCE);
        });

        // news / information centre, page_size a page
        s.get("mobile/article", req -> {
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray all = new JsonArray();
            for (JsonElement e : db.list("info_articles")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("title", s(a, "title"));
                o.addProperty("description", s(a, "description"));
                o.addProperty("label", s(a, "label"));
                o.addProperty("image", s(a, "image"));
                o.addProperty("link", BASE + "mobile/article/detail?id=" + s(a, "id"));
                o.addProperty("create_time", s(a, "create_time"));
                all.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("current_page", page);
            d.add("data", pageOf(all, page, Math.max(1, req.intParam("page_size", 10))).getAsJsonArray("data"));
            return Json.ok(d);
        });
        s.get("mobile/article/detail", req -> {
            JsonObject a = db.find("info_articles", "id", req.param("id", ""));
            if (a == null) throw new Json.Fail(40002, "文章不存在");
            return new StubServer.Html(page(s(a, "title"), "<p><small>" + esc(s(a, "create_time")) + " · " + esc(s(a, "label"))
                    + "</small></p><img src=\"" + s(a, "image") + "\" style=\"width:100%\"><p>" + esc(s(a, "body")) + "</p>"));
        });
        s.get("mobile/home/article", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("school_news")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(n, "id"));
                o.addProperty("title", s(n, "title"));
                o.addProperty("type", i(n, "type"));
                o.addProperty("url", s(n, "url"));
                data.add(o);
            }
            return Json.ok(data);
        });
        s.get("mobile/home/study_method", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("study_methods")) {
                JsonObject c = db.find("chapters", "id", e.getAsString());
                if (c != null) data.add(CourseRoutes.chapterItem(db, c, uid));
            }
            return Json.ok(data);
        });
        s.get("mobile/index/last_see", req -> Json.ok(lastSeen(db, CourseRoutes.uidOrNull(db, req))));

        // notice ads not yet ended, latest ending first
        s.get("message/get_ads", req -> {
            db.user(req);
            List<JsonObject> ads = new ArrayList<>();
            String now = CourseRoutes.now();
            for (JsonElement e : db.list("notice_ads")) {
                JsonObject a = e.getAsJsonObject();
                if (s(a, "end_time").compareTo(now) >= 0) ads.add(a);
            }
            ads.sort((a, b) -> s(b, "end_time").compareTo(s(a, "end_time")));
            JsonArray data = new JsonArray();
            for (JsonObject a : ads) data.add(a.deepCopy());
            return Json.ok(data);
        });

        // free zone: free courses ("chapter") or free videos ("video")
        s.get("mobile/home/freeZone", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonArray data = new JsonArray();
            if ("video".equals(req.param("type"))) {
                for (JsonElement e : freeVideos(db, uid, 20)) data.add(e);
            } else {
                for (JsonElement e : chapters(db, uid, "free")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("img", o.get("pic_url").getAsString());
                    o.addProperty("pl_id", "");
                    o.addProperty("duration", "");
                    data.add(o);
                }
            }
            return Json.ok(data);
        });
        s.get("mobile/home/hotChapters", req -> Json.ok(chapters(db, CourseRoutes.uidOrNull(db, req), "hot")));

        // safety education
        s.get("mobile/safety", req -> {
            JsonObject d = new JsonObject();
            JsonArray all = new JsonArray();
            for (JsonElement e : db.list("safety_articles")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("hits", s(a, "hits"));
                o.addProperty("user_device", "4");
                o.addProperty("label", s(a, "label"));
                o.addProperty("create_time", s(a, "create_time"));
                o.addProperty("link", BASE + "mobile/safety/article?id=" + s(a, "id"));
                o.addProperty("image", s(a, "image"));
                o.addProperty("description", s(a, "description"));
                o.addProperty("sort", s(a, "id"));
                o.addProperty("title", s(a, "title"));
                o.add("from", JsonNull.INSTANCE);
                o.add("author", JsonNull.INSTANCE);
                o.addProperty("device", "android");
                all.add(o);
            }
            JsonObject articles = pageOf(all, 1, 20);
            articles.addProperty("url", BASE + "mobile/safety");
            d.add("articles", articles);
            JsonArray videos = new JsonArray();
            for (JsonElement e : db.list("safety_videos")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(v, "id"));
                o.addProperty("img", s(v, "img"));
                o.addProperty("title", s(v, "title"));
                o.addProperty("duration", duration(i(v, "timelen")));
                o.addProperty("pl_id", s(v, "pl_id"));
                o.addProperty("cid", "");
                o.addProperty("timelen", s(v, "timelen"));
                o.addProperty("islearning", i(v, "learning"));
                o.addProperty("favourable", 1);
                videos.add(o);
            }
            d.add("videos", videos);
            return Json.ok(d);
        });
        s.post("mobile/safety/hits", req -> {
            JsonObject a = db.find("safety_articles", "id", req.param("id", ""));
            if (a == null) throw new Json.Fail(40002, "文章不存在");
            synchronized (db) {
                a.addProperty("hits", i(a, "hits") + 1);
            }
            return Json.ok(new JsonObject());
        });
        s.get("mobile/safety/article", req -> {
            JsonObject a = db.find("safety_articles", "id", req.param("id", ""));
            if (a == null) throw new Json.Fail(40002, "文章不存在");
            return new StubServer.Html(page(s(a, "title"), "<img src=\"" + s(a, "image") + "\" style=\"width:100%\"><p>"
                    + esc(s(a, "body")) + "</p>"));
        });

        // version check and contact
        s.get("mobile/index/app_version", req -> {
            JsonObject v = db.obj("app_version");
            JsonObject android = new JsonObject();
            android.addProperty("versionCode", i(v, "versionCode"));
            android.addProperty("versionName", s(v, "versionName"));
            android.addProperty("changeLog", s(v, "changeLog"));
            android.addProperty("url", s(v, "url"));
            JsonObject d = new JsonObject();
            d.add("android", android);
            return Json.ok(d);
        });
        s.get("mobile/index/app_download", req -> {
            JsonObject v = db.obj("app_version");
            return new StubServer.Html(page("版本 " + s(v, "versionName"), "<p>" + esc(s(v, "changeLog")) + "</p>"));
        });
        s.get("mobile/index/get_contact", req -> Json.ok(db.obj("contact").deepCopy()));

        // the page behind a printed QR code: its videos as a JSON array inside the HTML, as the scanner reads it
        s.get("mobile/qrcode", req -> {
            JsonObject q = db.find("qr_codes", "id", req.param("id", ""));
            if (q == null) return new StubServer.Html(page("二维码", "<p>二维码已失效</p>"));
            JsonArray list = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("video_ids")) {
                JsonObject v = db.find("videos", "id", e.getAsString());
                if (v == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("title", s(v, "title"));
                o.addProperty("content", BASE + "mobile/video/play?pl_id=" + s(v, "pl_id"));
                o.addProperty("pcrName", s(q, "name"));
                list.add(o);
            }
            return new StubServer.Html(page(s(q, "name"), "<script>var videos = " + list + ";</script>"));
        });

        // study statistics (the statistics tab): watching from play_records, questions from ex_answers, over the
        // chosen period; "2" is the school edition's address for the same figures
        for (String v : new String[]{"video", "video2"}) {
            s.get("analyze/" + v + "/distribution", req -> Json.ok(videoDistribution(db, db.userId(req), since(req.param("pattern", "week")))));
            s.get("analyze/" + v + "/times", req -> Json.ok(dailyChart(db, db.userId(req), true)));
        }
        for (String q : new String[]{"question", "question2"}) {
            s.get("analyze/" + q + "/distribution", req -> Json.ok(questionDistribution(db, db.userId(req), since(req.param("pattern", "week")))));
            s.get("analyze/" + q + "/times", req -> Json.ok(dailyChart(db, db.userId(req), false)));
        }

        // search
        s.get("mobile/index/hot_search", req -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement e : db.list("hot_keywords")) words.add(e.getAsJsonObject());
            words.sort((a, b) -> Integer.compare(i(b, "count"), i(a, "count")));
            JsonArray hot = new JsonArray();
            for (JsonObject w : words.subList(0, Math.min(8, words.size()))) hot.add(s(w, "keyword"));
            JsonObject d = new JsonObject();
            d.add("hot_keywords", hot);
            return Json.ok(d);
        });
        s.get("mobile/index/search", req -> {
            String word = req.param("keyword", "").trim();
            if (word.isEmpty()) throw new Json.Fail(40002, "请输入搜索内容");
            JsonArray chapters = new JsonArray();
            for (JsonElement e : db.list("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "title").contains(word) || s(c, "desc").contains(word)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(c, "id"));
                    o.addProperty("title", s(c, "title"));
                    chapters.add(o);
                }
            }
            JsonArray videos = new JsonArray();
            for (JsonElement e : db.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (s(v, "title").contains(word)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(v, "id"));
                    o.addProperty("title", s(v, "title"));
                    o.addProperty("cid", i(v, "cid"));
                    videos.add(o);
                }
            }
            JsonArray suggest = new JsonArray();
            for (JsonElement e : db.list("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (!flag(c, "hot") || suggest.size() >= 3) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", i(c, "id"));
                o.addProperty("title", s(c, "title"));
                suggest.add(o);
            }
            synchronized (db) {
                JsonObject w = db.find("hot_keywords", "keyword", word);
                if (w == null) {
                    w = new JsonObject();
                    w.addProperty("keyword", word);
                    w.addProperty("count", 0);
                    db.list("hot_keywords").add(w);
                }
                w.addProperty("count", i(w, "count") + 1);
            }
            JsonObject d = new JsonObject();
            d.add("chapters", chapters);
            d.add("videos", videos);
            d.add("suggest", suggest);
            return Json.ok(d);
        });
    }

    private static JsonObject homeData(Store db, String uid, boolean school) {
        JsonObject d = new JsonObject();
        d.addProperty("hwreview", reviewMode(db));
        JsonArray hs1 = new JsonArray();
        for (JsonElement e : db.list("home_hs1")) {
            JsonObject c = db.find("chapters", "id", e.getAsString());
            if (c == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(c, "id"));
            o.addProperty("title", s(c, "title"));
            o.addProperty("img", s(c, "pic"));
            hs1.add(o);
        }
        d.add("hs1", hs1);
        JsonArray ad = new JsonArray();
        for (JsonElement e : db.list("home_ads")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", s(a, "id"));
            o.addProperty("title", s(a, "title"));
            o.addProperty("type", s(a, "type"));
            o.addProperty("img", s(a, "img"));
            o.addProperty("url", s(a, "url"));
            ad.add(o);
        }
        d.add("ad", ad);
        JsonArray links = new JsonArray();
        for (JsonElement e : db.list("home_index_links")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", s(l, "title"));
            o.addProperty("type", s(l, "type"));
            o.addProperty("url", s(l, "url"));
            o.addProperty("and_activity", s(l, "and_activity"));
            o.addProperty("img@3x", s(l, "img"));
            links.add(o);
        }
        d.add("index_link", links);
        d.add("activity_rec", db.obj("home_activity_rec").deepCopy());
        JsonObject free = new JsonObject();
        free.add("videos", freeVideos(db, uid, 6));
        free.add("chapters", chapters(db, uid, "free"));
        d.add("free", free);
        d.add("temai", chapters(db, uid, "sale"));
        JsonObject hots = new JsonObject();
        hots.add("chapters", chapters(db, uid, "hot"));
        JsonArray packages = new JsonArray();
        for (JsonElement e : db.list("packages")) packages.add(CourseRoutes.packageItem(db, e.getAsJsonObject(), uid));
        hots.add("package", packages);
        hots.add("packages", packages.deepCopy());
        d.add("hots", hots);
        JsonArray schools = new JsonArray();
        for (JsonElement e : db.list("course_grades")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray subjects = syncSubjects(db, i(g, "id"));
            if (subjects.size() == 0) continue;
            JsonObject title = new JsonObject();
            title.addProperty("title", s(g, "name"));
            JsonObject o = new JsonObject();
            o.add("school", title);
            o.add("subjects", subjects);
            schools.add(o);
        }
        d.add("synchronize_school", schools);
        d.add("synchronize", syncSubjects(db, -1));
        int level = 0;
        JsonObject u = uid == null ? null : db.find("users", "id", uid);
        if (school && u != null) level = i(u, "school_level");
        JsonArray topics = new JsonArray();
        for (JsonElement e : db.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (i(p, "topic") != 1 || (level > 0 && i(p, "slevel") != level)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(p, "id"));
            o.addProperty("title", s(p, "title"));
            o.addProperty("img", s(p, "img"));
            o.addProperty("img2", s(p, "img"));
            topics.add(o);
        }
        d.add("topic_courses", topics);
        return d;
    }

    /** Subjects with a synchronised course (of the grade; any grade when grade <= 0). */
    private static JsonArray syncSubjects(Store db, int grade) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("course_subjects")) {
            JsonObject sub = e.getAsJsonObject();
            boolean has = false;
            for (JsonElement x : db.list("sync_courses")) {
                JsonObject c = x.getAsJsonObject();
                if (i(c, "subject_id") == i(sub, "id") && (grade <= 0 || i(c, "grade_id") == grade)) has = true;
            }
            if (!has) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(sub, "id"));
            o.addProperty("name", s(sub, "name"));
            out.add(o);
        }
        return out;
    }

    private static boolean hasSync(Store db, int subject) {
        for (JsonElement x : db.list("sync_courses")) if (i(x.getAsJsonObject(), "subject_id") == subject) return true;
        return false;
    }

    /** Courses carrying the flag (hot, sale, free), as the course lists read them. */
    private static JsonArray chapters(Store db, String uid, String flag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (flag(c, flag)) out.add(CourseRoutes.chapterItem(db, c, uid));
        }
        return out;
    }

    /** Free videos (free courses' videos and every course's free first lecture), at most max. */
    private static JsonArray freeVideos(Store db, String uid, int max) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!"1".equals(s(v, "isfree")) || out.size() >= max) continue;
            JsonObject c = db.find("chapters", "id", s(v, "cid"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(v, "id"));
            o.addProperty("pl_id", s(v, "pl_id"));
            o.addProperty("title", s(v, "title"));
            o.addProperty("img", s(v, "img"));
            o.addProperty("pic_url", s(v, "img"));
            o.addProperty("duration", duration(i(v, "timelen")));
            o.addProperty("timelen", s(v, "timelen"));
            o.addProperty("cid", s(v, "cid"));
            o.addProperty("sid", c == null ? "" : s(c, "sid"));
            o.addProperty("favourable", 1);
            o.addProperty("have_buy", uid != null && CourseRoutes.videoBought(db, uid, v) ? 1 : 0);
            o.addProperty("islearning", i(v, "learning"));
            o.addProperty("total_videos", "1");
            out.add(o);
        }
        return out;
    }

    /** The user's last watched video (have 1) or have 0, with the prompt ad. */
    private static JsonObject lastSeen(Store db, String uid) {
        JsonObject d = new JsonObject();
        List<JsonObject> records = uid == null ? new ArrayList<>() : CourseRoutes.latestRecords(db, uid);
        JsonObject v = records.isEmpty() ? null : db.find("videos", "id", s(records.get(0), "video_id"));
        d.addProperty("have", v == null ? 0 : 1);
        d.addProperty("position", v == null ? 0 : i(records.get(0), "position"));
        d.addProperty("chapter_id", v == null ? "" : s(v, "cid"));
        d.addProperty("video_id", v == null ? "" : s(v, "id"));
        d.addProperty("video_title", v == null ? "" : s(v, "title"));
        d.add("ad", db.obj("last_see_ad").deepCopy());
        return d;
    }

    private static boolean seen(Store db, String uid, String messageId) {
        for (JsonElement e : db.list("group_message_seen")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "user_id").equals(uid) && s(x, "message_id").equals(messageId)) return true;
        }
        return false;
    }

    // ---- study statistics ----

    /** Start (epoch seconds) of a statistics period: "week" the last 7 days, "month" the last 30, anything else all. */
    static long since(String pattern) {
        long now = System.currentTimeMillis() / 1000;
        if ("week".equals(pattern)) return now - 7 * 86400L;
        if ("month".equals(pattern)) return now - 30 * 86400L;
        return 0;
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String round(double v, int digits) {
        return String.valueOf(Math.round(v * Math.pow(10, digits)) / Math.pow(10, digits));
    }

    /** Percentage of the other users who have less than the user's value (0 when nobody else has any). */
    private static double beat(java.util.Map<String, Double> perUser, String uid) {
        double mine = perUser.getOrDefault(uid, 0.0);
        int others = 0, below = 0;
        for (java.util.Map.Entry<String, Double> e : perUser.entrySet()) {
            if (e.getKey().equals(uid)) continue;
            others++;
            if (e.getValue() < mine) below++;
        }
        return others == 0 || mine == 0 ? 0 : Math.round(below * 1000.0 / others) / 10.0;
    }

    /** Watching per subject in the period: videos of the subject, videos looked at, minutes, share of the minutes. */
    private static JsonObject videoDistribution(Store db, String uid, long since) {
        java.util.Map<String, Double> minutesByUser = new java.util.HashMap<>();
        java.util.Map<String, Set<String>> lookedBySubject = new java.util.HashMap<>();
        java.util.Map<String, Double> minutesBySubject = new java.util.HashMap<>();
        Set<String> complete = new LinkedHashSet<>();
        synchronized (db) {
            for (JsonElement e : db.list("play_records")) {
                JsonObject r = e.getAsJsonObject();
                if (l(r, "time") < since) continue;
                double minutes = i(r, "play_length") / 60.0;
                minutesByUser.merge(s(r, "user_id"), minutes, Double::sum);
                if (!s(r, "user_id").equals(uid)) continue;
                JsonObject v = db.find("videos", "id", s(r, "video_id"));
                JsonObject c = v == null ? null : db.find("chapters", "id", s(v, "cid"));
                if (c == null) continue;
                String sid = s(c, "sid");
                lookedBySubject.computeIfAbsent(sid, k -> new LinkedHashSet<>()).add(s(v, "id"));
                minutesBySubject.merge(sid, minutes, Double::sum);
                if (i(r, "position") >= i(v, "timelen") - 10) complete.add(s(v, "id"));
            }
        }
        double total = minutesByUser.getOrDefault(uid, 0.0);
        JsonObject subjects = new JsonObject();
        for (JsonElement e : db.list("course_subjects")) {
            JsonObject sub = e.getAsJsonObject();
            String sid = s(sub, "id");
            int videos = 0;
            for (JsonElement x : db.list("videos")) {
                JsonObject c = db.find("chapters", "id", s(x.getAsJsonObject(), "cid"));
                if (c != null && s(c, "sid").equals(sid)) videos++;
            }
            double minutes = minutesBySubject.getOrDefault(sid, 0.0);
            JsonObject o = new JsonObject();
            o.addProperty("subject", s(sub, "name"));
            o.addProperty("videos", videos);
            o.addProperty("looked", lookedBySubject.getOrDefault(sid, new LinkedHashSet<>()).size());
            o.addProperty("times", Double.parseDouble(round(minutes, 2)));
            o.addProperty("percent", total == 0 ? "0" : round(minutes * 100 / total, 1));
            subjects.add(sid, o);
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("complete", complete.size());
        amount.addProperty("total", round(total, 1));
        amount.addProperty("beat", beat(minutesByUser, uid));
        JsonObject d = new JsonObject();
        d.add("amount", amount);
        d.add("subjects", subjects);
        return d;
    }

    /** Answers per subject in the period: how many, the share of them, the share answered right, minutes spent. */
    private static JsonObject questionDistribution(Store db, String uid, long since) {
        java.util.Map<String, Double> countByUser = new java.util.HashMap<>();
        java.util.Map<String, int[]> bySubject = new java.util.HashMap<>();   // count, right, seconds
        int count = 0, right = 0;
        synchronized (db) {
            for (JsonElement e : db.list("ex_answers")) {
                JsonObject a = e.getAsJsonObject();
                if (l(a, "time") < since) continue;
                countByUser.merge(s(a, "user_id"), 1.0, Double::sum);
                if (!s(a, "user_id").equals(uid)) continue;
                JsonObject q = db.find("ex_questions", "id", s(a, "question_id"));
                if (q == null) continue;
                int[] t = bySubject.computeIfAbsent(String.valueOf(ExerciseRoutes.subjectId(db, q)), k -> new int[3]);
                t[0]++;
                t[1] += i(a, "right");
                t[2] += i(a, "timelen");
                count++;
                right += i(a, "right");
            }
        }
        JsonObject subjects = new JsonObject();
        for (JsonElement e : db.list("course_subjects")) {
            JsonObject sub = e.getAsJsonObject();
            int[] t = bySubject.getOrDefault(s(sub, "id"), new int[3]);
            JsonObject o = new JsonObject();
            o.addProperty("subject", s(sub, "name"));
            o.addProperty("count", String.valueOf(t[0]));
            o.addProperty("percent", count == 0 ? "0" : round(t[0] * 100.0 / count, 1));
            o.addProperty("right_percent", t[0] == 0 ? "0%" : Math.round(t[1] * 100.0 / t[0]) + "%");
            o.addProperty("timelen", round(t[2] / 60.0, 2));
            subjects.add(s(sub, "id"), o);
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("count", count);
        amount.addProperty("right", right);
        amount.addProperty("beat", (float) beat(countByUser, uid));
        JsonObject d = new JsonObject();
        d.add("amount", amount);
        d.add("subjects", subjects);
        return d;
    }

    /**
     * Eight days ending today, oldest first: minutes watched (videos) or questions answered per day. The app
     * draws the last seven and scales them by the first.
     */
    private static JsonObject dailyChart(Store db, String uid, boolean videos) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        double[] totals = new double[8];
        synchronized (db) {
            for (JsonElement e : db.list(videos ? "play_records" : "ex_answers")) {
                JsonObject r = e.getAsJsonObject();
                if (!s(r, "user_id").equals(uid)) continue;
                java.time.LocalDate day = java.time.Instant.ofEpochSecond(l(r, "time")).atZone(zone).toLocalDate();
                long back = java.time.temporal.ChronoUnit.DAYS.between(day, today);
                if (back < 0 || back > 7) continue;
                totals[7 - (int) back] += videos ? i(r, "play_length") / 60.0 : 1;
            }
        }
        JsonArray chart = new JsonArray();
        for (double t : totals) {
            JsonObject o = new JsonObject();
            o.addProperty("total", videos ? round(t, 1) : String.valueOf((int) t));
            chart.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("chart", chart);
        return d;
    }

    // ---- shared helpers ----

    /** 1 while the app is under store review (hides the review / link blocks), else 0. */
    static int reviewMode(Store db) {
        return i(db.obj("home_settings"), "hwreview");
    }

    static String img(String name) {
        return BASE + "static/" + name + ".png";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** Seconds as "mm:ss". */
    static String duration(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm:ss". */
    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * One page of a list: {data, total, count, page_size, current_page, pre_page, next_page, last_page};
     * a page past the end has empty data.
     */
    static JsonObject pageOf(JsonArray all, int page, int size) {
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) data.add(all.get(k));
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("count", data.size());
        o.addProperty("page_size", size);
        o.addProperty("current_page", page);
        o.addProperty("pre_page", Math.max(1, page - 1));
        o.addProperty("next_page", Math.min(last, page + 1));
        o.addProperty("last_page", last);
        o.add("data", data);
        return o;
    }

    // ---- images ----

    /**
     * Every image name the seed data holds (".../static/NAME.png" anywhere in data/*.json), plus the ones the
     * routes make: default avatars and exam covers.
     */
    private static Set<String> imageNames() {
        Set<String> names = new LinkedHashSet<>();
        File[] files = new File(dataDir(), "data").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                try {
                    Matcher m = STATIC.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    while (m.find()) names.add(m.group(1));
                } catch (IOException ignored) {
                    // an unreadable file is one the store could not load either
                }
            }
        }
        for (int k = 0; k < 200; k++) names.add("avatar_" + k);
        for (int k = 1; k <= 50; k++) names.add("exam_" + k);
        return names;
    }

    /** The stand-in server's directory, found as StubServer finds it. */
    private static File dataDir() {
        String dir = System.getProperty("stubserver.dir");
        if (dir != null) return new File(dir);
        File f = new File("stubs/server");
        return f.isDirectory() ? f : new File(System.getProperty("user.dir"), "stubs/server");
    }

    /** A 160x120 PNG: two bands in colours taken from the name, so each image looks different. */
    static byte[] png(String name) {
        int w = 160, h = 120;
        int hash = name.hashCode();
        int[] c1 = {80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f)};
        int[] c2 = {255 - c1[0] / 2, 255 - c1[1] / 2, 255 - c1[2] / 2};
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int[] c = y < h * 2 / 3 ? c1 : c2;
                raw[p++] = (byte) c[0];
                raw[p++] = (byte) c[1];
                raw[p++] = (byte) c[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;   // bit depth
        ihdr[9] = 2;   // truecolour RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
