package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/** Start chain and account endpoints: token check, csrf, show page, login, SMS codes, registration, password reset. */
public class AuthRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        s.get("token/verify", req -> {
            JsonObject u = db.user(req);
            JsonObject d = new JsonObject();
            d.addProperty("count", u.get("login_days").getAsInt());
            d.addProperty("credits", u.get("credits").getAsInt());
            return Json.ok(d);
        });
        s.get("token/refresh", req -> {
            JsonObject u = db.userEvenExpired(req);
            db.logout(req.param("token"));
            String token = db.login(u);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            d.addProperty("csrf_code_value", db.csrf(token));
            return Json.ok(d);
        });
        // the login screens fetch a csrf value before anyone is signed in: only a token that is sent must be known
        s.get("token/csrf", req -> {
            String token = req.param("token", "");
            if (!token.isEmpty()) db.user(req);
            String csrf = token.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : db.newCsrf(token);
            JsonObject d = new JsonObject();
            d.addProperty("csrf_name", "csrf_token");
            d.addProperty("csrf_token", csrf);
            JsonObject o = Json.ok(d);
            o.addProperty("csrf_token", csrf);
            return o;
        });
        s.get("mobile/home/showPage", req -> Json.ok(db.obj("show_page")));
        s.get("mobile/home/guidePage", req -> Json.ok(db.obj("guide_page")));

        s.post("auth/login", req -> {
            JsonObject u;
            if ("token".equals(req.param("type"))) {
                u = db.userEvenExpired(req);
            } else if ("openid".equals(req.param("type"))) {
                // a third-party sign-in: 40001 sends the app to its bind screen while no user has bound the account
                u = boundUser(db, req);
                if (u == null) throw new Json.Fail(40001, "该第三方账号未绑定");
            } else {
                String name = req.param("username", "");
                u = db.find("users", "username", name);
                if (u == null) u = db.find("users", "phone", name);
                if (u == null || !u.get("password").getAsString().equals(req.param("password", ""))) {
                    throw new Json.Fail(40001, "账号或密码错误");
                }
                // signing in from the bind screen also binds the third-party account sent along
                if (!req.param("openid", "").isEmpty()) bind(db, req, u);
            }
            return loginAnswer(db, u);
        });
        s.get("auth/logout", req -> {
            db.user(req);
            db.logout(req.param("token"));
            return Json.ok(new JsonObject());
        });
        for (String path : new String[]{"verify/code", "auth/sms_code/reg", "auth/sms_code/change_new", "auth/sms_code/bind", "auth/sms_code/forgot"}) {
            s.post(path, req -> {
                String phone = req.param("phone", "");
                if (!phone.matches("1\\d{10}")) throw new Json.Fail(40002, "手机号格式不正确");
                boolean exists = db.find("users", "phone", phone) != null;
                if (path.endsWith("/reg") && exists) throw new Json.Fail(40002, "该手机号已注册");
                if (path.endsWith("/forgot") && !exists) throw new Json.Fail(40002, "该手机号未注册");
                if ((path.endsWith("/change_new") || path.endsWith("/bind")) && exists) throw new Json.Fail(40002, "该手机号已被其他账号使用");
                db.obj("sms_codes").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return Json.ok(new JsonObject());
            });
        }
        // checks a code without using it up: the reset screen sends the same code again with the new password
        s.post("sms/verify", req -> {
            JsonObject codes = db.obj("sms_codes");
            String phone = req.param("phone", "");
            if (!codes.has(phone) || !codes.get(phone).getAsString().equals(req.param("code", ""))) {
                throw new Json.Fail(40002, "验证码错误");
            }
            return Json.ok(new JsonObject());
        });
        s.post("auth/reg", req -> {
            String phone = req.param("phone", "");
            if (db.find("users", "phone", phone) != null) throw new Json.Fail(40002, "该手机号已注册");
            checkCode(db, req);
            if (req.param("password", "").length() < 6) throw new Json.Fail(40002, "密码至少6位");
            JsonObject u = new JsonObject();
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("password", req.param("password"));
            u.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
            u.addProperty("email", "");
            u.addProperty("avatar", "");
            u.addProperty("sex", 0);
            u.addProperty("credits", 0);
            u.addProperty("login_days", 0);
            u.addProperty("total_login_times", 0);
            u.addProperty("enter_school", 0);
            u.addProperty("school_level", 0);
            u.addProperty("is_virtual", 0);
            u.addProperty("grade", "");
            u.add("bind", new JsonArray());
            if (!req.param("openid", "").isEmpty()) {
                if (boundUser(db, req) != null) throw new Json.Fail(40002, "该第三方账号已绑定其他用户");
                bind(db, req, u);
            }
            db.insert("users", u);
            return loginAnswer(db, u);
        });
        s.post("auth/change_pass", req -> {
            JsonObject u = db.find("users", "phone", req.param("phone", ""));
            if (u == null) throw new Json.Fail(40002, "该手机号未注册");
            checkCode(db, req);
            String p = req.param("newpass", "");
            if (p.length() < 6 || !p.equals(req.param("newpass2"))) throw new Json.Fail(40002, "两次密码不一致或少于6位");
            u.addProperty("password", p);
            return Json.ok(new JsonObject());
        });
        // phone one-click login: the carrier's answer can't be had here, so every access code is refused
        s.post("verify", req -> {
            throw new Json.Fail(40002, "一键登录不可用，请使用密码登录");
        });
    }

    /** The platform of a driver the app sends ("qq_app" -> "qq"), as AccountRoutes keeps it in a user's "bind" list. */
    private static String platform(Request req) throws Json.Fail {
        String driver = req.param("driver", "");
        String type = driver.endsWith("_app") ? driver.substring(0, driver.length() - 4) : driver;
        if (!type.equals("qq") && !type.equals("weixin") && !type.equals("weibo")) throw new Json.Fail(40002, "不支持该类型账号");
        return type;
    }

    /** The user who has bound the third-party account of the request (driver + openid), or null. */
    private static JsonObject boundUser(Store db, Request req) throws Json.Fail {
        String type = platform(req);
        String openid = req.param("openid", "");
        if (openid.isEmpty() || req.param("access_token", "").isEmpty()) throw new Json.Fail(40002, "授权失败，请重试");
        for (JsonElement e : db.list("users")) {
            if (openid.equals(AccountRoutes.boundOpenid(e.getAsJsonObject(), type))) return e.getAsJsonObject();
        }
        return null;
    }

    private static void bind(Store db, Request req, JsonObject u) throws Json.Fail {
        String type = platform(req);
        JsonObject other = boundUser(db, req);
        if (other != null && other != u) throw new Json.Fail(40002, "该第三方账号已绑定其他用户");
        if (other == u) return;
        if (AccountRoutes.boundOpenid(u, type) != null) throw new Json.Fail(40002, "该账号已绑定其他" + type + "账号");
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("openid", req.param("openid"));
        b.addProperty("bind_time", ProfileRoutes.now());
        if (!u.has("bind") || !u.get("bind").isJsonArray()) u.add("bind", new JsonArray());
        u.getAsJsonArray("bind").add(b);
    }

    static void checkCode(Store db, Request req) throws Json.Fail {
        JsonObject codes = db.obj("sms_codes");
        String phone = req.param("phone", "");
        String code = req.param("code", "");
        if (!codes.has(phone) || !codes.get(phone).getAsString().equals(code)) throw new Json.Fail(40002, "验证码错误");
        codes.remove(phone);
    }

    static JsonObject loginAnswer(Store db, JsonObject u) {
        u.addProperty("total_login_times", u.get("total_login_times").getAsInt() + 1);
        String token = db.login(u);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("user_id", u.get("id").getAsString());
        d.addProperty("cridits", u.get("credits").getAsInt());
        d.addProperty("enter_school", u.get("enter_school").getAsInt());
        d.addProperty("school_level", u.get("school_level").getAsInt());
        d.addProperty("is_virtual", u.get("is_virtual").getAsInt());
        d.addProperty("total_login_times", u.get("total_login_times").getAsInt());
        JsonObject o = Json.ok(d);
        o.addProperty("csrf_token", db.csrf(token));
        return o;
    }
}
