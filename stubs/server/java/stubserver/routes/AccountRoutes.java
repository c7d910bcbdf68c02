package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

import static stubserver.routes.ProfileRoutes.bad;
import static stubserver.routes.ProfileRoutes.now;
import static stubserver.routes.ProfileRoutes.str;

/**
 * Account endpoints used while signed in (the ones AuthRoutes has not): bind/unbind a third-party account, bind a
 * phone (also virtual account to real), change the phone, bind or change the e-mail (a verification mail is
 * recorded in "profile_mails"; its link confirms the address).
 */
public class AccountRoutes implements StubServer.Routes {
    private static final String[] PLATFORMS = {"qq", "weixin", "weibo"};

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        s.post("auth/user_bind", req -> {
            JsonObject u = db.user(req);
            String driver = req.param("driver", "");
            String type = driver.endsWith("_app") ? driver.substring(0, driver.length() - 4) : driver;
            if (!isPlatform(type)) throw bad("不支持绑定该类型账号");
            String openid = req.param("openid", "");
            if (openid.isEmpty() || req.param("access_token", "").isEmpty()) throw bad("授权失败，请重试");
            if (boundOpenid(u, type) != null) throw bad("已绑定该类型账号，请先解绑");
            for (JsonElement e : db.list("users")) {
                if (openid.equals(boundOpenid(e.getAsJsonObject(), type))) throw bad("该账号已绑定其他用户");
            }
            JsonObject b = new JsonObject();
            b.addProperty("type", type);
            b.addProperty("openid", openid);
            b.addProperty("bind_time", now());
            binds(u).add(b);
            return Json.ok(new JsonObject());
        });
        s.post("profile/unbind", req -> {
            JsonObject u = db.user(req);
            String type = req.param("type", "");
            if (!isPlatform(type)) throw bad("不支持解绑该类型账号");
            JsonArray binds = binds(u);
            for (int i = 0; i < binds.size(); i++) {
                if (type.equals(str(binds.get(i).getAsJsonObject(), "type"))) {
                    binds.remove(i);
                    return Json.ok(new JsonObject());
                }
            }
            throw bad("未绑定该类型账号");
        });

        // change the phone: the code was sent to the new number by auth/sms_code/change_new
        s.post("profile/phone", req -> {
            JsonObject u = db.user(req);
            String oldPhone = req.param("old_phone", "");
            String newPhone = req.param("new_phone", "");
            if (str(u, "phone").isEmpty() || !oldPhone.equals(str(u, "phone"))) throw bad("原手机号不正确");
            checkNewPhone(db, newPhone);
            checkCode(db, newPhone, req.param("new_code", ""));
            if (str(u, "username").equals(oldPhone)) u.addProperty("username", newPhone);
            u.addProperty("phone", newPhone);
            return Json.ok(new JsonObject());
        });
        // bind a phone to an account without one, or make a virtual account real
        s.post("profile/bind_phone", req -> {
            JsonObject u = db.user(req);
            String phone = req.param("phone", "");
            if (!str(u, "phone").isEmpty() && ProfileRoutes.num(u, "is_virtual") == 0) throw bad("已绑定手机号");
            checkNewPhone(db, phone);
            checkCode(db, phone, req.param("code", ""));
            if (str(u, "username").isEmpty() || ProfileRoutes.num(u, "is_virtual") == 1) u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("is_virtual", 0);
            return Json.ok(new JsonObject());
        });

        s.post("profile/bind_email", req -> {
            JsonObject u = db.user(req);
            if (!str(u, "email").isEmpty()) throw bad("已绑定邮箱，请使用修改邮箱");
            sendVerifyMail(db, u, req.param("email", "").trim());
            return Json.ok(new JsonObject());
        });
        s.post("profile/email", req -> {
            JsonObject u = db.user(req);
            if (!str(u, "password").equals(req.param("password", ""))) throw bad("密码错误");
            String email = req.param("new_email", "").trim();
            if (email.equalsIgnoreCase(str(u, "email"))) throw bad("新邮箱与当前邮箱相同");
            sendVerifyMail(db, u, email);
            return Json.ok(new JsonObject());
        });
        // the link of the verification mail
        s.get("profile/email_verify", req -> {
            String code = req.param("code", "");
            JsonObject u = code.isEmpty() ? null : db.find("users", "email_code", code);
            if (u == null) return new StubServer.Html("<html><body><p>链接无效或已过期</p></body></html>");
            String email = str(u, "email_pending");
            if (emailOwner(db, email) != null) {
                return new StubServer.Html("<html><body><p>该邮箱已被其他账号绑定</p></body></html>");
            }
            u.addProperty("email", email);
            u.remove("email_pending");
            u.remove("email_code");
            return new StubServer.Html("<html><body><p>邮箱验证成功：" + email + "</p></body></html>");
        });
    }

    /** The openid the user has bound for a platform (qq, weixin, weibo), or null. */
    static String boundOpenid(JsonObject u, String type) {
        if (!u.has("bind") || !u.get("bind").isJsonArray()) return null;
        for (JsonElement e : u.getAsJsonArray("bind")) {
            if (e.isJsonObject() && type.equals(str(e.getAsJsonObject(), "type"))) return str(e.getAsJsonObject(), "openid");
        }
        return null;
    }

    private static JsonArray binds(JsonObject u) {
        if (!u.has("bind") || !u.get("bind").isJsonArray()) u.add("bind", new JsonArray());
        return u.getAsJsonArray("bind");
    }

    private static boolean isPlatform(String type) {
        for (String p : PLATFORMS) {
            if (p.equals(type)) return true;
        }
        return false;
    }

    private static void checkNewPhone(Store db, String phone) throws Json.Fail {
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        if (db.find("users", "phone", phone) != null) throw bad("该手机号已被其他账号使用");
    }

    /** An SMS code sent earlier to the phone (the codes AuthRoutes' sms_code endpoints keep); used up when right. */
    static void checkCode(Store db, String phone, String code) throws Json.Fail {
        JsonObject codes = db.obj("sms_codes");
        if (code.isEmpty() || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) throw bad("验证码错误");
        codes.remove(phone);
    }

    private static JsonObject emailOwner(Store db, String email) {
        for (JsonElement e : db.list("users")) {
            if (email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static void sendVerifyMail(Store db, JsonObject u, String email) throws Json.Fail {
        if (!email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) throw bad("邮箱格式不正确");
        if (emailOwner(db, email) != null) throw bad("该邮箱已被其他账号绑定");
        String code = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("email_pending", email);
        u.addProperty("email_code", code);
        JsonObject mail = new JsonObject();
        mail.add("user_id", u.get("id"));
        mail.addProperty("to", email);
        mail.addProperty("link", ProfileRoutes.BASE + "profile/email_verify?code=" + code);
        mail.addProperty("create_time", now());
        db.insert("profile_mails", mail);
    }
}
