package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.ExerciseRoutes.Kit;

/**
 * Area 07: class homework (list with the VIP/trial state, history, detail with videos and questions, answer
 * submission, play progress, rank), my class (members, invitations, join by teacher phone / class id / invite
 * code), class system messages and teacher messages (leave a message, reply). Seed: data/homework.json.
 */
public class HomeworkRoutes implements StubServer.Routes {
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        for (String c : new String[]{"hw_homeworks", "hw_video_progress", "hw_answers", "hw_vip", "hw_class_messages", "hw_teacher_messages"}) {
            Kit.normalize(db.list(c));
        }

        // ---- homework ----
        s.get("member/classes/home", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            JsonArray list = new JsonArray();
            for (JsonObject hw : homeworks(db, uid)) list.add(item(db, uid, hw));
            int unread = 0;
            for (JsonObject m : Kit.where(db, "hw_class_messages", "user_id", uid)) if ("0".equals(Kit.s(m, "status"))) unread++;
            return Json.ok(Kit.o("homeworks", list, "not_read_messages", unread, "user_id", uid, "vip", vip(db, uid),
                    "student", Kit.o("avatar", Kit.avatar(u), "nick", Kit.nick(u), "phone", Kit.s(u, "phone"))));
        }));
        s.get("member/homework", Kit.sync(db, req -> {
            String uid = db.userId(req);
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            for (JsonObject hw : Kit.page(homeworks(db, uid), req.intParam("page", 1), 10)) {
                byDate.computeIfAbsent(Kit.fmt(Kit.l(hw, "start"), "yyyy-MM-dd"), k -> new JsonArray()).add(item(db, uid, hw));
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byDate.entrySet()) groups.add(Kit.o("date", e.getKey(), "homeworks", e.getValue()));
            return Json.ok(Kit.o("vip", vip(db, uid), "homeworks", groups));
        }));
        s.get("member/homework/learn", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject hw = homework(db, uid, req.param("id", ""));
            if (Kit.n(hw, "type") != 1) throw new Json.Fail(40002, "该作业没有视频");
            JsonObject t = db.find("hw_teachers", "id", Kit.s(hw, "teacher_id"));
            JsonArray videos = new JsonArray();
            for (JsonObject cv : classVideos(hw)) {
                JsonObject v = ExerciseRoutes.video(db, Kit.s(cv, "video_id"));
                JsonObject p = progress(db, uid, Kit.s(cv, "id"));
                List<JsonObject> qs = ExerciseRoutes.videoSet(db, Kit.s(cv, "video_id"));
                int tested = tested(db, uid, Kit.s(hw, "id"), Kit.s(cv, "id"), qs);
                videos.add(Kit.o("class_video_id", Kit.s(cv, "id"), "title", Kit.s(v, "title"), "video_id", Kit.s(v, "id"),
                        "video_url", Kit.s(v, "polyv_vid"), "learn_timelen", Kit.n(p, "learn_timelen"), "video_timelen", Kit.s(v, "timelen"),
                        "video_completed", videoDone(db, p, cv) ? 1 : 0, "questions", qs.size(), "question_tested", tested,
                        "question_completed", tested == qs.size() ? 1 : 0, "expire", expired(hw) ? 1 : 0));
            }
            return Json.ok(Kit.o("remark", Kit.s(hw, "remark"), "name", Kit.s(hw, "name"),
                    "teacher", Kit.o("username", Kit.s(t, "username"), "avatar", Kit.s(t, "avatar")), "videos", videos));
        }));
        s.get("member/homework/questions", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject[] found = classVideo(db, uid, req.param("id", ""));
            JsonObject v = ExerciseRoutes.video(db, Kit.s(found[1], "video_id"));
            return Json.ok(exercise(db, uid, found[0], Kit.s(found[1], "id"), ExerciseRoutes.videoSet(db, Kit.s(v, "id")), Kit.s(v, "title")));
        }));
        s.get("member/homework/get_question_homework_questions", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject hw = homework(db, uid, req.param("classes_homework_id", ""));
            if (Kit.n(hw, "type") == 2) return Json.ok(exercise(db, uid, hw, "0", questions(db, hw), Kit.s(hw, "name")));
            JsonObject cv = null;
            for (JsonObject x : classVideos(hw)) if (Kit.s(x, "id").equals(req.param("classes_video_id", ""))) cv = x;
            if (cv == null) throw new Json.Fail(40002, "请先选择作业视频");
            JsonObject v = ExerciseRoutes.video(db, Kit.s(cv, "video_id"));
            return Json.ok(exercise(db, uid, hw, Kit.s(cv, "id"), ExerciseRoutes.videoSet(db, Kit.s(v, "id")), Kit.s(v, "title")));
        }));
        s.post("member/homework/question_submit", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject[] found = classVideo(db, uid, req.param("classes_video_id", ""));
            return answer(db, req, uid, found[0], Kit.s(found[1], "id"), ExerciseRoutes.videoSet(db, Kit.s(found[1], "video_id")));
        }));
        s.post("member/homework/question_homework_submit", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject hw = homework(db, uid, req.param("classes_homework_id", ""));
            if (Kit.n(hw, "type") != 2) throw new Json.Fail(40002, "作业不存在");
            return answer(db, req, uid, hw, "0", questions(db, hw));
        }));
        s.post("member/homework/play_end", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject hw = homework(db, uid, req.param("homework_id", ""));
            JsonObject cv = null;
            for (JsonObject x : classVideos(hw)) if (Kit.s(x, "id").equals(req.param("classes_video_id", ""))) cv = x;
            if (cv == null) throw new Json.Fail(40002, "作业视频不存在");
            JsonObject p = progress(db, uid, Kit.s(cv, "id"));
            if (p == null) {
                p = Kit.o("user_id", uid, "homework_id", Kit.n(hw, "id"), "class_video_id", Kit.n(cv, "id"), "learn_timelen", 0, "total_time", 0);
                db.list("hw_video_progress").add(p);
            }
            p.addProperty("learn_timelen", Math.max(Kit.n(p, "learn_timelen"), Math.max(0, req.intParam("position", 0))));
            if (req.intParam("total_time", 0) > 0) p.addProperty("total_time", req.intParam("total_time", 0));
            p.addProperty("updated", Kit.now());
            return Json.ok(new JsonObject());
        }));
        // the rank of one homework: member/homework/rank/<id> (the history's explanation passes the homework's id, the old
        // homework list its homework_id)
        s.get("member/homework/rank/*", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String key = req.path.substring("member/homework/rank/".length());
            JsonObject h = db.find("hw_homeworks", "id", key);
            if (h == null) h = db.find("hw_homeworks", "homework_id", key);
            JsonObject hw = homework(db, Kit.s(u, "id"), h == null ? key : Kit.s(h, "id"));
            String hid = Kit.s(hw, "id");
            List<JsonObject> rows = new ArrayList<>();
            int mine = correctRate(db, Kit.s(u, "id"), hw);
            if (mine >= 0) rows.add(Kit.o("nick", Kit.nick(u), "avatar", Kit.avatar(u), "correct_rate", mine));
            for (JsonObject r : Kit.where(db, "hw_peer_results", "homework_id", hid)) {
                JsonObject p = db.find("peer_students", "id", Kit.s(r, "peer_id"));
                rows.add(Kit.o("nick", Kit.s(p, "nick"), "avatar", Kit.s(p, "avatar"), "correct_rate", Kit.n(r, "correct_rate")));
            }
            rows.sort(Comparator.comparingInt((JsonObject r) -> Kit.n(r, "correct_rate")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject r : rows) {
                r.addProperty("correct_rate", String.valueOf(Kit.n(r, "correct_rate")));
                out.add(r);
            }
            return Json.ok(out);
        }));

        // ---- my class ----
        s.get("member/classes/get_detail", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject c = classOf(db, uid);
            if (c == null) throw new Json.Fail(40002, "你还没有加入班级");
            JsonArray teachers = new JsonArray(), students = new JsonArray();
            for (JsonObject t : teachers(db, c)) {
                teachers.add(Kit.o("id", Kit.s(t, "id"), "username", Kit.s(t, "username"), "avatar", Kit.s(t, "avatar"),
                        "subject", Kit.s(t, "subject")));
            }
            for (JsonObject m : Kit.where(db, "hw_members", "class_id", Kit.s(c, "id"))) {
                JsonObject u = Kit.user(db, Kit.s(m, "user_id"));
                if (u != null) students.add(Kit.o("id", Kit.s(u, "id"), "username", Kit.nick(u), "avatar", Kit.avatar(u)));
            }
            for (JsonObject p : Kit.where(db, "peer_students", "class_id", Kit.s(c, "id"))) {
                students.add(Kit.o("id", "p" + Kit.s(p, "id"), "username", Kit.s(p, "nick"), "avatar", Kit.s(p, "avatar")));
            }
            return Json.ok(Kit.o("classes", Kit.o("id", Kit.s(c, "id"), "name", Kit.s(c, "name"), "school", Kit.s(c, "school"), "key", Kit.s(c, "key")),
                    "teachers", teachers, "students", students,
                    "teacherInvitation", Kit.o("url", inviteUrl(c, "teacher"), "img", Kit.s(db.obj("hw_config"), "invite_image_teacher")),
                    "studentInvitation", Kit.o("url", inviteUrl(c, "student"), "img", Kit.s(db.obj("hw_config"), "invite_image_student"))));
        }));
        s.get("member/classes/teachers", Kit.sync(db, req -> {
            JsonObject c = classOf(db, db.userId(req));
            JsonArray out = new JsonArray();
            if (c != null) for (JsonObject t : teachers(db, c)) out.add(Kit.o("id", Kit.s(t, "id"), "username", Kit.s(t, "username")));
            return Json.ok(out);
        }));
        s.get("member/classes/searchClasses", Kit.sync(db, req -> {
            db.user(req);
            JsonObject t = db.find("hw_teachers", "phone", req.param("mobile", "").trim());
            JsonArray classes = new JsonArray();
            if (t != null) {
                for (JsonObject c : Kit.all(db, "hw_classes")) {
                    for (JsonElement id : c.getAsJsonArray("teacher_ids")) {
                        if (id.getAsString().equals(Kit.s(t, "id"))) classes.add(Kit.o("class_id", Kit.s(c, "id"), "name", Kit.s(c, "name")));
                    }
                }
            }
            if (classes.size() == 0) throw new Json.Fail(40002, "没有找到该老师的班级，请确认手机号");
            return Json.ok(Kit.o("name", Kit.s(t, "username"), "classes", classes));
        }));
        s.post("member/classes/join", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject c;
            String key = req.param("key", "").trim();
            if (!key.isEmpty()) {
                c = null;
                for (JsonObject x : Kit.all(db, "hw_classes")) if (Kit.s(x, "key").equalsIgnoreCase(key)) c = x;
                if (c == null) throw new Json.Fail(40002, "邀请码错误");
            } else {
                c = db.find("hw_classes", "id", req.param("class_id", ""));
                if (c == null) throw new Json.Fail(40002, "班级不存在");
            }
            JsonObject now = classOf(db, uid);
            if (now != null && Kit.s(now, "id").equals(Kit.s(c, "id"))) throw new Json.Fail(40002, "你已经在这个班级里了");
            db.remove("hw_members", "user_id", uid);
            db.list("hw_members").add(Kit.o("class_id", Kit.n(c, "id"), "user_id", Integer.parseInt(uid)));
            db.insert("hw_class_messages", Kit.o("user_id", uid, "type", "2", "teacher_id", "0", "content", "你已加入班级：" + Kit.s(c, "name") + "。",
                    "create", Kit.now(), "status", "0"));
            return Json.ok(Kit.o("key", Kit.s(c, "key"), "name", Kit.s(c, "name")));
        }));
        s.post("member/classes/invite_teacher", Kit.sync(db, req -> invite(db, req, "teacher")));
        s.post("member/classes/invite_student", Kit.sync(db, req -> invite(db, req, "student")));
        s.get("class/invite.html", Kit.sync(db, req -> {
            JsonObject c = null;
            for (JsonObject x : Kit.all(db, "hw_classes")) if (Kit.s(x, "key").equalsIgnoreCase(req.param("key", ""))) c = x;
            if (c == null) return new StubServer.Html(page("班级邀请", "<p>邀请已失效。</p>"));
            StringBuilder names = new StringBuilder();
            for (JsonObject t : teachers(db, c)) names.append(names.length() == 0 ? "" : "、").append(Kit.s(t, "username"));
            boolean teacher = "teacher".equals(req.param("role"));
            return new StubServer.Html(page("班级邀请", "<h3>" + esc(Kit.s(c, "school")) + " " + esc(Kit.s(c, "name")) + "</h3>"
                    + "<p>任课老师：" + esc(names.toString()) + "</p>"
                    + "<p>" + (teacher ? "诚邀您加入班级，与学生一起使用学习平台布置和批改作业。" : "快来加入班级，和同学们一起完成作业吧！") + "</p>"
                    + "<p>班级邀请码：<b>" + esc(Kit.s(c, "key")) + "</b></p><p>在 App 的“我的班级”中输入邀请码即可加入。</p>"));
        }));

        // ---- class system messages ----
        s.get("classesMessage/system", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> list = Kit.where(db, "hw_class_messages", "user_id", uid);
            list.sort(Comparator.comparingLong((JsonObject m) -> Kit.l(m, "create")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject m : Kit.page(list, req.intParam("page", 1), 10)) {
                out.add(Kit.o("id", Kit.s(m, "id"), "type", Kit.s(m, "type"), "student_id", uid, "teacher_id", Kit.s(m, "teacher_id"),
                        "content", Kit.s(m, "content"), "create_time", Kit.fmt(Kit.l(m, "create"), "yyyy-MM-dd HH:mm"), "status", Kit.s(m, "status"),
                        "update_time", Kit.fmt(Math.max(Kit.l(m, "create"), Kit.l(m, "updated")), "yyyy-MM-dd HH:mm")));
            }
            return Json.ok(Kit.o("count", list.size(), "messages", out));
        }));
        s.get("classesMessage/readed", Kit.sync(db, req -> {
            String uid = db.userId(req);
            int n = 0;
            for (String id : Kit.ids(req.param("id"))) {
                JsonObject m = db.find("hw_class_messages", "id", id);
                if (m == null || !Kit.s(m, "user_id").equals(uid)) continue;
                m.addProperty("status", "1");
                m.addProperty("updated", Kit.now());
                n++;
            }
            if (n == 0) throw new Json.Fail(40002, "消息不存在");
            return Json.ok(new JsonObject());
        }));
        s.post("classesMessage/delete", Kit.sync(db, req -> {
            String uid = db.userId(req);
            int n = 0;
            for (String id : Kit.ids(req.param("id"))) {
                JsonObject m = db.find("hw_class_messages", "id", id);
                if (m == null || !Kit.s(m, "user_id").equals(uid)) continue;
                db.remove("hw_class_messages", "id", id);
                n++;
            }
            if (n == 0) throw new Json.Fail(40002, "消息不存在");
            return Json.ok(new JsonObject());
        }));

        // ---- teacher messages ----
        s.get("classesMessage", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            List<JsonObject> list = Kit.where(db, "hw_teacher_messages", "user_id", uid);
            list.sort(Comparator.comparingLong((JsonObject m) -> Kit.l(m, "create")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject m : Kit.page(list, req.intParam("page", 1), 10)) {
                JsonObject t = db.find("hw_teachers", "id", Kit.s(m, "teacher_id"));
                JsonArray replies = new JsonArray();
                List<JsonObject> rs = new ArrayList<>();
                for (JsonElement e : m.getAsJsonArray("reply")) rs.add(e.getAsJsonObject());
                rs.sort(Comparator.comparingLong(r -> Kit.l(r, "create")));
                for (JsonObject r : rs) {
                    replies.add(Kit.o("type", Kit.s(r, "type"), "content", Kit.s(r, "content"), "create_time", Kit.fmt(Kit.l(r, "create"), "yyyy-MM-dd HH:mm")));
                }
                out.add(Kit.o("id", Kit.s(m, "id"), "type", Kit.s(m, "type"), "subject", Kit.s(t, "subject"), "teacher_id", Kit.s(t, "id"),
                        "teacher_name", Kit.s(t, "username"), "student_avatar", Kit.avatar(u), "teacer_avatar", Kit.s(t, "avatar"),
                        "content", Kit.s(m, "content"), "create_time", Kit.fmt(Kit.l(m, "create"), "yyyy-MM-dd HH:mm"), "reply", replies));
            }
            return Json.ok(Kit.o("count", list.size(), "messages", out));
        }));
        s.post("classesMessage/send", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject c = classOf(db, uid);
            if (c == null) throw new Json.Fail(40002, "你还没有加入班级");
            JsonObject t = null;
            for (JsonObject x : teachers(db, c)) if (Kit.s(x, "id").equals(req.param("to_id", ""))) t = x;
            if (t == null) throw new Json.Fail(40002, "请选择留言的老师");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "请输入留言内容");
            db.insert("hw_teacher_messages", Kit.o("user_id", uid, "teacher_id", Kit.n(t, "id"), "type", "1", "content", content,
                    "create", Kit.now(), "reply", new JsonArray()));
            return Json.ok(new JsonObject());
        }));
        s.post("classesMessage/reply", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject m = db.find("hw_teacher_messages", "id", req.param("message_id", ""));
            if (m == null || !Kit.s(m, "user_id").equals(uid)) throw new Json.Fail(40002, "留言不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "请输入回复内容");
            m.getAsJsonArray("reply").add(Kit.o("type", "1", "content", content, "create", Kit.now()));
            return Json.ok(new JsonObject());
        }));
    }

    // ---------------------------------------------------------------- shared with the other areas

    static JsonObject classOf(Store db, String uid) {
        JsonObject m = db.find("hw_members", "user_id", uid);
        return m == null ? null : db.find("hw_classes", "id", Kit.s(m, "class_id"));
    }

    /** Homework videos the user has watched to the end (90%). */
    static int finishedVideos(Store db, String uid) {
        int n = 0;
        for (JsonObject p : Kit.where(db, "hw_video_progress", "user_id", uid)) {
            JsonObject hw = db.find("hw_homeworks", "id", Kit.s(p, "homework_id"));
            for (JsonObject cv : classVideos(hw)) if (Kit.s(cv, "id").equals(Kit.s(p, "class_video_id")) && videoDone(db, p, cv)) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- homework

    /** The homework of the user's class, newest start first. */
    static List<JsonObject> homeworks(Store db, String uid) {
        JsonObject c = classOf(db, uid);
        List<JsonObject> out = c == null ? new ArrayList<>() : Kit.where(db, "hw_homeworks", "class_id", Kit.s(c, "id"));
        out.sort(Comparator.comparingLong((JsonObject h) -> Kit.l(h, "start")).reversed());
        return out;
    }

    static JsonObject homework(Store db, String uid, String id) throws Json.Fail {
        JsonObject hw = db.find("hw_homeworks", "id", id);
        JsonObject c = classOf(db, uid);
        if (hw == null || c == null || !Kit.s(hw, "class_id").equals(Kit.s(c, "id"))) throw new Json.Fail(40002, "作业不存在");
        return hw;
    }

    static List<JsonObject> classVideos(JsonObject hw) {
        List<JsonObject> out = new ArrayList<>();
        if (hw != null && hw.has("videos")) for (JsonElement e : hw.getAsJsonArray("videos")) out.add(e.getAsJsonObject());
        return out;
    }

    /** {homework, class video} for a class video id of the user's class. */
    static JsonObject[] classVideo(Store db, String uid, String cvid) throws Json.Fail {
        for (JsonObject hw : homeworks(db, uid)) {
            for (JsonObject cv : classVideos(hw)) if (Kit.s(cv, "id").equals(cvid)) return new JsonObject[]{hw, cv};
        }
        throw new Json.Fail(40002, "作业视频不存在");
    }

    static List<JsonObject> questions(Store db, JsonObject hw) {
        List<JsonObject> out = new ArrayList<>();
        if (hw.has("question_ids")) for (JsonElement e : hw.getAsJsonArray("question_ids")) out.add(ExerciseRoutes.question(db, e.getAsString()));
        return out;
    }

    /** All questions of a homework: its question list, or the sets of its videos. */
    static List<JsonObject> allQuestions(Store db, JsonObject hw) {
        if (Kit.n(hw, "type") == 2) return questions(db, hw);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cv : classVideos(hw)) out.addAll(ExerciseRoutes.videoSet(db, Kit.s(cv, "video_id")));
        return out;
    }

    static JsonObject hwAnswer(Store db, String uid, String hid, String cvid, String qid) {
        for (JsonObject a : Kit.where(db, "hw_answers", "user_id", uid)) {
            if (Kit.s(a, "homework_id").equals(hid) && Kit.s(a, "class_video_id").equals(cvid) && Kit.s(a, "question_id").equals(qid)) return a;
        }
        return null;
    }

    static int tested(Store db, String uid, String hid, String cvid, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) if (hwAnswer(db, uid, hid, cvid, Kit.s(q, "id")) != null) n++;
        return n;
    }

    static JsonObject progress(Store db, String uid, String cvid) {
        for (JsonObject p : Kit.where(db, "hw_video_progress", "user_id", uid)) if (Kit.s(p, "class_video_id").equals(cvid)) return p;
        return null;
    }

    static boolean videoDone(Store db, JsonObject p, JsonObject cv) {
        if (p == null) return false;
        int total = Kit.n(p, "total_time") > 0 ? Kit.n(p, "total_time") : Kit.n(ExerciseRoutes.video(db, Kit.s(cv, "video_id")), "timelen");
        return total > 0 && Kit.n(p, "learn_timelen") >= total * 0.9;
    }

    static boolean expired(JsonObject hw) {
        return Kit.now() > Kit.l(hw, "end");
    }

    static boolean completed(Store db, String uid, JsonObject hw) {
        String hid = Kit.s(hw, "id");
        if (Kit.n(hw, "type") == 2) return tested(db, uid, hid, "0", questions(db, hw)) == questions(db, hw).size();
        for (JsonObject cv : classVideos(hw)) {
            List<JsonObject> qs = ExerciseRoutes.videoSet(db, Kit.s(cv, "video_id"));
            if (!videoDone(db, progress(db, uid, Kit.s(cv, "id")), cv) || tested(db, uid, hid, Kit.s(cv, "id"), qs) < qs.size()) return false;
        }
        return true;
    }

    /** Right answers over all the homework's questions, in percent; -1 when nothing is answered yet. */
    static int correctRate(Store db, String uid, JsonObject hw) {
        String hid = Kit.s(hw, "id");
        int total = 0, answered = 0, right = 0;
        if (Kit.n(hw, "type") == 2) {
            for (JsonObject q : questions(db, hw)) {
                total++;
                JsonObject a = hwAnswer(db, uid, hid, "0", Kit.s(q, "id"));
                if (a == null) continue;
                answered++;
                if (Kit.s(a, "answer").equalsIgnoreCase(Kit.s(q, "answer"))) right++;
            }
        } else {
            for (JsonObject cv : classVideos(hw)) {
                for (JsonObject q : ExerciseRoutes.videoSet(db, Kit.s(cv, "video_id"))) {
                    total++;
                    JsonObject a = hwAnswer(db, uid, hid, Kit.s(cv, "id"), Kit.s(q, "id"));
                    if (a == null) continue;
                    answered++;
                    if (Kit.s(a, "answer").equalsIgnoreCase(Kit.s(q, "answer"))) right++;
                }
            }
        }
        return answered == 0 ? -1 : Math.round(right * 100f / Math.max(1, total));
    }

    /** VIP / trial state: is_vip, the days left (0 when over) and the expiry date. */
    static JsonObject vip(Store db, String uid) {
        JsonObject v = db.find("hw_vip", "user_id", uid);
        if (v == null) return Kit.o("is_vip", false, "days", 0, "datetime", "");
        long left = Kit.l(v, "expire") - Kit.now();
        int days = left <= 0 ? 0 : (int) ((left + 86399) / 86400);
        return Kit.o("is_vip", Kit.b(v, "is_vip") && days > 0, "days", days, "datetime", Kit.fmt(Kit.l(v, "expire"), "yyyy-MM-dd"));
    }

    static JsonObject item(Store db, String uid, JsonObject hw) {
        JsonObject t = db.find("hw_teachers", "id", Kit.s(hw, "teacher_id"));
        long start = Kit.l(hw, "start"), end = Kit.l(hw, "end");
        int dow = java.time.Instant.ofEpochSecond(start).atZone(java.time.ZoneId.systemDefault()).getDayOfWeek().getValue();
        return Kit.o("id", Kit.s(hw, "id"), "homework_id", Kit.s(hw, "homework_id"), "name", Kit.s(hw, "name"), "avatar", Kit.s(t, "avatar"),
                "teacher_id", Kit.s(t, "id"), "teacher_name", Kit.s(t, "username"), "subject", Kit.s(hw, "subject"), "subject_id", Kit.n(hw, "subject_id"),
                "type", Kit.n(hw, "type"), "cate", Kit.s(hw, "cate"), "starttime", Kit.fmt(start, "yyyy年MM月dd日 HH:mm"),
                "endtime", Kit.fmt(end, "yyyy年MM月dd日 HH:mm"), "wholeendtime", Kit.fmt(end, "yyyy-MM-dd HH:mm:ss"), "week", WEEK[dow],
                "completed", completed(db, uid, hw) ? 1 : 0, "expire", expired(hw) ? 1 : 0);
    }

    /** HomeworkExerciseBean: the questions with the user's answers of this homework (class video cvid, "0" for a question homework). */
    static JsonObject exercise(Store db, String uid, JsonObject hw, String cvid, List<JsonObject> qs, String title) {
        JsonArray out = new JsonArray();
        String cid = "";
        for (JsonObject q : qs) {
            JsonObject a = hwAnswer(db, uid, Kit.s(hw, "id"), cvid, Kit.s(q, "id"));
            JsonObject v = ExerciseRoutes.videoOf(db, q);
            if (cid.isEmpty()) cid = Kit.s(v, "cid");
            out.add(Kit.o("id", Kit.s(q, "id"), "cid", Kit.s(v, "cid"), "hard", Kit.s(q, "hard"), "credits", Kit.n(q, "credits"),
                    "status", a == null ? 0 : Kit.s(a, "answer").equalsIgnoreCase(Kit.s(q, "answer")) ? 1 : 2,
                    "question", Kit.s(q, "question"), "options", q.get("options").deepCopy(), "description", Kit.s(q, "description"),
                    "answer", Kit.s(q, "answer"),
                    "user_answer", a == null ? Kit.o("tested", false, "answer", "", "timelen", "")
                            : Kit.o("tested", true, "answer", Kit.s(a, "answer"), "timelen", Kit.s(a, "timelen"))));
        }
        return Kit.o("video_title", title, "cid", cid, "questions", out);
    }

    /** Records one homework answer (replacing an earlier one); refused before the start, after the end and without VIP days. */
    static Object answer(Store db, Request req, String uid, JsonObject hw, String cvid, List<JsonObject> qs) throws Json.Fail {
        if (Kit.now() < Kit.l(hw, "start")) throw new Json.Fail(40002, "别急，作业还没到开始时间");
        if (expired(hw)) throw new Json.Fail(40002, "作业已过期，不能再提交");
        if (Kit.n(vip(db, uid), "days") <= 0) throw new Json.Fail(40002, "您的会员已到期，开通会员后才能完成作业");
        JsonObject q = null;
        for (JsonObject x : qs) if (Kit.s(x, "id").equals(req.param("question_id", ""))) q = x;
        if (q == null) throw new Json.Fail(40002, "题目不在本次作业中");
        String ans = req.param("answer", "").trim().toUpperCase();
        if (ans.isEmpty()) throw new Json.Fail(40002, "请先选择答案");
        JsonObject a = hwAnswer(db, uid, Kit.s(hw, "id"), cvid, Kit.s(q, "id"));
        if (a == null) {
            a = Kit.o("user_id", Integer.parseInt(uid), "homework_id", Kit.n(hw, "id"), "class_video_id", Integer.parseInt(cvid), "question_id", Kit.n(q, "id"));
            db.list("hw_answers").add(a);
        }
        a.addProperty("answer", ans);
        a.addProperty("timelen", req.param("timelen", "0"));
        a.addProperty("time", Kit.now());
        ExerciseRoutes.record(db, uid, Kit.s(q, "id"), ans, ans.equals(Kit.s(q, "answer")), req.intParam("timelen", 0), "homework");
        return Json.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- class

    static List<JsonObject> teachers(Store db, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("teacher_ids")) {
            JsonObject t = db.find("hw_teachers", "id", id.getAsString());
            if (t != null) out.add(t);
        }
        return out;
    }

    static String inviteUrl(JsonObject c, String role) {
        return "https://www.edu-site.example/class/invite.html?key=" + Kit.s(c, "key") + "&role=" + role;
    }

    static Object invite(Store db, Request req, String role) throws Json.Fail {
        String uid = db.userId(req);
        JsonObject c = classOf(db, uid);
        if (c == null) throw new Json.Fail(40002, "你还没有加入班级");
        String name = req.param("username", "").trim();
        String phone = req.param("phone", "").trim();
        if (name.isEmpty()) throw new Json.Fail(40002, "请输入对方的姓名");
        if (!phone.matches("1\\d{10}")) throw new Json.Fail(40002, "手机号格式不正确");
        db.insert("hw_invitations", Kit.o("user_id", uid, "class_id", Kit.n(c, "id"), "role", role, "username", name, "phone", phone,
                "user_device", req.param("user_device", ""), "time", Kit.now()));
        return Json.ok(new JsonObject());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:16px;color:#333;line-height:1.6}</style></head><body>"
                + body + "</body></html>";
    }
}
