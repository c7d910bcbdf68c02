package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Area 06: question bank (done/wrong questions, history units, PDF downloads), video and sync exercise sets
 * (next question, submit with the score computed against the stored right answers, result), single questions,
 * the exercise lottery, the daily exercise, AI practice (subject/module choice, generated sets, report) and Q&A
 * (my questions, answers, ask/reply/comment); the exercise web pages the app loads. Seed: data/exercise.json.
 * Also holds {@link Kit}, the helpers shared by the 06/07/08/10 routes.
 */
public class ExerciseRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Questions in one generated AI practice set. */
    private static final int AI_SET_SIZE = 5;
    /** Questions in the daily exercise. */
    private static final int DAILY_SIZE = 5;

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        for (String c : new String[]{"ex_answers", "ex_ai_sessions", "ex_lottery_draws", "ex_daily_done", "ask_questions", "ask_answers"}) {
            Kit.normalize(db.list(c));
        }

        // ---- question bank ----
        s.get("questions/lst", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray out = new JsonArray();
            for (JsonObject sub : Kit.all(db, "ex_subjects")) {
                int count = done(db, uid, Kit.n(sub, "id"), -1).size();
                out.add(Kit.o("id", Kit.n(sub, "id"), "name", Kit.s(sub, "name"),
                        "img3x", Kit.s(sub, "img3x"), "counts", String.valueOf(count)));
            }
            return Json.ok(out);
        }));
        s.get("question/look", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> list = filtered(db, uid, req.intParam("subject_id", -1), req.intParam("cid", -1),
                    req.param("time_pattern", ""), req.intParam("istrue", -1));
            int size = Math.max(1, req.intParam("page_size", 10));
            JsonArray qs = new JsonArray();
            for (JsonObject q : Kit.page(list, req.intParam("page", 1), size)) qs.add(lookItem(db, uid, q));
            return Json.ok(Kit.o("count", list.size(), "questions", qs));
        }));
        s.get("question/history_count", Kit.sync(db, req -> {
            String uid = db.userId(req);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject q : done(db, uid, req.intParam("subject_id", -1), -1)) {
                JsonObject v = videoOf(db, q);
                counts.merge(Kit.s(v, "cid"), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject c = db.find("ex_courses", "id", e.getKey());
                out.add(Kit.o("id", Integer.parseInt(e.getKey()), "title", Kit.s(c, "title"), "count", String.valueOf(e.getValue())));
            }
            return Json.ok(out);
        }));
        s.post("question/re_post", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject q = question(db, req.param("id", ""));
            if (q == null) throw new Json.Fail(40002, "题目不存在");
            String ans = req.param("choise", "").trim().toUpperCase();
            if (ans.isEmpty()) throw new Json.Fail(40002, "请先选择答案");
            record(db, uid, Kit.s(q, "id"), ans, ans.equals(Kit.s(q, "answer")), req.intParam("timelen", 0), "review");
            return Json.ok(new JsonObject());
        }));
        s.get("questions/wrong", Kit.sync(db, req -> {
            String uid = db.userId(req);
            int sid = req.intParam("sid", -1);
            int istrue = req.intParam("istrue", -1);
            List<JsonObject> list = Kit.page(filtered(db, uid, sid, -1, "", istrue), req.intParam("page", 1), 10);
            JsonObject sub = db.find("ex_subjects", "id", String.valueOf(sid));
            String title = (istrue == 1 ? "已掌握题目" : istrue == 0 ? "错题本" : "我的题库")
                    + (sub == null ? "" : " - " + Kit.s(sub, "name")) + "（第" + Math.max(1, req.intParam("page", 1)) + "页）";
            List<String> lines = new ArrayList<>();
            if (list.isEmpty()) lines.add("暂无题目。");
            int i = 1;
            for (JsonObject q : list) {
                JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
                lines.add(i++ + ". " + Kit.text(Kit.s(q, "question")));
                lines.addAll(optionLines(q));
                lines.add("   我的答案：" + Kit.s(last, "answer") + "    正确答案：" + Kit.s(q, "answer")
                        + "    做对 " + count(db, uid, Kit.s(q, "id"), true) + " 次，做错 " + count(db, uid, Kit.s(q, "id"), false) + " 次");
                lines.add("   解析：" + Kit.text(Kit.s(q, "description")));
                lines.add("");
            }
            return Kit.pdf(title, lines);
        }));

        // ---- video / sync exercise sets ----
        s.get("questions/get_video_questions", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> set = videoSet(db, req.param("video_id", ""));
            if (set.isEmpty()) throw new Json.Fail(40001, "该视频暂无习题");
            // the set the user is working through: its answers are counted against it
            db.obj("ex_current_sets").addProperty(uid, req.param("video_id", ""));
            return Json.ok(exerciseBean(db, uid, set, next(db, uid, set, req.intParam("qid", 0))));
        }));
        s.get("mobile/stepChapter/get_questions_by_plid", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> set = plSet(db, req.param("pl_id", ""));
            if (set.isEmpty()) throw new Json.Fail(40001, "该课时暂无习题");
            return Json.ok(exerciseBean(db, uid, set, next(db, uid, set, req.intParam("qid", 0))));
        }));
        s.post("questions/submit_answer", Kit.sync(db, req -> submit(db, req, "video")));
        s.post("question/post", Kit.sync(db, req -> submit(db, req, "video")));
        s.post("mobile/stepChapter/submit_answer", Kit.sync(db, req -> submit(db, req, "sync")));
        s.post("question/skip", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject q = question(db, req.param("id", ""));
            if (q == null) throw new Json.Fail(40002, "题目不存在");
            db.insert("ex_skips", Kit.o("user_id", uid, "question_id", Kit.s(q, "id"), "time", Kit.now()));
            return Json.ok(new JsonObject());
        }));
        s.get("question/get", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = video(db, req.param("video_id", ""));
            if (v == null || videoSet(db, Kit.s(v, "id")).isEmpty()) throw new Json.Fail(40001, "该视频暂无习题");
            return Json.ok(onlineData(db, uid, v));
        }));
        s.get("mobile/stepChapter/get_question", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = syncVideo(db, req.param("pl_id", ""));
            if (v == null || videoSet(db, Kit.s(v, "id")).isEmpty()) throw new Json.Fail(40001, "该课时暂无习题");
            return Json.ok(onlineData(db, uid, v));
        }));
        s.get("question/stats", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = video(db, req.param("video_id", ""));
            if (v == null || videoSet(db, Kit.s(v, "id")).isEmpty()) throw new Json.Fail(40001, "该视频暂无习题");
            return Json.ok(result(db, uid, v));
        }));
        s.get("mobile/stepChapter/stats", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = syncVideo(db, req.param("pl_id", ""));
            if (v == null || videoSet(db, Kit.s(v, "id")).isEmpty()) throw new Json.Fail(40001, "该课时暂无习题");
            return Json.ok(result(db, uid, v));
        }));
        s.get("questions", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject q = question(db, req.param("qid", ""));
            if (q == null) throw new Json.Fail(40002, "题目不存在");
            JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
            JsonObject out = plainQuestion(q);
            out.addProperty("choice", Kit.s(last, "answer"));
            out.addProperty("isdo", last != null);
            return Json.ok(out);
        }));

        // ---- exercise lottery (after a finished set) ----
        s.get("question/lottery", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = video(db, req.param("video_id", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            List<JsonObject> set = videoSet(db, Kit.s(v, "id"));
            int[] st = setStats(db, uid, set);
            List<JsonObject> draws = Kit.all(db, "ex_lottery_draws");
            draws.sort(Comparator.comparingLong((JsonObject d) -> Kit.l(d, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject d : draws.subList(0, Math.min(10, draws.size()))) {
                JsonObject who = Kit.user(db, Kit.s(d, "user_id"));
                list.add(Kit.o("nick", who == null ? Kit.s(d, "nick") : Kit.nick(who), "time", Kit.fmt(Kit.l(d, "time"), "MM-dd HH:mm"),
                        "lottery", Kit.s(d, "name"), "avatar", who == null ? Kit.DEFAULT_AVATAR : Kit.avatar(who)));
            }
            return Json.ok(Kit.o("groups", lotteryGroup(rate(st[1], st[0])), "lotlist", list));
        }));
        s.get("question/getlottery", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            JsonObject v = video(db, req.param("video_id", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            if (lotteryChances(db, uid, v) <= 0) throw new Json.Fail(40002, "您的抽奖资格已用完");
            List<JsonObject> set = videoSet(db, Kit.s(v, "id"));
            int[] st = setStats(db, uid, set);
            int group = lotteryGroup(rate(st[1], st[0]));
            List<JsonObject> prizes = new ArrayList<>();
            for (JsonObject p : Kit.all(db, "ex_lottery_prizes")) if (Kit.n(p, "group") == group) prizes.add(p);
            JsonObject prize = Kit.weighted(prizes, RANDOM);
            db.insert("ex_lottery_draws", Kit.o("user_id", uid, "nick", Kit.nick(u), "set", "video:" + Kit.s(v, "id"),
                    "prize_id", Kit.n(prize, "id"), "name", Kit.s(prize, "name"), "time", Kit.now()));
            if (Kit.n(prize, "credits") > 0) {
                CreditsRoutes.addCredits(db, u, Kit.n(prize, "credits"), "lottery", "习题抽奖获得：" + Kit.s(prize, "name"));
            }
            return Json.ok(Kit.o("lots", Kit.o("id", Kit.n(prize, "id"), "name", Kit.s(prize, "name"))));
        }));

        // ---- daily exercise ----
        s.get("questions/exercises", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            return Json.ok(Kit.o("is_done", dailyDoneToday(db, uid) ? 1 : 0,
                    "counts", String.valueOf(Kit.where(db, "ex_daily_done", "user_id", uid).size()),
                    "credits", String.valueOf(Kit.n(u, "credits")),
                    "rank", String.valueOf(CreditsRoutes.creditRank(db, uid))));
        }));
        s.get("questions/get_exercises", Kit.sync(db, req -> {
            db.user(req);
            List<JsonObject> pool = Kit.all(db, "ex_questions");
            pool.sort(Comparator.comparingInt(q -> Kit.n(q, "id")));
            int n = Math.min(DAILY_SIZE, pool.size());
            int start = (int) ((LocalDate.now().toEpochDay() * n) % pool.size());
            JsonArray out = new JsonArray();
            for (int i = 0; i < n; i++) {
                JsonObject q = plainQuestion(pool.get((start + i) % pool.size()));
                q.addProperty("choice", "");
                q.addProperty("isdo", false);
                out.add(q);
            }
            return Json.ok(Kit.o("exercises", out));
        }));
        s.get("questions/do_exercises", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            if (dailyDoneToday(db, uid)) throw new Json.Fail(40002, "今天已经完成每日练习了，明天再来吧");
            int credits = req.intParam("credits", -1);
            // 10 for taking part, 5 for each right answer, 50 more when all are right
            if (credits < 10 || credits > 10 + 5 * DAILY_SIZE + 50) throw new Json.Fail(40002, "积分数值不正确");
            db.insert("ex_daily_done", Kit.o("user_id", uid, "credits", credits, "time", Kit.now()));
            CreditsRoutes.addCredits(db, u, credits, "exercises", "完成每日练习");
            return Json.ok(new JsonObject());
        }));

        // ---- AI practice ----
        s.get("mobile/practice", Kit.sync(db, req -> {
            String uid = db.userId(req);
            return Json.ok(Kit.o("status", Kit.where(db, "ex_ai_sessions", "user_id", uid).isEmpty() ? 1 : 2));
        }));
        s.get("mobile/practice/getModule", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject m = chosenModule(db, uid);
            return Json.ok(m == null ? Kit.o("status", 3) : Kit.o("status", 4, "module", moduleInfo(db, m)));
        }));
        s.get("mobile/practice/subjectAndModule", Kit.sync(db, req -> {
            JsonArray subjects = new JsonArray();
            for (JsonObject sub : Kit.all(db, "ex_subjects")) {
                JsonArray modules = new JsonArray();
                for (JsonObject m : Kit.where(db, "ex_modules", "subject_id", Kit.s(sub, "id"))) {
                    modules.add(Kit.o("id", Kit.s(m, "id"), "name", Kit.s(m, "name")));
                }
                subjects.add(Kit.o("id", Kit.s(sub, "id"), "name", Kit.s(sub, "name"), "modules", modules));
            }
            return Json.ok(Kit.o("subjects", subjects));
        }));
        s.post("mobile/practice/setModule", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject m = db.find("ex_modules", "id", req.param("mid", ""));
            if (m == null) throw new Json.Fail(40002, "请选择科目和年级");
            db.remove("ex_ai_choices", "user_id", uid);
            db.list("ex_ai_choices").add(Kit.o("user_id", uid, "mid", Kit.s(m, "id")));
            return Json.ok(new JsonObject());
        }));
        s.get("mobile/practice/generate", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject m = db.find("ex_modules", "id", req.param("mid", ""));
            if (m == null) m = chosenModule(db, uid);
            if (m == null) throw new Json.Fail(40002, "请先选择科目和年级");
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject q : Kit.all(db, "ex_questions")) if (Kit.s(m, "id").equals(moduleId(db, q))) pool.add(q);
            if (pool.isEmpty()) throw new Json.Fail(40001, "该模块暂无题目");
            pool.sort(Comparator.comparingInt(q -> Kit.n(q, "id")));
            int n = Math.min(AI_SET_SIZE, pool.size());
            int start = (Kit.where(db, "ex_ai_sessions", "user_id", uid).size() * n) % pool.size();
            JsonArray ids = new JsonArray();
            for (int i = 0; i < n; i++) ids.add(Kit.n(pool.get((start + i) % pool.size()), "id"));
            JsonObject session = db.insert("ex_ai_sessions", Kit.o("user_id", uid, "mid", Kit.s(m, "id"), "question_ids", ids,
                    "answers", new JsonArray(), "created", Kit.now()));
            return Json.ok(practice(db, session, 0));
        }));
        s.get("mobile/practice/next", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject session = session(db, uid, req.param("qs_id", ""));
            int i = indexIn(session, req.intParam("id", 0));
            if (i + 1 >= session.getAsJsonArray("question_ids").size()) throw new Json.Fail(40001, "已经是最后一题了");
            return Json.ok(practice(db, session, i + 1));
        }));
        s.post("mobile/practice/answer", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject session = session(db, uid, req.param("qs_id", ""));
            int qid = req.intParam("id", 0);
            indexIn(session, qid);
            if (sessionAnswer(session, qid) != null) throw new Json.Fail(40002, "这道题已经作答过了");
            String ans = req.param("answer", "").trim().toUpperCase();
            if (ans.isEmpty()) throw new Json.Fail(40002, "请先选择答案");
            JsonObject q = question(db, String.valueOf(qid));
            boolean right = ans.equals(Kit.s(q, "answer"));
            session.getAsJsonArray("answers").add(Kit.o("id", qid, "answer", ans, "right", right ? 1 : 0));
            record(db, uid, String.valueOf(qid), ans, right, 0, "ai");
            return Json.ok(new JsonObject());
        }));
        s.get("mobile/practice/report", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject m = chosenModule(db, uid);
            if (m == null) throw new Json.Fail(40002, "请先选择科目和年级");
            return Json.ok(report(db, uid, m));
        }));
        s.get("mobile/practice/result", Kit.sync(db, req -> {
            // the result screen (AIPracticeResultBean): score, subject and module names, the level reached among five,
            // the marks by difficulty, the assessment and courses of the subject to go on with
            String uid = db.userId(req);
            JsonObject session = session(db, uid, req.param("qs_id", ""));
            JsonObject m = db.find("ex_modules", "id", Kit.s(session, "mid"));
            JsonObject sub = db.find("ex_subjects", "id", Kit.s(m, "subject_id"));
            Map<String, int[]> byHard = new LinkedHashMap<>();
            for (String h : new String[]{"轻松", "简单", "一般", "困难", "疯狂"}) byHard.put(h, new int[2]);
            int rights = 0;
            for (JsonElement e : session.getAsJsonArray("question_ids")) {
                JsonObject q = question(db, e.getAsString());
                JsonObject a = sessionAnswer(session, e.getAsInt());
                int[] c = byHard.computeIfAbsent(Kit.s(q, "hard"), k -> new int[2]);
                c[0]++;
                if (a != null && Kit.n(a, "right") == 1) {
                    c[1]++;
                    rights++;
                }
            }
            int score = score(session);
            List<JsonObject> levelTable = Kit.all(db, "ex_ai_levels");
            int level = 1;
            JsonArray levels = new JsonArray();
            for (int i = 0; i < levelTable.size(); i++) {
                int from = Kit.n(levelTable.get(i), "from");
                if (score >= from) level = i + 1;
                String range = i + 1 < levelTable.size() ? from + "-" + (Kit.n(levelTable.get(i + 1), "from") - 1) + "分" : from + "分以上";
                levels.add(Kit.o("name", Kit.s(levelTable.get(i), "name"), "rank", range));
            }
            JsonArray marks = new JsonArray();
            for (Map.Entry<String, int[]> e : byHard.entrySet()) {
                marks.add(Kit.o("score", rate(e.getValue()[1], e.getValue()[0]), "rank", "答对" + e.getValue()[1] + "/" + e.getValue()[0] + "题"));
            }
            JsonArray courses = new JsonArray();
            for (JsonObject c : Kit.where(db, "chapters", "sid", Kit.s(m, "subject_id"))) courses.add(CourseRoutes.chapterItem(db, c, uid));
            JsonObject assess = assess(db, rate(rights, session.getAsJsonArray("question_ids").size()));
            return Json.ok(Kit.o("score", score, "subject", Kit.s(sub, "name"), "module", Kit.s(m, "name"), "level", level,
                    "levels", levels, "marks", marks, "comment", Kit.s(assess, "content"), "author", Kit.s(assess, "author"), "courses", courses));
        }));
        s.get("questions/video", Kit.sync(db, req -> {
            db.user(req);
            JsonObject q = question(db, req.param("qid", ""));
            if (q == null) throw new Json.Fail(40002, "题目不存在");
            JsonObject v = videoOf(db, q);
            return Json.ok(Kit.o("vid", Kit.s(v, "id"), "title", Kit.s(v, "title")));
        }));
        s.get("video/is_order", Kit.sync(db, req -> {
            String uid = db.userId(req);
            // the purchase records are the course area's (course.json videos / course_bought)
            JsonObject v = db.find("videos", "id", req.param("vid", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            return Json.ok(Kit.o("isorder", Kit.n(v, "isfree") == 1 || CourseRoutes.videoBought(db, uid, v) ? 1 : 0));
        }));

        // ---- Q&A ----
        s.get("ask/my", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            List<JsonObject> mine = Kit.where(db, "ask_questions", "user_id", uid);
            mine.sort(Comparator.comparingLong((JsonObject a) -> Kit.l(a, "create")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject a : Kit.page(mine, req.intParam("page", 1), 10)) {
                JsonObject v = video(db, Kit.s(a, "video_id"));
                JsonObject c = v == null ? null : db.find("ex_courses", "id", Kit.s(v, "cid"));
                list.add(Kit.o("id", Kit.s(a, "id"), "question", Kit.s(a, "content"), "create_time", Kit.fmt(Kit.l(a, "create"), "yyyy-MM-dd HH:mm"),
                        "count", Kit.where(db, "ask_answers", "question_id", Kit.s(a, "id")).size(),
                        "chapter_title", Kit.s(c, "title"), "video_title", Kit.s(v, "title")));
            }
            int level = Kit.n(u, "credits") / 100 + 1;
            return Json.ok(Kit.o("question", list, "my", Kit.o("nick", Kit.nick(u), "avatar", Kit.avatar(u),
                    "level", Kit.o("id", String.valueOf(level), "name", "Lv" + level))));
        }));
        s.get("ask/get_answers", Kit.sync(db, req -> {
            db.user(req);
            JsonObject a = db.find("ask_questions", "id", req.param("question_id", ""));
            if (a == null) throw new Json.Fail(40002, "问题不存在");
            List<JsonObject> answers = Kit.where(db, "ask_answers", "question_id", Kit.s(a, "id"));
            answers.sort(Comparator.comparingLong(x -> Kit.l(x, "create")));
            JsonArray out = new JsonArray();
            for (JsonObject x : answers) {
                out.add(Kit.o("id", Kit.s(x, "id"), "start_user", person(db, x.getAsJsonObject("start_user")),
                        "to_user", person(db, Kit.o("id", Kit.s(x, "to_user_id"))), "content", Kit.s(x, "content"),
                        "create_time", Kit.fmt(Kit.l(x, "create"), "yyyy-MM-dd HH:mm"), "is_comment", Kit.n(x, "is_comment"), "aid", Kit.s(x, "aid")));
            }
            return Json.ok(out);
        }));
        s.post("ask/video", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject v = video(db, req.param("video_id", ""));
            if (v == null) throw new Json.Fail(40002, "视频不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "请输入问题内容");
            db.insert("ask_questions", Kit.o("user_id", uid, "video_id", Kit.n(v, "id"), "content", content, "create", Kit.now()));
            return Json.ok(new JsonObject());
        }));
        s.post("ask/reply", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject a = db.find("ask_questions", "id", req.param("question_id", ""));
            if (a == null) throw new Json.Fail(40002, "问题不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "请输入回答内容");
            db.insert("ask_answers", Kit.o("question_id", Kit.n(a, "id"), "start_user", Kit.o("id", uid), "to_user_id", Kit.s(a, "user_id"),
                    "content", content, "is_comment", 0, "aid", "0", "create", Kit.now()));
            return Json.ok(new JsonObject());
        }));
        s.post("ask/comment", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject x = db.find("ask_answers", "id", req.param("answer_id", ""));
            if (x == null) throw new Json.Fail(40002, "回答不存在");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new Json.Fail(40002, "请输入评论内容");
            db.insert("ask_answers", Kit.o("question_id", Kit.n(x, "question_id"), "start_user", Kit.o("id", uid),
                    "to_user_id", Kit.s(x.getAsJsonObject("start_user"), "id"), "content", content, "is_comment", 1,
                    "aid", Kit.s(x, "id"), "create", Kit.now()));
            return Json.ok(new JsonObject());
        }));

        // ---- web pages the exercise screens load (they render what the app pushes through the "android" bridge) ----
        s.get("webWork", req -> new StubServer.Html(EXERCISE_PAGE));
        s.get("onceDayExercise/onceDayExercise.html", req -> new StubServer.Html(EXERCISE_PAGE));
    }

    // ---------------------------------------------------------------- questions and answers

    static JsonObject question(Store db, String id) {
        return db.find("ex_questions", "id", id);
    }

    /** A video; for a course's id, its exercise (all its videos' questions), which the course detail names by that id. */
    static JsonObject video(Store db, String id) {
        JsonObject v = db.find("ex_videos", "id", id);
        JsonObject c = v == null ? db.find("ex_courses", "id", id) : null;
        return c == null ? v : Kit.o("id", id, "cid", id, "subject_id", Kit.n(c, "subject_id"), "title", Kit.s(c, "title") + " 综合练习", "isfree", 0);
    }

    static JsonObject videoOf(Store db, JsonObject q) {
        return video(db, Kit.s(q, "video_id"));
    }

    static String moduleId(Store db, JsonObject q) {
        return Kit.s(videoOf(db, q), "module_id");
    }

    static int subjectId(Store db, JsonObject q) {
        return Kit.n(videoOf(db, q), "subject_id");
    }

    /** The exercise set of a video (or of a course: see video()), in question id order. */
    static List<JsonObject> videoSet(Store db, String vid) {
        List<JsonObject> set = Kit.where(db, "ex_questions", "video_id", vid);
        if (set.isEmpty() && db.find("ex_videos", "id", vid) == null) {
            for (JsonObject v : Kit.where(db, "ex_videos", "cid", vid)) set.addAll(Kit.where(db, "ex_questions", "video_id", Kit.s(v, "id")));
        }
        set.sort(Comparator.comparingInt(q -> Kit.n(q, "id")));
        return set;
    }

    /** The video a sync-course node (its pl_id) plays, or null. */
    static JsonObject syncVideo(Store db, String plId) {
        return plId.isEmpty() ? null : db.find("ex_videos", "sync_pl_id", plId);
    }

    /** The exercise set of a sync-course node: the set of the video the node plays. */
    static List<JsonObject> plSet(Store db, String plId) {
        JsonObject v = syncVideo(db, plId);
        return v == null ? new ArrayList<>() : videoSet(db, Kit.s(v, "id"));
    }

    static JsonObject record(Store db, String uid, String qid, String answer, boolean right, int timelen, String source) {
        return db.insert("ex_answers", Kit.o("user_id", uid, "question_id", Integer.parseInt(qid), "answer", answer, "right", right ? 1 : 0,
                "timelen", timelen, "time", Kit.now(), "source", source));
    }

    static JsonObject lastAnswer(Store db, String uid, String qid) {
        JsonObject last = null;
        for (JsonObject a : Kit.where(db, "ex_answers", "user_id", uid)) {
            if (Kit.s(a, "question_id").equals(qid) && (last == null || Kit.l(a, "time") >= Kit.l(last, "time"))) last = a;
        }
        return last;
    }

    static int count(Store db, String uid, String qid, boolean right) {
        int n = 0;
        for (JsonObject a : Kit.where(db, "ex_answers", "user_id", uid)) {
            if (Kit.s(a, "question_id").equals(qid) && (Kit.n(a, "right") == 1) == right) n++;
        }
        return n;
    }

    static boolean everRight(Store db, String uid, String qid) {
        return count(db, uid, qid, true) > 0;
    }

    /** Questions the user has answered, newest answer first, by subject (-1 all) and course (-1 all). */
    static List<JsonObject> done(Store db, String uid, int subject, int cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : Kit.all(db, "ex_questions")) {
            if (subject > 0 && subjectId(db, q) != subject) continue;
            if (cid > 0 && Kit.n(videoOf(db, q), "cid") != cid) continue;
            if (lastAnswer(db, uid, Kit.s(q, "id")) != null) out.add(q);
        }
        out.sort(Comparator.comparingLong((JsonObject q) -> Kit.l(lastAnswer(db, uid, Kit.s(q, "id")), "time")).reversed());
        return out;
    }

    /** done() narrowed by a time pattern ("1 day", "3 month", "" for all) and the last answer's result (-1 all, 1 right, 0 wrong). */
    static List<JsonObject> filtered(Store db, String uid, int subject, int cid, String timePattern, int istrue) {
        long since = 0;
        String[] p = timePattern.trim().split("\\s+");
        if (p.length == 2) {
            try {
                since = Kit.now() - Long.parseLong(p[0]) * 86400L * (p[1].startsWith("month") ? 30 : 1);
            } catch (NumberFormatException ignored) {
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : done(db, uid, subject, cid)) {
            JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
            if (Kit.l(last, "time") < since) continue;
            if (istrue >= 0 && Kit.n(last, "right") != istrue) continue;
            out.add(q);
        }
        return out;
    }

    static JsonObject lookItem(Store db, String uid, JsonObject q) {
        JsonObject v = videoOf(db, q);
        JsonObject c = db.find("ex_courses", "id", Kit.s(v, "cid"));
        JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
        return Kit.o("id", Kit.s(q, "id"), "cid", Kit.s(v, "cid"), "vid", Kit.s(v, "id"), "title", Kit.s(c, "title"),
                "question", Kit.s(q, "question"), "options", q.get("options").deepCopy(), "description", Kit.s(q, "description"),
                "answer", Kit.s(last, "answer"), "true_answer", Kit.s(q, "answer"),
                "rights", String.valueOf(count(db, uid, Kit.s(q, "id"), true)), "wrongs", String.valueOf(count(db, uid, Kit.s(q, "id"), false)),
                "time", Kit.fmt(Kit.l(last, "time"), "yyyy-MM-dd HH:mm"));
    }

    static JsonObject plainQuestion(JsonObject q) {
        return Kit.o("id", Kit.n(q, "id"), "question", Kit.s(q, "question"), "options", q.get("options").deepCopy(),
                "description", Kit.s(q, "description"), "answer", Kit.s(q, "answer"));
    }

    static List<String> optionLines(JsonObject q) {
        JsonObject o = q.getAsJsonObject("options");
        List<String> lines = new ArrayList<>();
        for (String k : new String[]{"A", "B", "C", "D"}) lines.add("   " + k + ". " + Kit.text(Kit.s(o, k)));
        return lines;
    }

    // ---------------------------------------------------------------- exercise sets

    /** answered, right (by last answer), credits earned (questions ever answered right), credits of the whole set. */
    static int[] setStats(Store db, String uid, List<JsonObject> set) {
        int[] st = new int[4];
        for (JsonObject q : set) {
            JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
            st[3] += Kit.n(q, "credits");
            if (last == null) continue;
            st[0]++;
            if (Kit.n(last, "right") == 1) st[1]++;
            if (everRight(db, uid, Kit.s(q, "id"))) st[2] += Kit.n(q, "credits");
        }
        return st;
    }

    static int rate(int rights, int answered) {
        return answered == 0 ? 0 : Math.round(rights * 100f / answered);
    }

    /** The question after qid; with no qid the first one not yet answered (or the first). */
    static JsonObject next(Store db, String uid, List<JsonObject> set, int qid) throws Json.Fail {
        if (qid > 0) {
            for (int i = 0; i < set.size(); i++) {
                if (Kit.n(set.get(i), "id") != qid) continue;
                if (i == set.size() - 1) throw new Json.Fail(40001, "已经是最后一题了");
                return set.get(i + 1);
            }
        }
        for (JsonObject q : set) if (lastAnswer(db, uid, Kit.s(q, "id")) == null) return q;
        return set.get(0);
    }

    static JsonObject exerciseBean(Store db, String uid, List<JsonObject> set, JsonObject q) {
        int[] st = setStats(db, uid, set);
        JsonObject question = Kit.o("id", Kit.n(q, "id"), "hard", Kit.s(q, "hard"), "question", Kit.s(q, "question"),
                "options", q.get("options").deepCopy(), "answer", Kit.s(q, "answer"), "description", Kit.s(q, "description"));
        return Kit.o("current", String.valueOf(set.indexOf(q) + 1), "total", String.valueOf(set.size()),
                "correct_rate", String.valueOf(rate(st[1], st[0])), "answered_credits", st[2], "total_credits", st[3], "question", question);
    }

    private static Object submit(Store db, Request req, String source) throws Json.Fail {
        JsonObject u = db.user(req);
        String uid = Kit.s(u, "id");
        JsonObject q = question(db, req.param("id", ""));
        if (q == null) throw new Json.Fail(40002, "题目不存在");
        String ans = req.param("answer", "").trim().toUpperCase();
        if (ans.isEmpty()) throw new Json.Fail(40002, "请先选择答案");
        boolean right = ans.equals(Kit.s(q, "answer"));
        boolean firstRight = right && !everRight(db, uid, Kit.s(q, "id"));
        record(db, uid, Kit.s(q, "id"), ans, right, req.intParam("timelen", 0), source);
        int credits = firstRight ? Kit.n(q, "credits") : 0;
        if (credits > 0) CreditsRoutes.addCredits(db, u, credits, "question", "答对习题奖励");
        List<JsonObject> set = "video".equals(source) ? videoSet(db, Kit.s(db.obj("ex_current_sets"), uid)) : new ArrayList<>();
        if (!set.contains(q)) set = videoSet(db, Kit.s(q, "video_id"));
        int[] st = setStats(db, uid, set);
        int rate = rate(st[1], st[0]);
        return Json.ok(Kit.o("answer", Kit.s(q, "answer"), "complete", st[0] == set.size() ? 1 : 0, "correct_rate", String.valueOf(rate),
                "credits", credits, "groups", lotteryGroup(rate), "istrue", right ? 1 : 0, "level_up", 0,
                "msg", right ? "回答正确" : "回答错误", "multiple", 1, "tip", "", "tip_img", ""));
    }

    static JsonObject onlineData(Store db, String uid, JsonObject v) {
        List<JsonObject> set = videoSet(db, Kit.s(v, "id"));
        int[] st = setStats(db, uid, set);
        JsonArray qs = new JsonArray();
        for (JsonObject q : set) {
            JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
            qs.add(Kit.o("id", Kit.s(q, "id"), "status", last == null ? 0 : Kit.n(last, "right") == 1 ? 1 : 2, "credits", Kit.n(q, "credits"),
                    "hard", Kit.s(q, "hard"), "question", Kit.s(q, "question"), "options", q.get("options").deepCopy(),
                    "description", Kit.s(q, "description"), "answer", Kit.s(q, "answer")));
        }
        return Kit.o("cid", Kit.s(v, "cid"), "title", Kit.s(v, "title"), "answered_count", st[0], "total_credits", st[3],
                "answered_credits", st[2], "correct_count", st[1], "correct_rate", (float) rate(st[1], st[0]), "questions", qs);
    }

    /** The set report: credits, right rate, share of other learners beaten, picture index 0..4, lottery chance. */
    static JsonObject result(Store db, String uid, JsonObject v) {
        List<JsonObject> set = videoSet(db, Kit.s(v, "id"));
        int[] st = setStats(db, uid, set);
        int rate = rate(st[1], st[0]);
        int others = 0, beaten = 0;
        for (JsonObject other : Kit.all(db, "users")) {
            String oid = Kit.s(other, "id");
            if (oid.equals(uid)) continue;
            int[] os = setStats(db, oid, set);
            if (os[0] == 0) continue;
            others++;
            if (rate(os[1], os[0]) < rate) beaten++;
        }
        int defeat = others == 0 ? (st[0] > 0 ? 100 : 0) : Math.round(beaten * 100f / others);
        int ex = rate >= 100 ? 4 : rate >= 80 ? 3 : rate >= 60 ? 2 : rate >= 30 ? 1 : 0;
        int skips = 0, timelen = 0;
        for (JsonObject q : set) {
            for (JsonObject sk : Kit.where(db, "ex_skips", "user_id", uid)) if (Kit.s(sk, "question_id").equals(Kit.s(q, "id"))) skips++;
            JsonObject last = lastAnswer(db, uid, Kit.s(q, "id"));
            timelen += Kit.n(last, "timelen");
        }
        int chances = lotteryChances(db, uid, v);
        JsonObject c = db.find("ex_courses", "id", Kit.s(v, "cid"));
        JsonObject vu = Kit.o("id", Kit.s(v, "id") + uid, "uid", uid, "sid", Kit.s(v, "subject_id"), "mid", Kit.s(v, "module_id"),
                "cid", Kit.s(v, "cid"), "video_id", Kit.s(v, "id"), "credits", String.valueOf(st[2]), "wrong", String.valueOf(st[0] - st[1]),
                "rights", String.valueOf(st[1]), "skips", String.valueOf(skips), "iscomplete", st[0] == set.size() ? "1" : "0",
                "series", "0", "lotterygid", String.valueOf(lotteryGroup(rate)), "islottery", String.valueOf(chances), "lotid", "0",
                "islastlottery", "0", "lastlotid", "0", "create_time", "", "update_time", "", "examid", JsonNull.INSTANCE,
                "learn_timelen", "0", "question_timelen", String.valueOf(timelen));
        JsonObject video = Kit.o("id", Kit.s(v, "id"), "sid", Kit.s(v, "subject_id"), "mid", Kit.s(v, "module_id"), "cid", Kit.s(v, "cid"),
                "title", Kit.s(v, "title"), "timelen", Kit.s(v, "timelen"), "description", Kit.s(c, "title"),
                "pic_url", Kit.s(v, "pic_url"), "q_num", String.valueOf(set.size()), "questions", String.valueOf(set.size()),
                "credits", String.valueOf(st[3]), "pl_id", Kit.s(v, "sync_pl_id"), "isfree", Kit.s(v, "isfree"), "isexercise", "1", "status", "1");
        return Kit.o("credits", String.valueOf(st[2]), "tip", "", "tip_img", "", "correct_rate", rate, "defeat", defeat, "ex", ex,
                "complete", st[0] == set.size() ? 1 : 0, "notanswered", set.size() - st[0], "vu", vu, "video", video, "islottery", chances);
    }

    /** Prize wheel by the set's right rate: 1 below 60%, 2 below 90%, 3 from 90%. */
    static int lotteryGroup(int rate) {
        return rate >= 90 ? 3 : rate >= 60 ? 2 : 1;
    }

    /** One draw per finished video set. */
    static int lotteryChances(Store db, String uid, JsonObject v) {
        List<JsonObject> set = videoSet(db, Kit.s(v, "id"));
        if (set.isEmpty() || setStats(db, uid, set)[0] < set.size()) return 0;
        for (JsonObject d : Kit.where(db, "ex_lottery_draws", "user_id", uid)) {
            if (Kit.s(d, "set").equals("video:" + Kit.s(v, "id"))) return 0;
        }
        return 1;
    }

    static boolean dailyDoneToday(Store db, String uid) {
        long today = Kit.dayStart(Kit.now());
        for (JsonObject d : Kit.where(db, "ex_daily_done", "user_id", uid)) if (Kit.l(d, "time") >= today) return true;
        return false;
    }

    // ---------------------------------------------------------------- AI practice

    static JsonObject chosenModule(Store db, String uid) {
        JsonObject c = db.find("ex_ai_choices", "user_id", uid);
        return c == null ? null : db.find("ex_modules", "id", Kit.s(c, "mid"));
    }

    static JsonObject moduleInfo(Store db, JsonObject m) {
        JsonObject sub = db.find("ex_subjects", "id", Kit.s(m, "subject_id"));
        return Kit.o("subject", Kit.o("id", Kit.s(sub, "id"), "name", Kit.s(sub, "name")), "module", Kit.o("id", Kit.s(m, "id"), "name", Kit.s(m, "name")));
    }

    static JsonObject session(Store db, String uid, String id) throws Json.Fail {
        JsonObject session = db.find("ex_ai_sessions", "id", id);
        if (session == null || !Kit.s(session, "user_id").equals(uid)) throw new Json.Fail(40002, "练习不存在");
        return session;
    }

    static int indexIn(JsonObject session, int qid) throws Json.Fail {
        JsonArray ids = session.getAsJsonArray("question_ids");
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).getAsInt() == qid) return i;
        throw new Json.Fail(40002, "题目不在本次练习中");
    }

    static JsonObject sessionAnswer(JsonObject session, int qid) {
        for (JsonElement e : session.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == qid) return e.getAsJsonObject();
        }
        return null;
    }

    static int score(JsonObject session) {
        int rights = 0;
        for (JsonElement e : session.getAsJsonArray("answers")) if (Kit.n(e.getAsJsonObject(), "right") == 1) rights++;
        return rate(rights, session.getAsJsonArray("question_ids").size());
    }

    static JsonObject practice(Store db, JsonObject session, int index) {
        JsonArray ids = session.getAsJsonArray("question_ids");
        JsonObject q = question(db, ids.get(index).getAsString());
        JsonObject a = sessionAnswer(session, Kit.n(q, "id"));
        JsonObject question = Kit.o("id", Kit.n(q, "id"), "index", String.valueOf(index + 1), "count", String.valueOf(ids.size()),
                "difficult", Kit.s(q, "hard"), "question", Kit.s(q, "question"), "options", q.get("options").deepCopy(),
                "answer", Kit.s(q, "answer"), "description", Kit.s(q, "description"), "next", index + 1 < ids.size(),
                "isdo", a != null, "choice", Kit.s(a, "answer"));
        return Kit.o("qs_id", Kit.n(session, "id"), "score", String.valueOf(score(session)), "question", question);
    }

    /** The assessment for a rate: the first of ex_ai_assessment's texts whose min_rate the rate reaches. */
    static JsonObject assess(Store db, int rate) {
        JsonObject table = db.obj("ex_ai_assessment");
        String text = "";
        for (JsonElement e : table.getAsJsonArray("texts")) {
            if (rate >= Kit.n(e.getAsJsonObject(), "min_rate")) {
                text = Kit.s(e.getAsJsonObject(), "content");
                break;
            }
        }
        return Kit.o("content", text, "author", Kit.s(table, "author"));
    }

    /** The report of the chosen module: answers of all the user's practice sets grouped by chapter, then knowledge point. */
    static JsonObject report(Store db, String uid, JsonObject m) {
        Map<String, Map<String, int[]>> groups = new LinkedHashMap<>();
        int total = 0, rights = 0;
        for (JsonObject session : Kit.where(db, "ex_ai_sessions", "user_id", uid)) {
            if (!Kit.s(session, "mid").equals(Kit.s(m, "id"))) continue;
            for (JsonElement e : session.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = question(db, Kit.s(a, "id"));
                int[] c = groups.computeIfAbsent(Kit.s(q, "chapter"), k -> new LinkedHashMap<>()).computeIfAbsent(Kit.s(q, "point"), k -> new int[2]);
                c[0]++;
                total++;
                if (Kit.n(a, "right") == 1) {
                    c[1]++;
                    rights++;
                }
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Map<String, int[]>> g : groups.entrySet()) {
            JsonArray modules = new JsonArray();
            for (Map.Entry<String, int[]> p : g.getValue().entrySet()) {
                modules.add(Kit.o("name", p.getKey(), "number", p.getValue()[0], "rate", rate(p.getValue()[1], p.getValue()[0]) + "%"));
            }
            result.add(Kit.o("name", g.getKey(), "module", modules));
        }
        return Kit.o("module", moduleInfo(db, m), "assess", assess(db, rate(rights, total)), "result", result);
    }

    // ---------------------------------------------------------------- Q&A

    /** {id, nick, avatar} of a user id, or of a teacher ("t1"), or of the entry carried inline. */
    static JsonObject person(Store db, JsonObject ref) {
        String id = Kit.s(ref, "id");
        JsonObject u = Kit.user(db, id);
        if (u != null) return Kit.o("id", id, "nick", Kit.nick(u), "avatar", Kit.avatar(u));
        if (id.startsWith("t")) {
            JsonObject t = db.find("hw_teachers", "id", id.substring(1));
            if (t != null) return Kit.o("id", id, "nick", Kit.s(t, "username"), "avatar", Kit.s(t, "avatar"));
        }
        return Kit.o("id", id, "nick", Kit.s(ref, "nick"), "avatar", Kit.s(ref, "avatar").isEmpty() ? Kit.DEFAULT_AVATAR : Kit.s(ref, "avatar"));
    }

    /**
     * The exercise page (webWork/#/ and onceDayExercise.html): shows what the app pushes with setContent (6, 7 or
     * 10 arguments), showResult (1 or 3), showChoice and showVideo, and reports back through window.android
     * (confirmClick, end, superMan, recommendVideo, goBack).
     */
    static final String EXERCISE_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8">
            <meta name="viewport" content="width=device-width,initial-scale=1,user-scalable=no">
            <title>在线练习</title>
            <style>
            body{font-family:sans-serif;margin:0;padding:12px;color:#333;background:#fff}
            #meta{color:#888;font-size:13px;margin-bottom:8px}
            #body{font-size:16px;line-height:1.6}
            .opt{border:1px solid #ddd;border-radius:6px;padding:10px;margin:8px 0;font-size:15px}
            .opt.picked{border-color:#1997eb;background:#eaf5fd}
            .opt.right{border-color:#2bb673;background:#e8f8ef}
            .opt.wrong{border-color:#f24b4b;background:#fdeaea}
            #result{margin-top:10px;font-size:14px}
            #explain{display:none;margin-top:10px;padding:10px;background:#f7f7f7;border-radius:6px;font-size:14px}
            #video{display:none;margin-top:10px;color:#1997eb;text-decoration:underline}
            #tools{margin-top:16px;font-size:13px}
            #tools a{color:#1997eb;margin-right:16px}
            #empty{color:#999;text-align:center;margin-top:40px}
            </style></head><body>
            <div id="empty">题目加载中…</div>
            <div id="meta"></div><div id="body"></div><div id="opts"></div>
            <div id="result"></div><div id="explain"></div><div id="video" onclick="watch()"></div>
            <div id="tools"><a href="javascript:void(0)" onclick="report()">题目纠错</a><a href="javascript:void(0)" onclick="finish()">结束练习</a></div>
            <script>
            var qid = null, picked = '', locked = false;
            function app(){ return typeof window.android !== 'undefined' ? window.android : null; }
            function $(id){ return document.getElementById(id); }
            function setContent(){
              var a = arguments, body, opts, explain, meta = '';
              if (a.length >= 10) { qid = a[0]; meta = '第 ' + a[0] + '/' + a[1] + ' 题　难度：' + a[2] + '　得分：' + a[3]; body = a[4]; opts = [a[5], a[6], a[7], a[8]]; explain = a[9]; }
              else if (a.length >= 7) { qid = null; meta = '难度：' + a[1]; body = a[0]; opts = [a[2], a[3], a[4], a[5]]; explain = a[6]; }
              else { qid = null; body = a[0]; opts = [a[1], a[2], a[3], a[4]]; explain = a[5]; }
              picked = ''; locked = false;
              $('empty').style.display = 'none';
              $('meta').innerHTML = meta; $('body').innerHTML = body || '';
              var html = '', k = ['A', 'B', 'C', 'D'];
              for (var i = 0; i < 4; i++) { if (opts[i] === undefined || opts[i] === '') continue;
                html += '<div class="opt" id="opt' + k[i] + '" onclick="pick(\\'' + k[i] + '\\')"><b>' + k[i] + '.</b> ' + opts[i] + '</div>'; }
              $('opts').innerHTML = html; $('result').innerHTML = '';
              $('explain').innerHTML = '<b>解析：</b>' + (explain || '暂无解析'); $('explain').style.display = 'none';
              $('video').style.display = 'none';
              window.scrollTo(0, 0);
            }
            function mark(c, cls){ var e = $('opt' + c); if (e) e.className = 'opt ' + cls; }
            function pick(c){
              if (locked) return;
              if (picked) mark(picked, '');
              picked = c; mark(c, 'picked');
              if (app()) app().confirmClick(c);
            }
            function showChoice(c){ if (picked) mark(picked, ''); picked = c; mark(c, 'picked'); }
            function showResult(correct, chk, time){
              locked = true;
              if (chk !== undefined && chk !== '') picked = String(chk).toUpperCase();
              mark(correct, 'right');
              if (picked && picked != correct) mark(picked, 'wrong');
              var text = picked ? (picked == correct ? '回答正确！' : '回答错误，正确答案是 ' + correct) : '正确答案是 ' + correct;
              if (time) text += '　用时 ' + time;
              $('result').innerHTML = text; $('explain').style.display = 'block';
            }
            function showVideo(title, show){
              $('video').innerHTML = '推荐视频：' + title;
              $('video').style.display = String(show) == 'true' ? 'block' : 'none';
            }
            function watch(){ if (app()) app().recommendVideo(); }
            function report(){ if (!app()) return; if (qid !== null && /^[0-9]+$/.test(String(qid))) app().superMan(String(qid)); else app().superMan(); }
            function finish(){ if (app()) app().end(); }
            </script></body></html>
            """;

    /** Helpers shared by the 06/07/08/10 routes: JSON building, seed time offsets, paging, PDFs. */
    static final class Kit {
        /** The picture for a user without an avatar (listed in exercise.json, so the shared static route serves it). */
        static final String DEFAULT_AVATAR = "https://api.edu-service.example/static/avatar_student.png";

        private Kit() {
        }

        /** Runs a handler while holding the store, so a request sees and leaves the data consistent. */
        static StubServer.Handler sync(Store db, StubServer.Handler h) {
            return req -> {
                synchronized (db) {
                    return h.handle(req);
                }
            };
        }

        static long now() {
            return System.currentTimeMillis() / 1000;
        }

        static String fmt(long sec, String pattern) {
            return sec <= 0 ? "" : DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(sec));
        }

        /** Local midnight of the day holding sec. */
        static long dayStart(long sec) {
            return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        }

        /** "yyyy-MM-dd" (also "yyyy-M-d") to local midnight; -1 when empty or unreadable. */
        static long parseDay(String s) {
            String[] p = s == null ? new String[0] : s.trim().split("[-/.年月日 ]+");
            try {
                return p.length < 3 ? -1 : LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                        .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            } catch (RuntimeException e) {
                return -1;
            }
        }

        /** Seed times are written as "<name>_offset_days" (days from now); they become "<name>" in epoch seconds. */
        static void normalize(JsonElement e) {
            if (e == null) return;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) normalize(x);
            } else if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new ArrayList<>(o.keySet())) {
                    JsonElement v = o.get(k);
                    if (k.endsWith("_offset_days") && v.isJsonPrimitive()) {
                        o.addProperty(k.substring(0, k.length() - "_offset_days".length()), now() + Math.round(v.getAsDouble() * 86400));
                        o.remove(k);
                    } else {
                        normalize(v);
                    }
                }
            }
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static int n(JsonObject o, String k) {
            try {
                return (int) Math.round(o.get(k).getAsDouble());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        static long l(JsonObject o, String k) {
            try {
                return o.get(k).getAsLong();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        static boolean b(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            if (e == null || !e.isJsonPrimitive()) return false;
            return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()) || "true".equals(e.getAsString());
        }

        /** A JSON object from name/value pairs (String, Number, Boolean, JsonElement, null). */
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                String k = (String) kv[i];
                Object v = kv[i + 1];
                if (v == null) o.add(k, JsonNull.INSTANCE);
                else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
                else if (v instanceof Number) o.addProperty(k, (Number) v);
                else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
                else o.addProperty(k, v.toString());
            }
            return o;
        }

        static List<JsonObject> all(Store db, String coll) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : db.list(coll)) out.add(e.getAsJsonObject());
            return out;
        }

        static List<JsonObject> where(Store db, String coll, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : all(db, coll)) if (s(o, field).equals(value)) out.add(o);
            return out;
        }

        static <T> List<T> page(List<T> list, int page, int size) {
            int from = (Math.max(1, page) - 1) * size;
            return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
        }

        static List<String> ids(String csv) {
            List<String> out = new ArrayList<>();
            for (String p : (csv == null ? "" : csv).split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
            return out;
        }

        static JsonObject user(Store db, String id) {
            return db.find("users", "id", id);
        }

        static String nick(JsonObject u) {
            String n = s(u, "nickname");
            return n.isEmpty() ? s(u, "username") : n;
        }

        /** The user's avatar, or the default picture (the app's image loaders refuse an empty URL). */
        static String avatar(JsonObject u) {
            String a = s(u, "avatar");
            return a.isEmpty() ? DEFAULT_AVATAR : a;
        }

        static JsonObject weighted(List<JsonObject> items, SecureRandom random) {
            int total = 0;
            for (JsonObject i : items) total += Math.max(0, n(i, "weight"));
            int r = random.nextInt(Math.max(1, total));
            for (JsonObject i : items) {
                r -= Math.max(0, n(i, "weight"));
                if (r < 0) return i;
            }
            return items.get(items.size() - 1);
        }

        /** Plain text of an HTML fragment (tags dropped, common entities decoded). */
        static String text(String html) {
            return html.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ")
                    .replace("&quot;", "\"").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
        }

        /**
         * A small A4 PDF with a title and lines of text, set in the reader-supplied Chinese font STSong-Light
         * (UniGB-UCS2-H), wrapped to the page width and broken into pages.
         */
        static byte[] pdf(String title, List<String> lines) {
            List<String> wrapped = new ArrayList<>();
            for (String line : lines) wrapped.addAll(wrap(line, 62));
            List<List<String>> pages = new ArrayList<>();
            int perPage = 44;
            for (int i = 0; i < Math.max(1, wrapped.size()); i += perPage) {
                pages.add(wrapped.subList(Math.min(i, wrapped.size()), Math.min(wrapped.size(), i + perPage)));
            }
            List<String> objs = new ArrayList<>();
            objs.add("<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int p = 0; p < pages.size(); p++) kids.append(6 + p * 2).append(" 0 R ");
            objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
            objs.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                    + " /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>");
            objs.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880"
                    + " /Descent -120 /CapHeight 880 /StemV 93 >>");
            for (int p = 0; p < pages.size(); p++) {
                StringBuilder c = new StringBuilder("BT\n");
                if (p == 0) c.append("/F1 16 Tf 50 790 Td <").append(hex(title)).append("> Tj\n/F1 10.5 Tf 0 -30 Td 15 TL\n");
                else c.append("/F1 10.5 Tf 50 790 Td 15 TL\n");
                for (String line : pages.get(p)) c.append("<").append(hex(line)).append("> Tj T*\n");
                c.append("ET");
                objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (7 + p * 2) + " 0 R >>");
                objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objs.size(); i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
            for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
            pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.US_ASCII);
        }

        /** Lines no wider than width half-width cells (a CJK character takes two). */
        private static List<String> wrap(String line, int width) {
            List<String> out = new ArrayList<>();
            StringBuilder cur = new StringBuilder();
            int w = 0;
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                int cw = ch < 0x100 ? 1 : 2;
                if (w + cw > width) {
                    out.add(cur.toString());
                    cur.setLength(0);
                    cur.append("   ");
                    w = 3;
                }
                cur.append(ch);
                w += cw;
            }
            out.add(cur.toString());
            return out;
        }

        private static String hex(String text) {
            StringBuilder sb = new StringBuilder();
            for (char ch : text.toCharArray()) sb.append(String.format("%04X", (int) ch));
            return sb.toString();
        }
    }
}
