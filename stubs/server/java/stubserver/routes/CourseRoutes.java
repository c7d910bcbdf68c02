/*
 * Registers the course, package, cart and synchronised-course handlers on the server, and answers
 * each request by scanning the Store's JSON collections on every call. The handlers build their
 * replies from the static helpers below, chiefly chapterItem, packageItem, syncInfo and the bought
 * and progress checks. An entry counts as owned only while its "yyyy-MM-dd HH:mm:ss" expiry string
 * sorts after now(). Unknown ids end in Json.Fail with code 40002. buy/cart_add is the only
 * handler that writes: it inserts into cart at most once per user, item and kind.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Course centre, catalogue and packages: courses by subject / textbook version / grade / module, course and
 * package detail with the signed-in user's bought state, adding to the cart from there, my courses, the
 * textbook-synchronised courses, watch history, study records, discounts, topics, customised packages and the
 * user's on-demand videos. Seed data: data/course.json.
 *
 * <p>What a user owns is the collection course_bought ({user_id, type: chapter / package / video, item_id,
 * expire}) and sync_bought for the synchronised courses; a chapter also counts as bought when a bought package
 * holds it. Nothing here adds to them: no payment can complete. The cart is the collection "cart"
 * ({user_id, item_id, is_package}).
 */
public class CourseRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        Store db = s.store;

        // course centre: one subject's courses and packages, with the version / grade filters and the modules
        s.get("chapter/index", req -> {
            String uid = uidOrNull(db, req);
            int subject = req.intParam("subject", -1);
            int version = req.intParam("version", -1);
            int grade = req.intParam("grade", -1);
            JsonObject d = new JsonObject();
            JsonArray versions = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", -1);
            all.addProperty("name", "全部版本");
            all.add("grades", new JsonArray());
            versions.add(all);
            for (JsonElement e : db.list("course_versions")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", v.get("id").getAsInt());
                o.addProperty("name", s(v, "name"));
                JsonArray grades = new JsonArray();
                for (JsonElement g : gradesOf(db, subject, v.get("id").getAsInt())) grades.add(g);
                o.add("grades", grades);
                versions.add(o);
            }
            d.add("versions", versions);
            d.add("modules", modules(db, true));
            JsonArray course = new JsonArray();
            for (JsonElement e : db.list("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (subject > 0 && i(c, "sid") != subject) continue;
                if (version > 0 && i(c, "version") != version) continue;
                if (grade > 0 && i(c, "grade") != grade) continue;
                course.add(chapterItem(db, c, uid));
            }
            d.add("course", course);
            JsonArray packages = new JsonArray();
            for (JsonElement e : db.list("packages")) {
                JsonObject p = e.getAsJsonObject();
                if (subject > 0 && i(p, "subject_id") != subject) continue;
                packages.add(packageItem(db, p, uid));
            }
            d.add("packages", packages);
            return Json.ok(d);
        });

        // my courses: the bought courses, by subject and module
        s.get("myChapter/my", req -> {
            String uid = db.userId(req);
            int subject = req.intParam("subject_id", -1);
            int version = req.intParam("version", -1);
            int module = req.intParam("module", -1);
            JsonObject d = new JsonObject();
            d.add("modules", modules(db, true));
            JsonArray course = new JsonArray();
            for (JsonObject c : myChapters(db, uid)) {
                if (subject > 0 && i(c, "sid") != subject) continue;
                if (version > 0 && i(c, "version") != version) continue;
                if (module > 0 && i(c, "mid") != module) continue;
                course.add(myCourse(db, c, uid));
            }
            d.add("course", course);
            return Json.ok(d);
        });
        s.get("myChapter/newSubjects", req -> {
            String uid = db.userId(req);
            Set<String> sids = new LinkedHashSet<>();
            for (JsonObject c : myChapters(db, uid)) sids.add(s(c, "sid"));
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("course_subjects")) {
                JsonObject sub = e.getAsJsonObject();
                if (!sids.contains(s(sub, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(sub, "id"));
                o.addProperty("name", s(sub, "name"));
                data.add(o);
            }
            return Json.ok(data);
        });
        s.get("mobile/home/hwreview", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("hwreview", MainRoutes.reviewMode(db));
            return Json.ok(d);
        });

        // study records: per subject of the bought courses
        s.get("myChapter/course_record", req -> {
            String uid = db.userId(req);
            Map<String, List<JsonObject>> bySubject = new LinkedHashMap<>();
            for (JsonObject c : myChapters(db, uid)) bySubject.computeIfAbsent(s(c, "sid"), k -> new ArrayList<>()).add(c);
            JsonArray data = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> en : bySubject.entrySet()) {
                JsonObject sub = db.find("course_subjects", "id", en.getKey());
                int chapterCount = 0, completeChapters = 0, videoCount = 0, completeVideos = 0;
                int questionCount = 0, done = 0, right = 0, credits = 0, seconds = 0;
                for (JsonObject c : en.getValue()) {
                    chapterCount++;
                    JsonArray vs = videosOf(db, s(c, "id"));
                    int complete = 0;
                    for (JsonElement v : vs) {
                        JsonObject vo = v.getAsJsonObject();
                        if (videoComplete(db, uid, vo)) {
                            complete++;
                            credits += i(vo, "credits");
                        }
                        JsonObject ex = exercise(db, uid, s(vo, "id"));
                        done += ex == null ? 0 : i(ex, "done");
                        right += ex == null ? 0 : i(ex, "right");
                        seconds += playSeconds(db, uid, s(vo, "id"));
                    }
                    videoCount += vs.size();
                    completeVideos += complete;
                    if (vs.size() > 0 && complete == vs.size()) completeChapters++;
                    questionCount += i(c, "q_num");
                }
                JsonObject o = new JsonObject();
                o.addProperty("name", sub == null ? en.getKey() : s(sub, "name"));
                o.addProperty("credits", String.valueOf(credits));
                o.addProperty("answerTime", String.valueOf(done * 2));
                o.addProperty("videoLearnTime", String.valueOf(seconds / 60));
                o.addProperty("chapterCount", chapterCount);
                o.addProperty("completeChapters", completeChapters);
                o.addProperty("videoCount", videoCount);
                o.addProperty("completeVideos", completeVideos);
                o.addProperty("questionCount", questionCount);
                o.addProperty("completeQuestions", done);
                o.addProperty("correct", String.valueOf(done == 0 ? 0 : right * 100 / done));
                data.add(o);
            }
            return Json.ok(data);
        });

        // watch history: the videos the user played, latest first, 10 a page
        s.get("myChapter/video_history", req -> {
            String uid = db.userId(req);
            JsonArray all = new JsonArray();
            for (JsonObject r : latestRecords(db, uid)) {
                JsonObject v = db.find("videos", "id", s(r, "video_id"));
                if (v == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(v, "id"));
                o.addProperty("cid", s(v, "cid"));
                o.addProperty("title", s(v, "title"));
                o.addProperty("img", s(v, "img"));
                o.addProperty("position", i(r, "position"));
                o.addProperty("time", i(r, "time"));
                all.add(o);
            }
            return Json.ok(MainRoutes.pageOf(all, Math.max(1, req.intParam("page", 1)), 10).getAsJsonArray("data"));
        });
        // old watched-courses list (CourseHistoryActivity)
        s.get("myChapter/history", req -> {
            String uid = db.userId(req);
            Set<String> cids = new LinkedHashSet<>();
            for (JsonObject r : latestRecords(db, uid)) cids.add(s(r, "cid"));
            JsonArray chapters = new JsonArray();
            for (String cid : cids) {
                JsonObject c = db.find("chapters", "id", cid);
                if (c == null) continue;
                JsonObject o = chapterItem(db, c, uid);
                chapters.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("chapters", chapters);
            return Json.ok(d);
        });

        // on-demand videos: single videos the user bought
        s.get("video/order", req -> {
            String uid = db.userId(req);
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("course_bought")) {
                JsonObject b = e.getAsJsonObject();
                if (!s(b, "user_id").equals(uid) || !"video".equals(s(b, "type"))) continue;
                JsonObject v = db.find("videos", "id", s(b, "item_id"));
                if (v == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("vid", s(v, "id"));
                o.addProperty("title", s(v, "title"));
                o.addProperty("img", s(v, "img"));
                o.addProperty("pl_id", s(v, "pl_id"));
                data.add(o);
            }
            return Json.ok(data);
        });

        // packages: all of them, or the topic packages (of one school level when slevel > 0)
        s.get("package", req -> {
            String uid = uidOrNull(db, req);
            boolean topics = req.param("slevel") != null;
            int slevel = req.intParam("slevel", 0);
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("packages")) {
                JsonObject p = e.getAsJsonObject();
                if (topics && (i(p, "topic") != 1 || (slevel > 0 && i(p, "slevel") != slevel))) continue;
                data.add(packageItem(db, p, uid));
            }
            return Json.ok(data);
        });
        s.get("package/new_detail", req -> {
            String uid = uidOrNull(db, req);
            JsonObject p = db.find("packages", "id", req.param("id", ""));
            if (p == null) throw new Json.Fail(40002, "套餐不存在");
            JsonObject d = packageItem(db, p, uid);
            d.addProperty("praise_num", i(p, "praise"));
            // the long description image, only for the packages that have one
            d.addProperty("desc_img", s(p, "desc_img"));
            JsonArray courses = new JsonArray();
            for (JsonObject c : chaptersOf(db, p)) {
                JsonObject o = chapterItem(db, c, uid);
                o.addProperty("buyers", String.valueOf(buyers(db, "chapter", c)));
                o.addProperty("posts", s(c, "posts"));
                courses.add(o);
            }
            d.add("courses", courses);
            JsonArray exam = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("exam")) {
                JsonObject x = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s(x, "id"));
                o.addProperty("subject", s(x, "subject"));
                o.addProperty("title", s(x, "title"));
                o.addProperty("sid", s(x, "sid"));
                o.addProperty("img", MainRoutes.img("exam_" + s(x, "id")));
                o.addProperty("url", MainRoutes.BASE + "package/exam_page?id=" + s(x, "id") + "&package_id=" + s(p, "id"));
                exam.add(o);
            }
            d.add("exam", exam);
            JsonArray albums = p.getAsJsonArray("albums");
            if (albums.size() > 0) {
                JsonObject fm = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : albums) {
                    JsonObject a = db.find("fm_albums", "id", e.getAsString());
                    if (a == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getAsString());
                    o.addProperty("album_id", e.getAsString());
                    o.addProperty("title", s(a, "album_title"));
                    o.addProperty("pic", s(a, "cover"));
                    list.add(o);
                }
                fm.add("album", list);
                d.add("fm", fm);
            } else {
                d.add("fm", null);
            }
            return Json.ok(d);
        });
        s.get("package/exam_page", req -> {
            JsonObject p = db.find("packages", "id", req.param("package_id", ""));
            if (p == null) throw new Json.Fail(40002, "套餐不存在");
            for (JsonElement e : p.getAsJsonArray("exam")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "id").equals(req.param("id", ""))) return new StubServer.Html(examPage(db, p, x));
            }
            throw new Json.Fail(40002, "试卷不存在");
        });

        // customised packages: the grades and textbook versions to choose from, then the matching packages
        s.get("main/chapter/init", req -> {
            JsonObject d = new JsonObject();
            JsonObject grade = new JsonObject();
            for (JsonElement e : db.list("course_grades")) grade.addProperty(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name"));
            d.add("grade", grade);
            JsonObject versions = new JsonObject();
            JsonArray names = new JsonArray();
            for (JsonElement e : db.list("course_versions")) names.add(s(e.getAsJsonObject(), "name"));
            versions.add("0", names);
            d.add("versions", versions);
            return Json.ok(d);
        });
        s.get("package/custom", req -> {
            String uid = uidOrNull(db, req);
            int grade = req.intParam("grade", -1);
            int index = req.intParam("version", -1);
            JsonArray vs = db.list("course_versions");
            if (index < 0 || index >= vs.size()) throw new Json.Fail(40002, "请选择教材版本");
            int version = vs.get(index).getAsJsonObject().get("id").getAsInt();
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("packages")) {
                JsonObject p = e.getAsJsonObject();
                if (i(p, "grade") == grade && i(p, "version") == version) data.add(packageItem(db, p, uid));
            }
            return Json.ok(data);
        });

        // discounts: courses on sale ("chapter") or discounted packages ("package")
        s.get("mobile/home/specials", req -> {
            String uid = uidOrNull(db, req);
            JsonArray data = new JsonArray();
            if ("package".equals(req.param("type"))) {
                for (JsonElement e : db.list("packages")) {
                    JsonObject p = e.getAsJsonObject();
                    if (i(p, "special") == 1) data.add(packageItem(db, p, uid));
                }
            } else {
                for (JsonElement e : db.list("chapters")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!flag(c, "sale")) continue;
                    JsonObject o = chapterItem(db, c, uid);
                    o.addProperty("buyer_num", buyers(db, "chapter", c));
                    o.addProperty("course_num", 1);
                    o.addProperty("video_num", videosOf(db, s(c, "id")).size());
                    o.addProperty("question_num", i(c, "q_num"));
                    o.addProperty("expiry_date", i(c, "validity_days") + "天");
                    o.addProperty("onshelf", 1);
                    o.addProperty("hide", 0);
                    o.addProperty("desc_img", s(c, "pic"));
                    data.add(o);
                }
            }
            return Json.ok(data);
        });
        s.get("mobile/home/packages", req -> {
            String uid = uidOrNull(db, req);
            String subject = req.param("subject_id", "-1");
            JsonObject d = new JsonObject();
            JsonArray data = new JsonArray();
            Set<String> sids = new LinkedHashSet<>();
            for (JsonElement e : db.list("packages")) {
                JsonObject p = e.getAsJsonObject();
                sids.add(s(p, "subject_id"));
                if ("-1".equals(subject) || s(p, "subject_id").equals(subject)) data.add(packageItem(db, p, uid));
            }
            d.add("data", data);
            JsonArray subjects = new JsonArray();
            for (JsonElement e : db.list("course_subjects")) {
                JsonObject sub = e.getAsJsonObject();
                if (!sids.contains(s(sub, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(sub, "id"));
                o.addProperty("name", s(sub, "name"));
                subjects.add(o);
            }
            d.add("subjects", subjects);
            return Json.ok(d);
        });

        // textbook-synchronised courses
        s.get("mobile/stepChapter/index", req -> {
            String uid = uidOrNull(db, req);
            int subject = req.intParam("subject", -1);
            int version = req.intParam("version", -1);
            int grade = req.intParam("grade", -1);
            JsonObject course = null;
            if (version <= 0 || grade <= 0) {
                JsonObject last = uid == null ? null : lastSync(db, uid, subject);
                if (last != null) course = db.find("sync_courses", "id", s(last, "course_id"));
            }
            for (JsonElement e : db.list("sync_courses")) {
                if (course != null) break;
                JsonObject c = e.getAsJsonObject();
                if (i(c, "subject_id") != subject) continue;
                if (version > 0 && i(c, "version_id") != version) continue;
                if (grade > 0 && i(c, "grade_id") != grade) continue;
                course = c;
            }
            if (course == null) throw new Json.Fail(40002, "暂时未匹配到课程");
            return Json.ok(syncInfo(db, course, uid));
        });
        s.get("mobile/stepChapter/my_chapters", req -> {
            String uid = db.userId(req);
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("sync_bought")) {
                JsonObject b = e.getAsJsonObject();
                if (!s(b, "user_id").equals(uid) || s(b, "expire").compareTo(now()) < 0) continue;
                JsonObject c = db.find("sync_courses", "id", s(b, "course_id"));
                if (c != null) data.add(syncCourseRow(db, c, uid, b));
            }
            return Json.ok(data);
        });
        // the synchronised course of the subject the user last studied; no "data" when there is none
        s.get("mobile/stepChapter/get_last_see", req -> {
            String uid = uidOrNull(db, req);
            JsonObject last = uid == null ? null : lastSync(db, uid, req.intParam("subject", -1));
            JsonObject c = last == null ? null : db.find("sync_courses", "id", s(last, "course_id"));
            if (c == null) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("msg", "操作成功");
                return StubServer.GSON.toJson(o);
            }
            JsonObject b = null;
            for (JsonElement e : db.list("sync_bought")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "user_id").equals(uid) && s(x, "course_id").equals(s(c, "id"))) b = x;
            }
            JsonObject row = syncCourseRow(db, c, uid, b);
            row.addProperty("grade_id", s(c, "grade_id"));
            row.addProperty("version_id", s(c, "version_id"));
            row.addProperty("validity", b == null ? "" : s(b, "expire"));
            JsonObject o = Json.ok(row);
            o.addProperty("time", System.currentTimeMillis() / 1000);
            return StubServer.GSON.toJson(o);
        });

        // add to cart from the course centre, a course or a package
        s.post("buy/cart_add", req -> {
            String uid = db.userId(req);
            String id = req.param("id", "");
            int isPackage = req.intParam("is_package", 0);
            if (isPackage == 1) {
                if (db.find("packages", "id", id) == null) throw new Json.Fail(40002, "套餐不存在");
                if (hasItem(db, uid, "package", id)) throw new Json.Fail(40002, "您已购买该套餐");
            } else {
                if (db.find("chapters", "id", id) == null) throw new Json.Fail(40002, "课程不存在");
                if (chapterBought(db, uid, id)) throw new Json.Fail(40002, "您已购买该课程");
            }
            int exist = inCart(db, uid, id, isPackage) ? 1 : 0;
            if (exist == 0) {
                JsonObject item = new JsonObject();
                item.addProperty("user_id", uid);
                item.addProperty("item_id", id);
                item.addProperty("is_package", isPackage);
                db.insert("cart", item);
            }
            int count = 0;
            for (JsonElement e : db.list("cart")) if (s(e.getAsJsonObject(), "user_id").equals(uid)) count++;
            JsonObject d = new JsonObject();
            d.addProperty("exist", exist);
            d.addProperty("count", String.valueOf(count));
            return Json.ok(d);
        });

        // old course detail (CourseDetailActivity, Volley)
        s.get("chapter/detail", req -> {
            String uid = uidOrNull(db, req);
            JsonObject c = db.find("chapters", "id", req.param("cid", ""));
            if (c == null) throw new Json.Fail(40002, "课程不存在");
            boolean bought = uid != null && chapterBought(db, uid, s(c, "id"));
            JsonObject d = chapterItem(db, c, uid);
            d.addProperty("author", s(c, "author"));
            d.addProperty("video_num", d.get("videos").getAsString());
            d.addProperty("is_buy", bought ? 1 : 0);
            d.addProperty("q_num", i(c, "q_num"));
            d.addProperty("dateline", bought ? chapterExpire(db, uid, s(c, "id")) : "");
            d.add("exercise", exerciseOf(db, c, uid));
            JsonArray videos = new JsonArray();
            for (JsonElement e : videosOf(db, s(c, "id"))) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("title", s(v, "title"));
                o.addProperty("vid", s(v, "id"));
                o.addProperty("description", s(v, "desc"));
                o.addProperty("img", s(v, "img"));
                o.addProperty("total_credits", s(v, "credits"));
                o.addProperty("pl_id", s(v, "pl_id"));
                o.addProperty("total_questions", i(v, "question_num"));
                if (bought) {
                    JsonObject ex = exercise(db, uid, s(v, "id"));
                    int done = ex == null ? 0 : i(ex, "done");
                    int right = ex == null ? 0 : i(ex, "right");
                    o.addProperty("complete_credits", String.valueOf(videoComplete(db, uid, v) ? i(v, "credits") : 0));
                    o.addProperty("complete_questions", done);
                    o.addProperty("beat", String.valueOf(beat(db, uid, s(v, "id"))));
                    o.addProperty("right_rate", String.valueOf(done == 0 ? 0 : right * 100 / done));
                }
                videos.add(o);
            }
            d.add("videos", videos);
            return Json.ok(d);
        });
    }

    // ---- shared with MainRoutes and VideoRoutes ----

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String name) {
        if (!o.has("flags")) return false;
        for (JsonElement e : o.getAsJsonArray("flags")) if (e.getAsString().equals(name)) return true;
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String uidOrNull(Store db, Request req) {
        JsonObject u = db.userOrNull(req);
        return u == null ? null : u.get("id").getAsString();
    }

    /** The user holds an unexpired course_bought entry of this type and id. */
    static boolean hasItem(Store db, String uid, String type, String id) {
        return boughtEntry(db, uid, type, id) != null;
    }

    static JsonObject boughtEntry(Store db, String uid, String type, String id) {
        if (uid == null) return null;
        String now = now();
        for (JsonElement e : db.list("course_bought")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "user_id").equals(uid) && s(b, "type").equals(type) && s(b, "item_id").equals(id)
                    && s(b, "expire").compareTo(now) > 0) return b;
        }
        return null;
    }

    /** Bought by itself or through a bought package that holds it. */
    static boolean chapterBought(Store db, String uid, String cid) {
        return !chapterExpire(db, uid, cid).isEmpty();
    }

    /** The latest expiry of the user's rights to the chapter, "" when not bought. */
    static String chapterExpire(Store db, String uid, String cid) {
        String best = "";
        JsonObject own = boughtEntry(db, uid, "chapter", cid);
        if (own != null) best = s(own, "expire");
        for (JsonElement e : db.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            boolean holds = false;
            for (JsonElement c : p.getAsJsonArray("cids")) if (c.getAsString().equals(cid)) holds = true;
            if (!holds) continue;
            JsonObject b = boughtEntry(db, uid, "package", s(p, "id"));
            if (b != null && s(b, "expire").compareTo(best) > 0) best = s(b, "expire");
        }
        return best;
    }

    /** A single video counts as bought on its own or through its chapter. */
    static boolean videoBought(Store db, String uid, JsonObject v) {
        return hasItem(db, uid, "video", s(v, "id")) || chapterBought(db, uid, s(v, "cid"));
    }

    static boolean inCart(Store db, String uid, String id, int isPackage) {
        if (uid == null) return false;
        for (JsonElement e : db.list("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "user_id").equals(uid) && s(c, "item_id").equals(id) && i(c, "is_package") == isPackage) return true;
        }
        return false;
    }

    /** Seeded buyers plus the course_bought entries for it. */
    static int buyers(Store db, String type, JsonObject item) {
        int n = i(item, "buyers");
        for (JsonElement e : db.list("course_bought")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "type").equals(type) && s(b, "item_id").equals(s(item, "id"))) n++;
        }
        return n;
    }

    static JsonArray videosOf(Store db, String cid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("videos")) if (s(e.getAsJsonObject(), "cid").equals(cid)) out.add(e);
        return out;
    }

    static List<JsonObject> chaptersOf(Store db, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : p.getAsJsonArray("cids")) {
            JsonObject ch = db.find("chapters", "id", c.getAsString());
            if (ch != null) out.add(ch);
        }
        return out;
    }

    /** The chapters the user owns, in catalogue order. */
    static List<JsonObject> myChapters(Store db, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (chapterBought(db, uid, s(c, "id"))) out.add(c);
        }
        return out;
    }

    static JsonArray modules(Store db, boolean withAll) {
        JsonArray out = new JsonArray();
        if (withAll) {
            JsonObject all = new JsonObject();
            all.addProperty("id", -1);
            all.addProperty("name", "全部");
            out.add(all);
        }
        for (JsonElement e : db.list("course_modules")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("name", s(m, "name"));
            out.add(o);
        }
        return out;
    }

    /** The grades that have courses of this subject (any subject when subject <= 0) in this version. */
    private static JsonArray gradesOf(Store db, int subject, int version) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : db.list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if ((subject <= 0 || i(c, "sid") == subject) && i(c, "version") == version) ids.add(i(c, "grade"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("course_grades")) {
            JsonObject g = e.getAsJsonObject();
            if (!ids.contains(g.get("id").getAsInt())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsInt());
            o.addProperty("name", s(g, "name"));
            out.add(o);
        }
        return out;
    }

    /** A course as the lists read it (the fields of every course bean, with the user's bought / cart state). */
    static JsonObject chapterItem(Store db, JsonObject c, String uid) {
        String id = s(c, "id");
        int videos = videosOf(db, id).size();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("cid", id);
        o.addProperty("sid", s(c, "sid"));
        o.addProperty("mid", s(c, "mid"));
        o.addProperty("title", s(c, "title"));
        o.addProperty("desc", s(c, "desc"));
        o.addProperty("description", s(c, "desc"));
        o.addProperty("version", s(c, "version"));
        o.addProperty("grade", s(c, "grade"));
        o.addProperty("price", s(c, "price"));
        o.addProperty("yprice", s(c, "yprice"));
        o.addProperty("mprice", s(c, "price"));
        o.addProperty("y_mprice", s(c, "yprice"));
        o.addProperty("pic_url", s(c, "pic"));
        o.addProperty("img", s(c, "pic"));
        o.addProperty("img2", s(c, "pic"));
        o.addProperty("q_num", s(c, "q_num"));
        o.addProperty("posts", i(c, "posts"));
        o.addProperty("buyers", buyers(db, "chapter", c));
        o.addProperty("videos", String.valueOf(videos));
        o.addProperty("total_videos", String.valueOf(Math.max(videos, i(c, "total_videos"))));
        o.addProperty("like", s(c, "like"));
        o.addProperty("favourable", "0".equals(s(c, "price")) ? 1 : 0);
        o.addProperty("islearning", i(c, "learning") + learners(db, id));
        o.addProperty("have_buy", uid != null && chapterBought(db, uid, id) ? 1 : 0);
        o.addProperty("in_cart", inCart(db, uid, id, 0) ? 1 : 0);
        return o;
    }

    /** A package as the package lists and the package detail read it. */
    static JsonObject packageItem(Store db, JsonObject p, String uid) {
        String id = s(p, "id");
        int videos = 0, questions = 0;
        StringBuilder cids = new StringBuilder();
        List<JsonObject> chapters = chaptersOf(db, p);
        for (JsonObject c : chapters) {
            videos += videosOf(db, s(c, "id")).size();
            questions += i(c, "q_num");
            if (cids.length() > 0) cids.append(',');
            cids.append(s(c, "id"));
        }
        int buyers = buyers(db, "package", p);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pl_id", "");
        o.addProperty("cids", cids.toString());
        o.addProperty("title", s(p, "title"));
        o.addProperty("desc", s(p, "desc"));
        o.addProperty("description", s(p, "desc"));
        o.addProperty("img", s(p, "img"));
        o.addProperty("img2", s(p, "img"));
        o.addProperty("img3", s(p, "img"));
        o.addProperty("pic_url", s(p, "img"));
        o.addProperty("desc_img", s(p, "img"));
        o.addProperty("discuss_img", s(p, "img"));
        o.addProperty("desc_img2", s(p, "img"));
        o.addProperty("buy_notes_img", s(p, "img"));
        o.addProperty("price", s(p, "price"));
        o.addProperty("yprice", i(p, "yprice"));
        o.addProperty("course_num", chapters.size());
        o.addProperty("video_num", videos);
        o.addProperty("question_num", questions);
        o.addProperty("buyer_num", buyers);
        o.addProperty("buyers", String.valueOf(buyers));
        o.addProperty("version", s(p, "version"));
        int validityDays = i(db.obj("order_config"), "package_validity_days");
        o.addProperty("expiry_date", validityDays + "天");
        o.addProperty("validity", String.valueOf(validityDays));
        o.addProperty("onshelf", 1);
        o.addProperty("hide", 0);
        o.addProperty("isdel", "0");
        o.addProperty("iscustom", "0");
        o.addProperty("issale", i(p, "special") == 1 ? "1" : "0");
        o.addProperty("isrecom", i(p, "topic") == 1 ? "1" : "0");
        o.addProperty("is_buy", hasItem(db, uid, "package", id) ? 1 : 0);
        o.addProperty("in_cart", inCart(db, uid, id, 1) ? 1 : 0);
        return o;
    }

    /** A bought course as "my courses" reads it: progress of videos and exercises, credits, days left. */
    private static JsonObject myCourse(Store db, JsonObject c, String uid) {
        JsonArray vs = videosOf(db, s(c, "id"));
        int complete = 0, done = 0, right = 0, credits = 0;
        for (JsonElement e : vs) {
            JsonObject v = e.getAsJsonObject();
            if (videoComplete(db, uid, v)) {
                complete++;
                credits += i(v, "credits");
            }
            JsonObject ex = exercise(db, uid, s(v, "id"));
            if (ex != null) {
                done += i(ex, "done");
                right += i(ex, "right");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("cid", s(c, "id"));
        o.addProperty("sid", s(c, "sid"));
        o.addProperty("mid", i(c, "mid"));
        o.addProperty("title", s(c, "title"));
        o.addProperty("img", s(c, "pic"));
        o.addProperty("videos", String.valueOf(vs.size()));
        o.addProperty("total_videos", String.valueOf(Math.max(vs.size(), i(c, "total_videos"))));
        o.addProperty("complete_videos", complete);
        o.addProperty("total_questions", s(c, "q_num"));
        o.addProperty("complete_questions", done);
        o.addProperty("q_rights", right);
        o.addProperty("q_wrongs", done - right);
        o.addProperty("credits", String.valueOf(credits));
        o.addProperty("expire_day", daysLeft(chapterExpire(db, uid, s(c, "id"))));
        return o;
    }

    static int daysLeft(String expire) {
        if (expire.isEmpty()) return 0;
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expire).getTime();
            return (int) Math.max(0, (end - System.currentTimeMillis()) / 86400000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** An exam paper: its questions (from the exercise store) to answer on the page, which marks them when handed in. */
    static String examPage(Store db, JsonObject p, JsonObject x) {
        StringBuilder b = new StringBuilder("<style>.opt{border:1px solid #ddd;border-radius:6px;padding:8px;margin:6px 0}"
                + ".picked{border-color:#1997eb;background:#eaf5fd}.right{border-color:#2bb673;background:#e8f8ef}"
                + ".wrong{border-color:#f24b4b;background:#fdeaea}.explain{display:none;color:#666}</style>");
        JsonArray ids = x.has("questions") ? x.getAsJsonArray("questions") : new JsonArray();
        b.append("<p>").append(MainRoutes.esc(s(p, "title") + " · " + s(x, "subject") + " · 共" + ids.size() + "题")).append("</p><ol>");
        for (JsonElement id : ids) {
            JsonObject q = ExerciseRoutes.question(db, id.getAsString());
            if (q == null) continue;
            b.append("<li class=\"q\" data-answer=\"").append(s(q, "answer")).append("\">").append(s(q, "question"));
            for (String k : new String[]{"A", "B", "C", "D"}) {
                b.append("<div class=\"opt\" data-k=\"").append(k).append("\" onclick=\"pick(this)\"><b>").append(k).append(".</b> ")
                        .append(MainRoutes.esc(s(q.getAsJsonObject("options"), k))).append("</div>");
            }
            b.append("<div class=\"explain\">解析：").append(s(q, "description")).append("</div></li>");
        }
        return MainRoutes.page(s(x, "title"), b.append("</ol><p id=\"score\"></p><button onclick=\"hand()\">交卷</button> ")
                .append("<button onclick=\"window.android&&android.openCanvas()\">草稿纸</button><script>"
                        + "function pick(o){var q=o.parentNode;if(q.done)return;for(var e of q.querySelectorAll('.opt'))e.classList.remove('picked');"
                        + "o.classList.add('picked');}"
                        + "function hand(){var n=0,qs=document.querySelectorAll('.q');for(var q of qs){q.done=1;var p=q.querySelector('.picked');"
                        + "var r=q.querySelector('[data-k='+q.dataset.answer+']');r.classList.add('right');"
                        + "if(p&&p==r)n++;else if(p)p.classList.add('wrong');q.querySelector('.explain').style.display='block';}"
                        + "document.getElementById('score').innerHTML='答对 '+n+' / '+qs.length+' 题';}</script>").toString());
    }

    /** The course's comprehensive exercise (its id is the course's): its questions, how many the user answered; null without questions. */
    static JsonObject exerciseOf(Store db, JsonObject c, String uid) {
        List<JsonObject> set = ExerciseRoutes.videoSet(db, s(c, "id"));
        if (set.isEmpty()) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("q_num", String.valueOf(set.size()));
        o.addProperty("do", String.valueOf(uid == null ? 0 : ExerciseRoutes.setStats(db, uid, set)[0]));
        return o;
    }

    /** The user's exercise_done entry for a video, or null. */
    static JsonObject exercise(Store db, String uid, String vid) {
        for (JsonElement e : db.list("exercise_done")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "user_id").equals(uid) && s(x, "video_id").equals(vid)) return x;
        }
        return null;
    }

    /** The user's latest play record of the video, or null. */
    static JsonObject lastRecord(Store db, String uid, String vid) {
        JsonObject best = null;
        if (uid == null) return null;
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "user_id").equals(uid) && s(r, "video_id").equals(vid) && (best == null || i(r, "time") >= i(best, "time"))) best = r;
        }
        return best;
    }

    /** Watched to within 10 seconds of its end in some play. */
    static boolean videoComplete(Store db, String uid, JsonObject v) {
        if (uid == null) return false;
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "user_id").equals(uid) && s(r, "video_id").equals(s(v, "id")) && i(r, "position") >= i(v, "timelen") - 10) return true;
        }
        return false;
    }

    static int playSeconds(Store db, String uid, String vid) {
        int n = 0;
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "user_id").equals(uid) && s(r, "video_id").equals(vid)) n += i(r, "play_length");
        }
        return n;
    }

    /** Users other than the seeded learners who played a video of the chapter. */
    static int learners(Store db, String cid) {
        Set<String> users = new LinkedHashSet<>();
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "cid").equals(cid)) users.add(s(r, "user_id"));
        }
        return users.size();
    }

    /** The user's play records, one per video (the latest), latest first. */
    static List<JsonObject> latestRecords(Store db, String uid) {
        Map<String, JsonObject> byVideo = new LinkedHashMap<>();
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (!s(r, "user_id").equals(uid)) continue;
            JsonObject old = byVideo.get(s(r, "video_id"));
            if (old == null || i(r, "time") >= i(old, "time")) byVideo.put(s(r, "video_id"), r);
        }
        List<JsonObject> out = new ArrayList<>(byVideo.values());
        out.sort((a, b) -> Integer.compare(i(b, "time"), i(a, "time")));
        return out;
    }

    /** Percentage of the video's ranked learners with fewer credits than the user. */
    static int beat(Store db, String uid, String vid) {
        int mine = 0, total = 0, below = 0;
        for (JsonElement e : db.list("video_credits")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "video_id").equals(vid) && s(x, "user_id").equals(uid)) mine = i(x, "credits");
        }
        for (JsonElement e : db.list("video_credits")) {
            JsonObject x = e.getAsJsonObject();
            if (!s(x, "video_id").equals(vid) || s(x, "user_id").equals(uid)) continue;
            total++;
            if (i(x, "credits") < mine) below++;
        }
        return total == 0 ? 100 : below * 100 / total;
    }

    // ---- synchronised courses ----

    /** The user's latest sync_progress entry for a course of the subject (any subject when subject <= 0), or null. */
    static JsonObject lastSync(Store db, String uid, int subject) {
        JsonObject best = null;
        for (JsonElement e : db.list("sync_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (!s(p, "user_id").equals(uid)) continue;
            JsonObject c = db.find("sync_courses", "id", s(p, "course_id"));
            if (c == null || (subject > 0 && i(c, "subject_id") != subject)) continue;
            if (best == null || i(p, "time") >= i(best, "time")) best = p;
        }
        return best;
    }

    static boolean syncBought(Store db, String uid, String courseId) {
        if (uid == null) return false;
        String now = now();
        for (JsonElement e : db.list("sync_bought")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "user_id").equals(uid) && s(b, "course_id").equals(courseId) && s(b, "expire").compareTo(now) > 0) return true;
        }
        return false;
    }

    static List<JsonObject> syncNodes(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ch : c.getAsJsonArray("chapters")) {
            for (JsonElement f : ch.getAsJsonObject().getAsJsonArray("fathers")) {
                for (JsonElement n : f.getAsJsonObject().getAsJsonArray("nodes")) out.add(n.getAsJsonObject());
            }
        }
        return out;
    }

    /** Nodes the user watched to within 10 seconds of the end. */
    static int syncComplete(Store db, String uid, JsonObject c) {
        Set<String> done = new LinkedHashSet<>();
        for (JsonElement e : db.list("sync_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "user_id").equals(uid) && s(p, "course_id").equals(s(c, "id"))
                    && i(p, "position") >= i(p, "video_time") - 10) done.add(s(p, "node_id"));
        }
        return done.size();
    }

    /** A synchronised course as the "my synced courses" list and the last-seen lookup read it. */
    private static JsonObject syncCourseRow(Store db, JsonObject c, String uid, JsonObject bought) {
        List<JsonObject> nodes = syncNodes(c);
        int questions = 0;
        for (JsonObject n : nodes) questions += i(n, "question_num");
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("img", s(c, "img"));
        o.addProperty("subject_id", i(c, "subject_id"));
        o.addProperty("sids", s(c, "subject_id"));
        o.addProperty("version_id", i(c, "version_id"));
        o.addProperty("grade_id", i(c, "grade_id"));
        JsonObject v = db.find("course_versions", "id", s(c, "version_id"));
        o.addProperty("version", v == null ? "" : s(v, "name"));
        o.addProperty("videos", nodes.size());
        o.addProperty("q_num", questions);
        o.addProperty("complete_videos", uid == null ? 0 : syncComplete(db, uid, c));
        o.addProperty("sort", "1");
        o.addProperty("onshelf", "1");
        o.addProperty("isdel", "0");
        o.addProperty("price", firstPrice(db, i(c, "subject_id")));
        o.addProperty("buyers", String.valueOf(i(c, "buyers")));
        o.addProperty("cids", "");
        o.addProperty("start_time", s(c, "start_time"));
        o.addProperty("end_time", s(c, "end_time"));
        o.addProperty("create_time", s(c, "start_time"));
        o.addProperty("update_time", s(c, "start_time"));
        o.addProperty("user_device", "4");
        o.addProperty("validity", bought != null && s(bought, "expire").compareTo(now()) > 0);
        o.addProperty("validitydt", bought == null ? "" : s(bought, "expire"));
        o.addProperty("active_time", bought == null ? 0 : daysLeft(s(bought, "expire")));
        return o;
    }

    private static String firstPrice(Store db, int subject) {
        for (JsonElement e : db.list("sync_prices")) {
            JsonObject p = e.getAsJsonObject();
            if (i(p, "sid") == subject) return s(p, "price");
        }
        return "0";
    }

    /** One synchronised course with its chapter tree, the user's progress, prices and the version / grade choices. */
    private static JsonObject syncInfo(Store db, JsonObject c, String uid) {
        int subject = i(c, "subject_id");
        JsonObject sub = db.find("course_subjects", "id", String.valueOf(subject));
        boolean bought = syncBought(db, uid, s(c, "id"));
        JsonObject last = null;
        for (JsonElement e : db.list("sync_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (uid != null && s(p, "user_id").equals(uid) && s(p, "course_id").equals(s(c, "id"))
                    && (last == null || i(p, "time") >= i(last, "time"))) last = p;
        }
        JsonObject d = new JsonObject();
        d.addProperty("grade", i(c, "grade_id"));
        d.addProperty("version", i(c, "version_id"));
        d.addProperty("have_versions", 1);
        d.addProperty("is_buy", bought ? 1 : 0);
        d.addProperty("sid", String.valueOf(subject));
        d.addProperty("subject_name", sub == null ? "" : s(sub, "name"));
        JsonArray chapterData = new JsonArray();
        JsonArray chapterList = new JsonArray();
        for (JsonElement ce : c.getAsJsonArray("chapters")) {
            JsonObject ch = ce.getAsJsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("id", s(ch, "id"));
            head.addProperty("name", s(ch, "name"));
            head.addProperty("sort", s(ch, "sort"));
            chapterData.add(head);
            JsonObject full = head.deepCopy();
            JsonArray fathers = new JsonArray();
            for (JsonElement fe : ch.getAsJsonArray("fathers")) {
                JsonObject f = fe.getAsJsonObject();
                JsonObject fo = new JsonObject();
                fo.addProperty("id", s(f, "id"));
                fo.addProperty("cid", s(ch, "id"));
                fo.addProperty("father_name", s(f, "father_name"));
                fo.addProperty("f_sort", s(f, "f_sort"));
                fo.addProperty("c_sort", s(ch, "sort"));
                JsonArray nodes = new JsonArray();
                for (JsonElement ne : f.getAsJsonArray("nodes")) {
                    JsonObject n = ne.getAsJsonObject();
                    JsonObject no = new JsonObject();
                    no.addProperty("id", s(n, "id"));
                    no.addProperty("cid", s(ch, "id"));
                    no.addProperty("fid", s(f, "id"));
                    no.addProperty("node_name", s(n, "node_name"));
                    no.addProperty("pl_id", s(n, "pl_id"));
                    no.addProperty("isfree", i(n, "isfree"));
                    no.addProperty("question_num", i(n, "question_num"));
                    no.addProperty("complete_question", 0);
                    no.addProperty("last_see", last != null && s(last, "node_id").equals(s(n, "id")) ? 1 : 0);
                    nodes.add(no);
                }
                fo.addProperty("count_node", nodes.size());
                fo.add("node_list", nodes);
                fathers.add(fo);
            }
            full.add("father_list", fathers);
            chapterList.add(full);
        }
        d.add("chapter_data", chapterData);
        d.add("chapter_list", chapterList);
        JsonObject courseData = new JsonObject();
        courseData.addProperty("course_id", s(c, "id"));
        courseData.addProperty("course_name", s(c, "name"));
        courseData.addProperty("price", firstPrice(db, subject));
        courseData.addProperty("validity", s(c, "end_time"));
        courseData.add("validitydt", null);
        d.add("course_data", courseData);
        JsonArray prices = new JsonArray();
        for (JsonElement e : db.list("sync_prices")) {
            JsonObject p = e.getAsJsonObject();
            if (i(p, "sid") != subject) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(p, "id"));
            o.addProperty("sid", s(p, "sid"));
            o.addProperty("period", s(p, "period"));
            o.addProperty("price", s(p, "price"));
            prices.add(o);
        }
        d.add("price_list", prices);
        JsonArray versions = new JsonArray();
        for (JsonElement e : db.list("course_versions")) {
            JsonObject v = e.getAsJsonObject();
            JsonArray grades = new JsonArray();
            for (JsonElement ge : db.list("course_grades")) {
                JsonObject g = ge.getAsJsonObject();
                boolean has = false;
                for (JsonElement x : db.list("sync_courses")) {
                    JsonObject sc = x.getAsJsonObject();
                    if (i(sc, "subject_id") == subject && i(sc, "version_id") == i(v, "id") && i(sc, "grade_id") == i(g, "id")) has = true;
                }
                if (!has) continue;
                JsonObject go = new JsonObject();
                go.addProperty("id", i(g, "id"));
                go.addProperty("name", s(g, "name"));
                grades.add(go);
            }
            if (grades.size() == 0) continue;
            JsonObject vo = new JsonObject();
            vo.addProperty("id", i(v, "id"));
            vo.addProperty("name", s(v, "name"));
            vo.add("grades", grades);
            versions.add(vo);
        }
        d.add("versions", versions);
        return d;
    }
}
