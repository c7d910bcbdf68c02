/*
 * Answers the app's video, discussion and live-class requests from the shared in-memory Store:
 * each handler looks up seed or stored rows, checks purchase through CourseRoutes, then inserts
 * rows (stars, likes, comments, bookings, play and watch records) or builds the JSON that Json.ok
 * wraps. Handlers that reject a duplicate check for the existing row and insert the new one inside
 * synchronized (db), so concurrent requests cannot both pass the check. Live times are STARTED
 * plus each seed video's start_offset, so a live video's status moves from 1 (upcoming) to 2 (on
 * air) to 0 (ended) while the server runs. Chat lines are both stored and pushed through s.chat to
 * the clients joined to that vid.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import static stubserver.routes.CourseRoutes.i;
import static stubserver.routes.CourseRoutes.s;

/**
 * Video detail and live classes: a course's videos with the user's progress and bought state, the discussion
 * (comments, replies, likes), course rating and video likes, the learners' rank of a video, play-end and
 * synchronised-course learn-time reports, and the live classes (list, detail,
 * booking, likes, share-to-unlock, chat history, watch reports), and the video service's information and files
 * for a vid (PolyV SDK stand-in). Seed data: data/video.json (courses and
 * videos are in data/course.json).
 */
public class VideoRoutes implements StubServer.Routes {
    /** Live start times in the seed are seconds from the moment the server started. */
    private static final long STARTED = System.currentTimeMillis() / 1000;

    @Override
    public void register(StubServer s) {
        Store db = s.store;

        // course detail with its videos (VideoDetailActivity; also the old detail screen with cid only)
        s.get("chapter/video", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonObject c = db.find("chapters", "id", req.param("cid", ""));
            if (c == null) throw new Json.Fail(40002, "课程不存在");
            return Json.ok(videoDetail(db, c, uid));
        });
        s.get("chapter/star", req -> {
            String uid = db.userId(req);
            JsonObject c = db.find("chapters", "id", req.param("cid", ""));
            if (c == null) throw new Json.Fail(40002, "课程不存在");
            int star = req.intParam("star", 0);
            if (star < 1 || star > 5) throw new Json.Fail(40002, "请选择1到5星");
            if (!CourseRoutes.chapterBought(db, uid, s(c, "id"))) throw new Json.Fail(40002, "购买后才能评价");
            synchronized (db) {
                JsonObject mine = starOf(db, uid, s(c, "id"));
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("user_id", uid);
                    mine.addProperty("cid", s(c, "id"));
                    db.insert("course_stars", mine);
                }
                mine.addProperty("star", star);
            }
            return Json.ok(new JsonObject());
        });
        s.post("video/like", req -> {
            String uid = db.userId(req);
            JsonObject v = db.find("videos", "id", req.param("video_id", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            if (!CourseRoutes.videoBought(db, uid, v)) throw new Json.Fail(40002, "购买后才能点赞");
            synchronized (db) {
                if (videoLiked(db, uid, s(v, "id"))) throw new Json.Fail(40002, "您已经点过赞了");
                JsonObject l = new JsonObject();
                l.addProperty("user_id", uid);
                l.addProperty("video_id", s(v, "id"));
                db.insert("video_likes", l);
            }
            return Json.ok(new JsonObject());
        });

        // discussion
        s.get("video/get_comment", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            String vid = req.param("vid", "");
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : db.list("video_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "vid").equals(vid) && i(c, "parent_id") == 0) top.add(c);
            }
            JsonArray list = new JsonArray();
            if (req.intParam("ishot", 0) == 1) {
                top.removeIf(c -> i(c, "like") <= 0);
                top.sort((a, b) -> Integer.compare(i(b, "like"), i(a, "like")));
                for (JsonObject c : top.subList(0, Math.min(3, top.size()))) list.add(comment(db, c, uid, true));
            } else {
                top.sort((a, b) -> Integer.compare(i(b, "create_time"), i(a, "create_time")));
                for (JsonObject c : top) list.add(comment(db, c, uid, true));
                list = MainRoutes.pageOf(list, Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("page_size", 10))).getAsJsonArray("data");
            }
            JsonObject d = new JsonObject();
            JsonObject page = new JsonObject();
            page.addProperty("total", top.size());
            d.add("page", page);
            d.add("data", list);
            return Json.ok(d);
        });
        s.get("video/get_reply", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonObject c = db.find("video_comments", "id", req.param("id", ""));
            if (c == null || i(c, "parent_id") != 0) throw new Json.Fail(40002, "评论不存在");
            List<JsonObject> replies = repliesOf(db, s(c, "id"));
            JsonArray all = new JsonArray();
            for (JsonObject r : replies) all.add(reply(db, r, uid));
            JsonObject d = new JsonObject();
            JsonObject page = new JsonObject();
            page.addProperty("total", replies.size());
            d.add("page", page);
            JsonObject head = comment(db, c, uid, false);
            head.remove("replys");
            d.add("comment", head);
            d.add("data", MainRoutes.pageOf(all, Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("page_size", 10))).getAsJsonArray("data"));
            return Json.ok(d);
        });
        s.post("video/add_comment", req -> {
            JsonObject u = db.user(req);
            JsonObject v = db.find("videos", "id", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "评论内容不能为空");
            if (!CourseRoutes.videoBought(db, s(u, "id"), v) && !"1".equals(s(v, "isfree"))) throw new Json.Fail(40002, "购买后才能评论");
            newComment(db, u, s(v, "id"), content, 0, 0);
            return Json.ok(new JsonObject());
        });
        s.post("video/add_comment_reply", req -> {
            JsonObject u = db.user(req);
            JsonObject parent = db.find("video_comments", "id", req.param("id", ""));
            if (parent == null || i(parent, "parent_id") != 0) throw new Json.Fail(40002, "评论不存在");
            return Json.ok(reply(db, addReply(db, u, parent, s(parent, "id"), 0, req), s(u, "id")));
        });
        s.post("video/add_reply", req -> {
            JsonObject u = db.user(req);
            JsonObject to = db.find("video_comments", "id", req.param("id", ""));
            if (to == null || i(to, "parent_id") == 0) throw new Json.Fail(40002, "回复不存在");
            return Json.ok(reply(db, addReply(db, u, to, s(to, "parent_id"), i(to, "id"), req), s(u, "id")));
        });
        s.get("video/comment_like", req -> {
            String uid = db.userId(req);
            JsonObject c = db.find("video_comments", "id", req.param("id", ""));
            if (c == null) throw new Json.Fail(40002, "评论不存在");
            JsonObject v = db.find("videos", "id", s(c, "vid"));
            if (v != null && !CourseRoutes.videoBought(db, uid, v)) throw new Json.Fail(40002, "您尚未购买此课程，不能进行点赞");
            synchronized (db) {
                if (commentLiked(db, uid, s(c, "id"))) throw new Json.Fail(40002, "您已经点赞此评论");
                JsonObject l = new JsonObject();
                l.addProperty("user_id", uid);
                l.addProperty("comment_id", s(c, "id"));
                db.insert("comment_likes", l);
                c.addProperty("like", i(c, "like") + 1);
            }
            return Json.ok(new JsonObject());
        });
        // old question list of a video (its comments with their replies as answers)
        s.get("chapter/questions", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : db.list("video_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!s(c, "vid").equals(req.param("video_id", "")) || i(c, "parent_id") != 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "id"));
                o.addProperty("nick", nick(db, c));
                o.addProperty("avatar", avatar(db, c));
                o.add("level", level(credits(db, c)));
                o.addProperty("content", s(c, "content"));
                o.addProperty("time", MainRoutes.date(i(c, "create_time")));
                List<JsonObject> replies = repliesOf(db, s(c, "id"));
                o.addProperty("count", replies.size());
                JsonArray answers = new JsonArray();
                for (JsonObject r : replies) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", s(r, "id"));
                    a.addProperty("content", s(r, "content"));
                    a.addProperty("time", MainRoutes.date(i(r, "create_time")));
                    JsonObject from = new JsonObject();
                    from.addProperty("nick", nick(db, r));
                    from.addProperty("avatar", avatar(db, r));
                    a.add("start_user", from);
                    JsonObject to = new JsonObject();
                    to.addProperty("nick", toNick(db, r));
                    a.add("to_user", to);
                    answers.add(a);
                }
                o.add("answers", answers);
                data.add(o);
            }
            return Json.ok(data);
        });

        // learners' rank of a video by the credits they earned on it, 10 a page
        s.get("chapter/video_rank", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            String vid = req.param("video_id", "");
            if (db.find("videos", "id", vid) == null) throw new Json.Fail(40002, "视频不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : db.list("video_credits")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "video_id").equals(vid)) rows.add(x);
            }
            rows.sort((a, b) -> Integer.compare(i(b, "credits"), i(a, "credits")));
            JsonArray all = new JsonArray();
            for (JsonObject x : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", s(x, "user_id"));
                JsonObject u = i(x, "user_id") == 0 ? null : db.find("users", "id", s(x, "user_id"));
                o.addProperty("nick", u == null ? s(x, "nick") : s(u, "nickname"));
                o.addProperty("avatar", u == null ? MainRoutes.img("avatar_" + (100 + Math.abs(s(x, "nick").hashCode()) % 5)) : userAvatar(u));
                o.addProperty("credits", s(x, "credits"));
                all.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_id", uid == null ? "" : uid);
            d.add("rank", MainRoutes.pageOf(all, Math.max(1, req.intParam("page", 1)), 10).getAsJsonArray("data"));
            return Json.ok(d);
        });

        // a video by id (the full-screen player of on-demand videos): bought or free ones only
        s.get("video/info", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonObject v = db.find("videos", "id", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            if (!"1".equals(s(v, "isfree")) && !CourseRoutes.videoBought(db, uid, v)) throw new Json.Fail(40002, "您尚未购买该视频");
            JsonObject d = new JsonObject();
            d.addProperty("pl_id", s(v, "pl_id"));
            d.addProperty("title", s(v, "title"));
            d.addProperty("pic_url", s(v, "img"));
            return Json.ok(d);
        });
        // the exercise sheet of a video as a PDF (offline download from the video page): bought or free videos only
        s.get("video/question", req -> {
            String uid = db.userId(req);
            JsonObject v = db.find("videos", "id", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            if (!"1".equals(s(v, "isfree")) && !CourseRoutes.videoBought(db, uid, v)) throw new Json.Fail(40002, "您尚未购买此课程");
            List<JsonObject> set = ExerciseRoutes.videoSet(db, s(v, "id"));
            if (set.isEmpty()) throw new Json.Fail(40001, "该视频暂无习题");
            List<String> lines = new ArrayList<>();
            int n = 1;
            for (JsonObject q : set) {
                lines.add(n++ + ". " + ExerciseRoutes.Kit.text(s(q, "question")));
                lines.addAll(ExerciseRoutes.optionLines(q));
                lines.add("");
            }
            return ExerciseRoutes.Kit.pdf(s(v, "title") + " 习题", lines);
        });

        // learn-time reports
        s.post("chapter/player_end", req -> {
            String uid = db.userId(req);
            JsonObject v = db.find("videos", "id", req.param("video_id", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            if (!CourseRoutes.videoBought(db, uid, v) && !"1".equals(s(v, "isfree"))) throw new Json.Fail(40002, "您尚未购买此课程");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", uid);
            r.addProperty("video_id", s(v, "id"));
            r.addProperty("cid", s(v, "cid"));
            r.addProperty("position", Math.max(0, Math.min(req.intParam("position", 0), i(v, "timelen"))));
            r.addProperty("start_time", req.intParam("start_time", (int) (System.currentTimeMillis() / 1000)));
            r.addProperty("play_length", Math.max(0, req.intParam("play_length", 0)));
            r.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("play_records", r);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/stepChapter/player_end", req -> {
            String uid = db.userId(req);
            JsonObject c = db.find("sync_courses", "id", req.param("course_id", ""));
            if (c == null) throw new Json.Fail(40002, "课程不存在");
            JsonObject node = null;
            for (JsonObject n : CourseRoutes.syncNodes(c)) if (s(n, "id").equals(req.param("node_id", ""))) node = n;
            if (node == null) throw new Json.Fail(40002, "课时不存在");
            if (i(node, "isfree") != 1 && !CourseRoutes.syncBought(db, uid, s(c, "id"))) throw new Json.Fail(40002, "您尚未购买此课程");
            JsonObject p = new JsonObject();
            p.addProperty("user_id", uid);
            p.addProperty("course_id", s(c, "id"));
            p.addProperty("node_id", s(node, "id"));
            p.addProperty("position", Math.max(0, req.intParam("position", 0)));
            p.addProperty("video_time", Math.max(0, req.intParam("video_time", i(node, "timelen"))));
            p.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("sync_progress", p);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/index/share_log", req -> {
            JsonObject l = new JsonObject();
            l.addProperty("user_id", CourseRoutes.uidOrNull(db, req));
            l.addProperty("action", req.param("action", ""));
            l.addProperty("share_type", req.intParam("share_type", 0));
            l.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("share_logs", l);
            return Json.ok(new JsonObject());
        });

        // live classes
        s.get("live/search", req -> {
            JsonArray data = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : db.list("live_courses")) {
                JsonObject lc = e.getAsJsonObject();
                JsonObject next = null;
                for (JsonElement ve : lc.getAsJsonArray("videos")) {
                    JsonObject v = ve.getAsJsonObject();
                    if (start(v) + i(v, "timelen") > now && (next == null || start(v) < start(next))) next = v;
                }
                if (next == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("cid", s(lc, "id"));
                o.addProperty("vid", s(next, "vid"));
                o.addProperty("disorder", String.valueOf(indexOf(lc, next) + 1));
                o.addProperty("chapter_name", s(lc, "title"));
                o.addProperty("pic_url", s(lc, "pic"));
                o.addProperty("live_time", String.valueOf(start(next)));
                o.addProperty("video_timelen", s(next, "timelen"));
                data.add(o);
            }
            return Json.ok(data);
        });
        s.get("live/mychapter", req -> {
            String uid = CourseRoutes.uidOrNull(db, req);
            JsonObject lc = db.find("live_courses", "id", req.param("cid", ""));
            if (lc == null) throw new Json.Fail(40002, "直播课不存在");
            long now = System.currentTimeMillis() / 1000;
            JsonObject d = new JsonObject();
            JsonObject ch = new JsonObject();
            ch.addProperty("title", s(lc, "title"));
            ch.addProperty("descr", s(lc, "descr"));
            ch.addProperty("isbook", uid != null && has(db, "live_books", uid, "cid", s(lc, "id")) ? 1 : 0);
            d.add("chapter", ch);
            JsonArray video = new JsonArray();
            for (JsonElement ve : lc.getAsJsonArray("videos")) {
                JsonObject v = ve.getAsJsonObject();
                long start = start(v);
                boolean ended = now >= start + i(v, "timelen");
                JsonObject o = new JsonObject();
                o.addProperty("lid", i(v, "lid"));
                o.addProperty("vid", s(v, "vid"));
                o.addProperty("pl_id", s(v, "pl_id"));
                o.addProperty("title", s(v, "title"));
                o.addProperty("live_time", ended ? "" : String.valueOf(start));
                o.addProperty("timelen", s(v, "timelen"));
                o.addProperty("like", String.valueOf(i(v, "like") + count(db, "live_likes", "lid", s(v, "lid"))));
                o.addProperty("share", String.valueOf(i(v, "share") + count(db, "live_shares", "lid", s(v, "lid"))));
                o.addProperty("islike", uid != null && has(db, "live_likes", uid, "lid", s(v, "lid")) ? 1 : 0);
                o.addProperty("isshare", uid != null && has(db, "live_shares", uid, "lid", s(v, "lid")) ? 1 : 0);
                o.addProperty("status", ended ? 0 : now >= start ? 2 : 1);
                video.add(o);
            }
            d.add("video", video);
            return Json.ok(d);
        });
        s.get("live/book", req -> {
            String uid = db.userId(req);
            JsonObject lc = db.find("live_courses", "id", req.param("cid", ""));
            if (lc == null) throw new Json.Fail(40002, "直播课不存在");
            synchronized (db) {
                if (has(db, "live_books", uid, "cid", s(lc, "id"))) throw new Json.Fail(40002, "您已预约该直播课");
                JsonObject b = new JsonObject();
                b.addProperty("user_id", uid);
                b.addProperty("cid", s(lc, "id"));
                db.insert("live_books", b);
            }
            return Json.ok(new JsonObject());
        });
        s.get("live/delbook", req -> {
            String uid = db.userId(req);
            synchronized (db) {
                JsonArray books = db.list("live_books");
                for (int k = 0; k < books.size(); k++) {
                    JsonObject b = books.get(k).getAsJsonObject();
                    if (s(b, "user_id").equals(uid) && s(b, "cid").equals(req.param("cid", ""))) {
                        books.remove(k);
                        return Json.ok(new JsonObject());
                    }
                }
            }
            throw new Json.Fail(40002, "您还没有预约该直播课");
        });
        s.get("live/like", req -> {
            String uid = db.userId(req);
            JsonObject v = liveVideo(db, "vid", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "直播不存在");
            synchronized (db) {
                if (has(db, "live_likes", uid, "lid", s(v, "lid"))) throw new Json.Fail(40002, "您已经点过赞了");
                JsonObject l = new JsonObject();
                l.addProperty("user_id", uid);
                l.addProperty("lid", s(v, "lid"));
                db.insert("live_likes", l);
            }
            return Json.ok(new JsonObject());
        });
        s.get("live/share", req -> {
            String uid = db.userId(req);
            JsonObject v = liveVideo(db, "lid", req.param("lid", ""));
            if (v == null) throw new Json.Fail(40002, "直播不存在");
            synchronized (db) {
                if (!has(db, "live_shares", uid, "lid", s(v, "lid"))) {
                    JsonObject l = new JsonObject();
                    l.addProperty("user_id", uid);
                    l.addProperty("lid", s(v, "lid"));
                    db.insert("live_shares", l);
                }
            }
            return Json.ok(new JsonObject());
        });
        s.get("live/getDiscuss", req -> {
            String vid = req.param("vid", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : db.list("live_discuss")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "vid").equals(vid)) rows.add(x);
            }
            rows.sort((a, b) -> Integer.compare(i(b, "time"), i(a, "time")));
            JsonArray all = new JsonArray();
            for (JsonObject x : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", s(x, "uid"));
                o.addProperty("nick", s(x, "nick"));
                o.addProperty("content", s(x, "content"));
                all.add(o);
            }
            return Json.ok(MainRoutes.pageOf(all, Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("page_size", 20))).getAsJsonArray("data"));
        });
        s.post("live/sendDiscuss", req -> {
            JsonObject u = db.user(req);
            JsonObject v = liveVideo(db, "vid", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "直播不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "内容不能为空");
            JsonObject x = new JsonObject();
            x.addProperty("vid", s(v, "vid"));
            x.addProperty("uid", s(u, "id"));
            x.addProperty("nick", s(u, "nickname"));
            x.addProperty("content", content);
            x.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("live_discuss", x);
            JsonObject pushed = new JsonObject();
            pushed.addProperty("uid", s(x, "uid"));
            pushed.addProperty("nick", s(x, "nick"));
            pushed.addProperty("content", content);
            s.chat.push(s(v, "vid"), pushed);
            return Json.ok(new JsonObject());
        });
        s.post("gateway/bind", req -> {
            String uid = db.userId(req);
            String client = req.param("client_id", "");
            if (client.isEmpty()) throw new Json.Fail(40002, "client_id 不能为空");
            db.obj("live_clients").addProperty(client, uid);
            s.chat.bind(client, uid);
            return Json.ok(new JsonObject());
        });
        s.get("live/joinLive", req -> {
            String uid = db.userId(req);
            String client = req.param("client_id", "");
            JsonObject clients = db.obj("live_clients");
            // a client the gateway has open may join before its gateway/bind (both are sent on "init")
            if (!s.chat.online(client) && (!clients.has(client) || !clients.get(client).getAsString().equals(uid))) throw new Json.Fail(40002, "请先连接直播间");
            JsonObject v = liveVideo(db, "vid", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "直播不存在");
            JsonObject j = new JsonObject();
            j.addProperty("user_id", uid);
            j.addProperty("vid", s(v, "vid"));
            j.addProperty("client_id", client);
            j.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("live_joins", j);
            s.chat.join(client, s(v, "vid"));
            return Json.ok(new JsonObject());
        });
        s.post("live/playend", req -> {
            String uid = db.userId(req);
            JsonObject v = liveVideo(db, "lid", req.param("lid", ""));
            if (v == null) throw new Json.Fail(40002, "直播不存在");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", uid);
            r.addProperty("lid", s(v, "lid"));
            r.addProperty("start", req.intParam("start", 0));
            r.addProperty("end", req.intParam("end", 0));
            r.addProperty("time", System.currentTimeMillis() / 1000);
            db.insert("live_records", r);
            return Json.ok(new JsonObject());
        });

        // the video service the PolyV SDK stand-in calls: a vid's information, and its file at one definition from
        // byte "from" on (a stopped download goes on where it stopped). The file is the information as one line of
        // JSON, padded with zero bytes to the definition's size.
        s.get("polyv/video", req -> Json.ok(serviceInfo(db, req.param("vid", ""))));
        s.get("polyv/file", req -> {
            JsonObject info = serviceInfo(db, req.param("vid", ""));
            JsonArray sizes = info.getAsJsonArray("filesize");
            int bitrate = req.intParam("bitrate", 0);
            if (bitrate < 1 || bitrate > sizes.size()) throw new Json.Fail(40002, "清晰度不存在");
            byte[] file = Arrays.copyOf((StubServer.GSON.toJson(info) + "\n").getBytes(StandardCharsets.UTF_8), sizes.get(bitrate - 1).getAsInt());
            int from = Math.min(Math.max(0, req.intParam("from", 0)), file.length);
            return Arrays.copyOfRange(file, from, file.length);
        });
    }

    /** A vid's information at the video service: length in seconds, number of definitions, file size of each. */
    private static JsonObject serviceInfo(Store db, String vid) throws Json.Fail {
        JsonObject v = vid.isEmpty() ? null : db.find("videos", "pl_id", vid);
        if (v == null) v = liveVideo(db, "pl_id", vid);
        for (JsonElement e : db.list("sync_courses")) {
            for (JsonObject n : CourseRoutes.syncNodes(e.getAsJsonObject())) if (v == null && s(n, "pl_id").equals(vid)) v = n;
        }
        if (v == null || vid.isEmpty()) throw new Json.Fail(40002, "视频不存在");
        JsonArray sizes = new JsonArray();
        for (JsonElement e : db.list("video_definitions")) sizes.add(i(v, "timelen") * i(e.getAsJsonObject(), "bytes_per_second"));
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("duration", s(v, "timelen"));
        o.addProperty("dfNum", sizes.size());
        o.add("filesize", sizes);
        return o;
    }

    private static JsonObject videoDetail(Store db, JsonObject c, String uid) {
        String cid = s(c, "id");
        boolean bought = uid != null && CourseRoutes.chapterBought(db, uid, cid);
        String expire = bought ? CourseRoutes.chapterExpire(db, uid, cid) : "";
        JsonArray vs = CourseRoutes.videosOf(db, cid);
        JsonObject d = new JsonObject();
        d.addProperty("id", cid);
        d.addProperty("title", s(c, "title"));
        d.addProperty("pic_url", s(c, "pic"));
        d.addProperty("desc", s(c, "desc"));
        d.addProperty("author", s(c, "author"));
        JsonObject me = uid == null ? null : db.find("users", "id", uid);
        d.addProperty("my_avatar", me == null ? "" : userAvatar(me));
        d.addProperty("price", s(c, "price"));
        d.addProperty("yprice", s(c, "yprice"));
        int starSum = i(c, "star_sum"), starCount = i(c, "star_count");
        JsonObject mine = null;
        for (JsonElement e : db.list("course_stars")) {
            JsonObject x = e.getAsJsonObject();
            if (!s(x, "cid").equals(cid)) continue;
            starSum += i(x, "star");
            starCount++;
            if (s(x, "user_id").equals(uid)) mine = x;
        }
        d.addProperty("star", String.format("%.1f", starCount == 0 ? 5.0 : (double) starSum / starCount));
        d.addProperty("user_star", mine == null ? 0 : i(mine, "star"));
        d.addProperty("like", s(c, "like"));
        d.addProperty("buyer_num", String.valueOf(CourseRoutes.buyers(db, "chapter", c)));
        d.addProperty("video_num", String.valueOf(vs.size()));
        d.addProperty("total_video_num", String.valueOf(Math.max(vs.size(), i(c, "total_videos"))));
        d.addProperty("question_num", s(c, "q_num"));
        int credits = 0, completeVideos = 0, completeQuestions = 0, lastStudy = 0, lastTime = -1;
        JsonArray videos = new JsonArray();
        String tryVideo = null;
        for (int k = 0; k < vs.size(); k++) {
            JsonObject v = vs.get(k).getAsJsonObject();
            credits += i(v, "credits");
            if (tryVideo == null && "1".equals(s(v, "isfree"))) tryVideo = s(v, "pl_id");
            boolean complete = CourseRoutes.videoComplete(db, uid, v);
            if (complete) completeVideos++;
            JsonObject ex = uid == null ? null : CourseRoutes.exercise(db, uid, s(v, "id"));
            int done = ex == null ? 0 : i(ex, "done");
            completeQuestions += done;
            JsonObject rec = CourseRoutes.lastRecord(db, uid, s(v, "id"));
            if (rec != null && i(rec, "time") > lastTime) {
                lastTime = i(rec, "time");
                lastStudy = k;
            }
            JsonObject o = new JsonObject();
            o.addProperty("vid", s(v, "id"));
            o.addProperty("pl_id", s(v, "pl_id"));
            o.addProperty("title", s(v, "title"));
            o.addProperty("img", s(v, "img"));
            o.addProperty("desc", s(v, "desc"));
            o.addProperty("isfree", s(v, "isfree"));
            o.addProperty("is_complete", complete ? "1" : "0");
            o.addProperty("dateline", expire);
            o.addProperty("last_position", rec == null || complete ? "0" : s(rec, "position"));
            o.addProperty("question_num", s(v, "question_num"));
            o.addProperty("complete_question", done);
            o.addProperty("rate_rate", String.valueOf(done == 0 ? 0 : i(ex, "right") * 100 / done));
            o.addProperty("user_credits", String.valueOf(complete ? i(v, "credits") : 0));
            o.addProperty("total_cridits", s(v, "credits"));
            o.addProperty("remark", MainRoutes.duration(i(v, "timelen")));
            o.addProperty("like", String.valueOf(i(v, "like") + count(db, "video_likes", "video_id", s(v, "id"))));
            o.addProperty("liked", uid != null && videoLiked(db, uid, s(v, "id")) ? 1 : 0);
            JsonArray rank = new JsonArray();
            for (String a : topAvatars(db, s(v, "id"), 3)) {
                JsonObject r = new JsonObject();
                r.addProperty("avatar", a);
                rank.add(r);
            }
            o.add("rank", rank);
            videos.add(o);
        }
        d.addProperty("cridits_num", String.valueOf(credits));
        d.addProperty("complete_video", completeVideos);
        d.addProperty("complete_question", completeQuestions);
        d.addProperty("is_buy", bought ? 1 : 0);
        d.addProperty("in_cart", CourseRoutes.inCart(db, uid, cid, 0) ? 1 : 0);
        d.addProperty("last_study", lastStudy);
        JsonObject tv = new JsonObject();
        tv.addProperty("pl_id", tryVideo == null ? "" : tryVideo);
        d.add("try_video", tv);
        d.add("exercise", CourseRoutes.exerciseOf(db, c, uid));
        JsonArray users = new JsonArray();
        for (String a : learnerAvatars(db, cid)) {
            JsonObject u = new JsonObject();
            u.addProperty("avatar", a);
            users.add(u);
        }
        d.add("user", users);
        d.add("videos", videos);
        return d;
    }

    private static List<String> topAvatars(Store db, String vid, int n) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.list("video_credits")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "video_id").equals(vid)) rows.add(x);
        }
        rows.sort((a, b) -> Integer.compare(i(b, "credits"), i(a, "credits")));
        List<String> out = new ArrayList<>();
        for (JsonObject x : rows.subList(0, Math.min(n, rows.size()))) {
            JsonObject u = i(x, "user_id") == 0 ? null : db.find("users", "id", s(x, "user_id"));
            out.add(u == null ? MainRoutes.img("avatar_" + (100 + Math.abs(s(x, "nick").hashCode()) % 5)) : userAvatar(u));
        }
        return out;
    }

    /** Avatars of the users who bought the course or played it. */
    private static List<String> learnerAvatars(Store db, String cid) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : db.list("users")) {
            String id = s(e.getAsJsonObject(), "id");
            if (CourseRoutes.chapterBought(db, id, cid)) ids.add(id);
        }
        for (JsonElement e : db.list("play_records")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "cid").equals(cid) && !ids.contains(s(r, "user_id"))) ids.add(s(r, "user_id"));
        }
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = db.find("users", "id", id);
            if (u != null) out.add(userAvatar(u));
        }
        return out;
    }

    static String userAvatar(JsonObject u) {
        String a = s(u, "avatar");
        return a.isEmpty() ? MainRoutes.img("avatar_" + s(u, "id")) : a;
    }

    private static JsonObject starOf(Store db, String uid, String cid) {
        for (JsonElement e : db.list("course_stars")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "user_id").equals(uid) && s(x, "cid").equals(cid)) return x;
        }
        return null;
    }

    private static boolean videoLiked(Store db, String uid, String vid) {
        return has(db, "video_likes", uid, "video_id", vid);
    }

    private static boolean commentLiked(Store db, String uid, String commentId) {
        return has(db, "comment_likes", uid, "comment_id", commentId);
    }

    private static boolean has(Store db, String coll, String uid, String field, String value) {
        for (JsonElement e : db.list(coll)) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "user_id").equals(uid) && s(x, field).equals(value)) return true;
        }
        return false;
    }

    private static int count(Store db, String coll, String field, String value) {
        int n = 0;
        for (JsonElement e : db.list(coll)) if (s(e.getAsJsonObject(), field).equals(value)) n++;
        return n;
    }

    // ---- comments ----

    private static List<JsonObject> repliesOf(Store db, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("video_comments")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "parent_id").equals(parentId)) out.add(r);
        }
        out.sort((a, b) -> Integer.compare(i(a, "create_time"), i(b, "create_time")));
        return out;
    }

    private static String nick(Store db, JsonObject c) {
        JsonObject u = i(c, "user_id") == 0 ? null : db.find("users", "id", s(c, "user_id"));
        return u == null ? s(c, "nick") : s(u, "nickname");
    }

    private static String avatar(Store db, JsonObject c) {
        JsonObject u = i(c, "user_id") == 0 ? null : db.find("users", "id", s(c, "user_id"));
        return u == null ? s(c, "avatar") : userAvatar(u);
    }

    private static int credits(Store db, JsonObject c) {
        JsonObject u = i(c, "user_id") == 0 ? null : db.find("users", "id", s(c, "user_id"));
        return u == null ? i(c, "credits") : i(u, "credits");
    }

    /** The nick a reply answers: the reply it answers, else the comment's author. */
    private static String toNick(Store db, JsonObject r) {
        JsonObject to = db.find("video_comments", "id", i(r, "reply_to") != 0 ? s(r, "reply_to") : s(r, "parent_id"));
        return to == null ? "" : nick(db, to);
    }

    /** A user level from credits. */
    static JsonObject level(int credits) {
        JsonObject l = new JsonObject();
        int id = credits < 100 ? 1 : credits < 500 ? 2 : credits < 1000 ? 3 : 4;
        l.addProperty("id", String.valueOf(id));
        l.addProperty("name", new String[]{"学童", "学士", "学霸", "学神"}[id - 1]);
        return l;
    }

    private static JsonObject comment(Store db, JsonObject c, String uid, boolean withReplies) {
        List<JsonObject> replies = repliesOf(db, s(c, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("nick", nick(db, c));
        o.addProperty("avatar", avatar(db, c));
        o.add("level", level(credits(db, c)));
        o.addProperty("content", s(c, "content"));
        o.addProperty("create_time", s(c, "create_time"));
        o.addProperty("isdel", s(c, "isdel"));
        o.addProperty("reply", String.valueOf(replies.size()));
        o.addProperty("like", s(c, "like"));
        o.addProperty("is_like", uid != null && commentLiked(db, uid, s(c, "id")) ? "1" : "0");
        if (withReplies) {
            JsonArray rs = new JsonArray();
            for (JsonObject r : replies.subList(0, Math.min(2, replies.size()))) rs.add(reply(db, r, uid));
            o.add("replys", rs);
        }
        return o;
    }

    private static JsonObject reply(Store db, JsonObject r, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(r, "id"));
        o.addProperty("nick", nick(db, r));
        o.addProperty("avatar", avatar(db, r));
        o.add("level", level(credits(db, r)));
        o.addProperty("content", s(r, "content"));
        o.addProperty("create_time", s(r, "create_time"));
        o.addProperty("isdel", s(r, "isdel"));
        o.addProperty("like", s(r, "like"));
        o.addProperty("is_like", uid != null && commentLiked(db, uid, s(r, "id")) ? "1" : "0");
        JsonObject to = new JsonObject();
        to.addProperty("nick", toNick(db, r));
        o.add("to_info", to);
        return o;
    }

    private static JsonObject newComment(Store db, JsonObject u, String vid, String content, int parent, int replyTo) {
        JsonObject c = new JsonObject();
        c.addProperty("vid", vid);
        c.addProperty("user_id", s(u, "id"));
        c.addProperty("nick", s(u, "nickname"));
        c.addProperty("avatar", userAvatar(u));
        c.addProperty("credits", i(u, "credits"));
        c.addProperty("content", content);
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        c.addProperty("isdel", 0);
        c.addProperty("parent_id", parent);
        c.addProperty("reply_to", replyTo);
        c.addProperty("like", 0);
        return db.insert("video_comments", c);
    }

    private static JsonObject addReply(Store db, JsonObject u, JsonObject target, String parentId, int replyTo, Request req) throws Json.Fail {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new Json.Fail(40002, "回复内容不能为空");
        JsonObject v = db.find("videos", "id", s(target, "vid"));
        if (v != null && !CourseRoutes.videoBought(db, s(u, "id"), v)) throw new Json.Fail(40002, "您尚未购买此课程，不能回复");
        return newComment(db, u, s(target, "vid"), content, Integer.parseInt(parentId), replyTo);
    }

    // ---- live ----

    private static long start(JsonObject v) {
        return STARTED + v.get("start_offset").getAsLong();
    }

    private static int indexOf(JsonObject lc, JsonObject v) {
        JsonArray vs = lc.getAsJsonArray("videos");
        for (int k = 0; k < vs.size(); k++) if (vs.get(k).getAsJsonObject() == v) return k;
        return 0;
    }

    private static JsonObject liveVideo(Store db, String field, String value) {
        for (JsonElement e : db.list("live_courses")) {
            for (JsonElement ve : e.getAsJsonObject().getAsJsonArray("videos")) {
                JsonObject v = ve.getAsJsonObject();
                if (s(v, field).equals(value)) return v;
            }
        }
        return null;
    }
}
