package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Settings, profile and feedback: the user's profile (mine tab, settings), profile detail and each profile field,
 * avatar and picture uploads, feedback list and submit, province/city/area/school lists. (Version info and the
 * contact are MainRoutes'.) Also holds the small helpers the other routes of this package share.
 */
public class ProfileRoutes implements StubServer.Routes {
    static final String BASE = "https://api.edu-service.example/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        s.get("profile", req -> Json.ok(personal(db, db.user(req))));
        // the old settings screen reads the same user data under other names
        s.get("mobile/setting/user", req -> {
            JsonObject u = db.user(req);
            JsonObject d = new JsonObject();
            d.addProperty("avatar", avatarUrl(u));
            d.addProperty("nick", str(u, "nickname"));
            d.addProperty("phone", str(u, "phone"));
            d.addProperty("message", unreadMessages(db, str(u, "id")));
            return Json.ok(d);
        });
        s.get("profile/detail", req -> Json.ok(detail(db, db.user(req))));
        s.post("profile/update", req -> {
            JsonObject u = db.user(req);
            updateField(db, u, req.param("type", ""), req.param("value", "").trim());
            return Json.ok(new JsonObject());
        });
        s.post("profile/avatar", req -> {
            JsonObject u = db.user(req);
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(req.param("data", ""));
            } catch (IllegalArgumentException e) {
                throw bad("头像数据格式不正确");
            }
            if (imageType(img) == null) throw bad("头像数据格式不正确");
            JsonObject up = saveUpload(db, u, "avatar", img);
            u.addProperty("avatar", imageUrl(up));
            return Json.ok(new JsonObject());
        });
        s.post("mobile/setting/image_upload", req -> {
            JsonObject u = db.user(req);
            byte[] img = req.files.get("file");
            if (img == null || img.length == 0) throw bad("请选择要上传的图片");
            if (imageType(img) == null) throw bad("只能上传图片");
            JsonObject up = saveUpload(db, u, "type" + req.param("type", "0"), img);
            JsonObject d = new JsonObject();
            d.addProperty("image", imageUrl(up));
            return Json.ok(d);
        });
        s.get("profile/image", req -> {
            JsonObject up = db.find("profile_uploads", "id", req.param("id", ""));
            if (up == null) throw new Json.Fail(404, "图片不存在");
            return Base64.getDecoder().decode(str(up, "data"));
        });

        s.post("feedback", req -> {
            JsonObject u = db.user(req);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw bad("请输入您的问题描述");
            JsonArray images = new JsonArray();
            for (String img : req.param("images", "").split(",")) {
                if (!img.trim().isEmpty()) images.add(img.trim());
            }
            if (images.size() > 3) throw bad("最多上传3张图片");
            JsonObject f = new JsonObject();
            f.add("user_id", u.get("id"));
            f.addProperty("submit_type", req.param("submit_type", "1"));
            f.addProperty("object_id", req.intParam("object_id", 0));
            f.addProperty("type", req.intParam("type", 0));
            f.addProperty("content", content);
            f.add("images", images);
            f.addProperty("create_time", now());
            f.addProperty("reply", "");
            db.insert("profile_feedback", f);
            return Json.ok(new JsonObject());
        });
        s.get("feedback/my", req -> {
            String uid = db.userId(req);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : items(db, "profile_feedback", "user_id", uid)) {
                if ("1".equals(str(f, "submit_type"))) mine.add(0, f);
            }
            JsonArray suggest = new JsonArray();
            for (JsonElement e : page(mine, req.intParam("page", 1), req.intParam("page_size", 10))) {
                JsonObject f = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("content", str(f, "content"));
                o.addProperty("create_time", str(f, "create_time"));
                o.addProperty("reply", str(f, "reply"));
                o.add("images", f.getAsJsonArray("images"));
                suggest.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", mine.size());
            d.add("suggest", suggest);
            return Json.ok(d);
        });

        s.get("district/province", req -> {
            db.user(req);
            return Json.ok(places(db, "province", "0"));
        });
        for (JsonElement e : db.list("profile_districts")) {
            JsonObject p = e.getAsJsonObject();
            String id = str(p, "id");
            // the province list leads to "district/area/<province>" (its cities), a city to "district/city/<city>"
            // (its areas), an area to "district/school/<area>" (its schools)
            if ("province".equals(str(p, "level"))) {
                s.get("district/area/" + id, req -> {
                    db.user(req);
                    return Json.ok(places(db, "city", id));
                });
            } else if ("city".equals(str(p, "level"))) {
                s.get("district/city/" + id, req -> {
                    db.user(req);
                    return Json.ok(places(db, "area", id));
                });
            } else {
                s.get("district/school/" + id, req -> {
                    db.user(req);
                    int level = schoolLevel(gradeNumber(req.param("grade", "")));
                    JsonArray a = new JsonArray();
                    for (JsonObject sc : items(db, "profile_schools", "area_id", id)) {
                        if (num(sc, "school_level") != level) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", num(sc, "id"));
                        o.addProperty("name", str(sc, "name"));
                        a.add(o);
                    }
                    return Json.ok(a);
                });
            }
        }
    }

    /** The mine tab's user data (PersonalBean). */
    static JsonObject personal(Store db, JsonObject u) {
        String uid = str(u, "id");
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("nick", str(u, "nickname").isEmpty() ? null : str(u, "nickname"));
        d.addProperty("avatar", avatarUrl(u));
        d.addProperty("phone", str(u, "phone"));
        JsonObject joined = HomeworkRoutes.classOf(db, uid);
        d.addProperty("class_id", joined == null ? "0" : str(joined, "id"));
        d.addProperty("credits", String.valueOf(num(u, "credits")));
        d.addProperty("coins", String.valueOf(num(u, "coins")));
        // the level the credits area's rank shows: one per 100 credits
        JsonObject level = new JsonObject();
        level.addProperty("id", String.valueOf(num(u, "credits") / 100 + 1));
        d.add("level", level);
        int medals = 0;
        for (JsonElement e : db.list("credits_medals")) {
            if (CreditsRoutes.reached(db, u, e.getAsJsonObject().getAsJsonObject("rule"))) medals++;
        }
        d.addProperty("medals", String.valueOf(medals));
        d.addProperty("unread", unreadMessages(db, uid));
        int waitPay = 0;
        for (JsonObject o : items(db, "order_orders", "user_id", uid)) {
            if ("1".equals(str(o, "status"))) waitPay++;
        }
        d.addProperty("waitpay_count", String.valueOf(waitPay));
        JsonObject task = new JsonObject();
        task.addProperty("count", String.valueOf(num(u, "login_days")));
        task.addProperty("credits", String.valueOf(num(db.obj("profile_config"), "sign_credits")));
        d.add("task", task);
        return d;
    }

    /** Unread messages of the user: the message area's msg_messages with status "0". */
    static int unreadMessages(Store db, String uid) {
        int n = 0;
        for (JsonObject m : items(db, "msg_messages", "user_id", uid)) {
            if ("0".equals(str(m, "status"))) n++;
        }
        return n;
    }

    /** The settings screen's profile (PersonalDetailBean). */
    static JsonObject detail(Store db, JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("avatar", avatarUrl(u));
        user.addProperty("email", orNull(str(u, "email")));
        user.addProperty("username", orNull(str(u, "username")));
        user.addProperty("nick", orNull(str(u, "nickname")));
        user.addProperty("sex", u.has("sex") && !u.get("sex").isJsonNull() ? str(u, "sex") : null);
        String[] birthday = str(u, "birthday").split(",");
        boolean hasBirthday = birthday.length == 3;
        user.addProperty("birthday_year", hasBirthday ? birthday[0] : null);
        user.addProperty("birthday_month", hasBirthday ? birthday[1] : null);
        user.addProperty("birthday_day", hasBirthday ? birthday[2] : null);
        int grade = gradeNumber(str(u, "grade"));
        user.addProperty("grade", String.valueOf(1000 + grade));
        user.addProperty("classes", str(u, "classes").isEmpty() ? "0" : str(u, "classes"));
        JsonObject area = db.find("profile_districts", "id", str(u, "area_id"));
        JsonObject city = area == null ? null : db.find("profile_districts", "id", str(area, "parent"));
        JsonObject province = city == null ? null : db.find("profile_districts", "id", str(city, "parent"));
        user.add("province", named(province == null ? "" : str(province, "name"), null));
        user.add("city", named(city == null ? "" : str(city, "name"), null));
        user.add("area", named(area == null ? "" : str(area, "name"), area == null ? "0" : str(area, "id")));
        JsonObject school = db.find("profile_schools", "id", str(u, "school_id"));
        user.add("school", school == null ? JsonNull.INSTANCE : named(str(school, "name"), null));
        user.addProperty("openid_qq", AccountRoutes.boundOpenid(u, "qq") == null ? 0 : 1);
        user.addProperty("openid_weixin", AccountRoutes.boundOpenid(u, "weixin") == null ? 0 : 1);
        user.addProperty("openid_weibo", AccountRoutes.boundOpenid(u, "weibo") == null ? 0 : 1);

        JsonObject grades = new JsonObject();
        for (JsonElement e : db.list("profile_grades")) {
            grades.add(str(e.getAsJsonObject(), "id"), named(str(e.getAsJsonObject(), "name"), null));
        }
        Set<String> chosen = splitSet(str(u, "subjects"));
        JsonArray subjects = new JsonArray();
        for (JsonElement e : db.list("profile_subjects")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(e.getAsJsonObject(), "name"));
            o.addProperty("chose", chosen.contains(str(e.getAsJsonObject(), "id")) ? 1 : 0);
            subjects.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("user", user);
        d.add("grades", grades);
        d.add("subjects", subjects);
        return d;
    }

    /** One profile field change (profile/update type/value), checked as the server would. */
    static void updateField(Store db, JsonObject u, String type, String value) throws Json.Fail {
        switch (type) {
            case "nick":
                if (value.isEmpty()) throw bad("昵称不能为空");
                if (value.length() > 16) throw bad("昵称不能超过16个字");
                u.addProperty("nickname", value);
                break;
            case "username":
                if (value.isEmpty()) throw bad("姓名不能为空");
                JsonObject other = db.find("users", "username", value);
                if (other != null && other != u) throw bad("该用户名已被使用");
                u.addProperty("username", value);
                break;
            case "sex":
                if (!value.equals("0") && !value.equals("1")) throw bad("性别设置有误");
                u.addProperty("sex", Integer.parseInt(value));
                break;
            case "birthday":
                try {
                    String[] p = value.split(",");
                    LocalDate day = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
                    if (day.isAfter(LocalDate.now())) throw bad("生日不能晚于今天");
                    u.addProperty("birthday", day.getYear() + "," + day.getMonthValue() + "," + day.getDayOfMonth());
                } catch (RuntimeException e) {
                    throw bad("生日格式不正确");
                }
                break;
            case "grade":
                JsonObject grade = db.find("profile_grades", "id", value);
                if (grade == null || value.equals("1000")) throw bad("年级不存在");
                int n = Integer.parseInt(value) - 1000;
                u.addProperty("grade", String.valueOf(n));
                u.addProperty("school_level", schoolLevel(n));
                break;
            case "classes":
                int c = parseInt(value);
                if (c < 1 || c > 30) throw bad("班级不存在");
                u.addProperty("classes", String.valueOf(c));
                break;
            case "subjects":
                for (String id : splitSet(value)) {
                    if (db.find("profile_subjects", "id", id) == null) throw bad("学科不存在");
                }
                u.addProperty("subjects", String.join(",", splitSet(value)));
                break;
            case "module":
                if (parseInt(value) <= 0) throw bad("模块不存在");
                u.addProperty("module", value);
                break;
            case "role":
                if (parseInt(value) <= 0) throw bad("身份设置有误");
                u.addProperty("role", value);
                break;
            case "area_id":
                JsonObject area = db.find("profile_districts", "id", value);
                if (area == null || !"area".equals(str(area, "level"))) throw bad("地区不存在");
                if (!value.equals(str(u, "area_id"))) u.addProperty("school_id", "0");
                u.addProperty("area_id", value);
                break;
            case "school_id":
                JsonObject school = db.find("profile_schools", "id", value);
                if (school == null) throw bad("学校不存在");
                if (!str(school, "area_id").equals(str(u, "area_id"))) throw bad("请先选择学校所在地区");
                u.addProperty("school_id", value);
                break;
            default:
                throw bad("不支持修改该项资料");
        }
    }

    /** Places of one level under a parent, keyed by id: {"11": {"id": 11, "name": "..."}, ...}. */
    static JsonObject places(Store db, String level, String parent) {
        JsonObject d = new JsonObject();
        for (JsonElement e : db.list("profile_districts")) {
            JsonObject p = e.getAsJsonObject();
            if (!level.equals(str(p, "level")) || !parent.equals(str(p, "parent"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(p, "id"));
            o.addProperty("name", str(p, "name"));
            d.add(str(p, "id"), o);
        }
        return d;
    }

    /** Grade number 1..13 from a stored "7" or a grade id "1007"; 0 when unset. */
    static int gradeNumber(String grade) {
        int n = parseInt(grade);
        return n >= 1000 ? n - 1000 : Math.max(n, 0);
    }

    /** 1 primary, 2 junior, 3 senior (and above); 0 unknown. */
    static int schoolLevel(int grade) {
        if (grade <= 0) return 0;
        return grade < 7 ? 1 : grade < 10 ? 2 : 3;
    }

    static JsonObject saveUpload(Store db, JsonObject u, String kind, byte[] img) {
        JsonObject up = new JsonObject();
        up.add("user_id", u.get("id"));
        up.addProperty("kind", kind);
        up.addProperty("mime", imageType(img));
        up.addProperty("data", Base64.getEncoder().encodeToString(img));
        up.addProperty("create_time", now());
        return db.insert("profile_uploads", up);
    }

    static String imageUrl(JsonObject upload) {
        return BASE + "profile/image?id=" + str(upload, "id");
    }

    static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return null;
    }

    static String avatarUrl(JsonObject u) {
        String a = str(u, "avatar");
        return a.isEmpty() ? BASE + "static/avatar_student.png" : a;
    }

    // ---- helpers shared by the routes of this package ----

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Json.Fail bad(String msg) {
        return new Json.Fail(40002, msg);
    }

    /** A field as text; "" when absent or null. */
    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String orNull(String s) {
        return s.isEmpty() ? null : s;
    }

    /** A field as a whole number; 0 when absent, null or not a number. */
    static int num(JsonObject o, String field) {
        return parseInt(str(o, field));
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject named(String name, String id) {
        JsonObject o = new JsonObject();
        if (id != null) o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    static Set<String> splitSet(String s) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) set.add(p.trim());
        }
        return set;
    }

    /** The items of a collection whose field equals value, in store order. */
    static List<JsonObject> items(Store db, String collection, String field, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field))) r.add(o);
        }
        return r;
    }

    /** One page (1-based) of a list. */
    static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(page - 1, 0) * Math.max(size, 1);
        for (int i = from; i < list.size() && i < from + size; i++) a.add(list.get(i));
        return a;
    }
}
