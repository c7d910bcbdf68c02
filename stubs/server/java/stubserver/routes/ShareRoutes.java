package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

import static stubserver.routes.ProfileRoutes.bad;
import static stubserver.routes.ProfileRoutes.items;
import static stubserver.routes.ProfileRoutes.now;
import static stubserver.routes.ProfileRoutes.num;
import static stubserver.routes.ProfileRoutes.str;

/**
 * Sharing, invite codes and cash-back: the user's share code, binding an inviter's code, cash-back
 * summary and entries (computed from "share_cashback" and the users' invited_by), the withdrawal account, the
 * rebate SMS code (kept with the other SMS codes in "sms_codes"), joining the rebate and withdrawal requests; the
 * invite page and the cash-back rules page.
 */
public class ShareRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        s.get("mobile/index/app_share", req -> {
            JsonObject u = db.user(req);
            JsonObject d = new JsonObject();
            d.addProperty("inviteid", inviteCode(db, u));
            return Json.ok(d);
        });
        // the share log (mobile/index/share_log) is VideoRoutes'

        // the invite page (its button has the app show the user's own invite code and link) and the cash-back rules
        s.get("inviteReceive", req -> new StubServer.Html(MainRoutes.page("邀请好友", "<p>每邀请一位好友填写您的邀请码注册，您获得"
                + MainRoutes.esc(str(db.obj("share_config"), "invite_reward")) + "元返现；好友购买课程，您还能获得购买返现。</p>"
                + "<p>点击下方按钮，获取您的专属邀请码和邀请二维码。</p>"
                + "<button onclick=\"window.android&&android.goInvite('')\">立即邀请</button>")));
        s.get("shareRebates", req -> {
            StringBuilder b = new StringBuilder("<ol>");
            for (JsonElement e : db.list("share_rebate_rules")) {
                b.append("<li>").append(MainRoutes.esc(e.getAsString().replace("{invite_reward}", str(db.obj("share_config"), "invite_reward")))).append("</li>");
            }
            return new StubServer.Html(MainRoutes.page("返现活动说明", b.append("</ol>").toString()));
        });

        s.get("mobile/user/isInvited", req -> {
            JsonObject u = db.user(req);
            JsonObject inviter = db.find("users", "id", str(u, "invited_by"));
            JsonObject d = new JsonObject();
            d.add("invite_user", inviter == null ? null : inviteUser(db, inviter));
            return Json.ok(d);
        });
        s.post("mobile/user/inviteCode", req -> {
            JsonObject u = db.user(req);
            String code = req.param("invite_code", "").trim().toUpperCase();
            if (code.isEmpty()) throw bad("请输入邀请码");
            if (!str(u, "invited_by").isEmpty()) throw bad("您已领取过邀请奖励");
            JsonObject inviter = db.find("users", "invite_code", code);
            if (inviter == null) throw bad("邀请码不存在");
            if (inviter == u) throw bad("不能填写自己的邀请码");
            if (str(inviter, "invited_by").equals(str(u, "id"))) throw bad("不能填写您邀请的好友的邀请码");
            u.add("invited_by", inviter.get("id"));
            JsonObject entry = new JsonObject();
            entry.add("user_id", inviter.get("id"));
            entry.addProperty("type", "0");
            entry.addProperty("desc", "邀请好友 " + str(u, "nickname") + " 注册");
            entry.addProperty("money", str(db.obj("share_config"), "invite_reward"));
            // the reward stays frozen until the new user's first purchase
            entry.addProperty("status", 2);
            entry.addProperty("create_time", now());
            db.insert("share_cashback", entry);
            JsonObject d = new JsonObject();
            d.add("invite_user", inviteUser(db, inviter));
            return Json.ok(d);
        });

        s.get("mobile/rebate/getRebateBaseInfo", req -> {
            JsonObject u = db.user(req);
            String uid = str(u, "id");
            JsonObject d = new JsonObject();
            d.addProperty("phone", ProfileRoutes.orNull(str(u, "rebate_phone")));
            d.addProperty("balance", money(balance(db, uid)));
            d.addProperty("total_money", money(earned(db, uid, false)));
            d.addProperty("invite_num", String.valueOf(items(db, "users", "invited_by", uid).size()));
            d.addProperty("already_money", money(withdrawn(db, uid)));
            d.addProperty("alipay_account", ProfileRoutes.orNull(str(u, "alipay_account")));
            return Json.ok(d);
        });
        s.get("mobile/rebate/getRebateDetails", req -> {
            String uid = db.userId(req);
            List<JsonObject> entries = new ArrayList<>(items(db, "share_cashback", "user_id", uid));
            entries.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            JsonArray list = new JsonArray();
            for (JsonElement e : ProfileRoutes.page(entries, req.intParam("page", 1), num(db.obj("share_config"), "page_size"))) {
                JsonObject x = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("type", str(x, "type"));
                o.addProperty("desc", str(x, "desc"));
                o.addProperty("create_time", str(x, "create_time"));
                o.addProperty("money", str(x, "money"));
                o.addProperty("status", num(x, "status"));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Json.ok(d);
        });
        s.post("mobile/rebate/rebate_sms_code", req -> {
            db.user(req);
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw bad("手机号格式不正确");
            db.obj("sms_codes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return Json.ok(new JsonObject());
        });
        s.post("mobile/rebate/joinRebate", req -> {
            JsonObject u = db.user(req);
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw bad("手机号格式不正确");
            AccountRoutes.checkCode(db, mobile, req.param("verify_code", ""));
            if (items(db, "users", "invited_by", str(u, "id")).isEmpty()) {
                throw new Json.Fail(41000, "您还没有邀请好友，邀请好友后即可领取返现资格");
            }
            u.addProperty("rebate_phone", mobile);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/rebate/bindRebateInfo", req -> {
            JsonObject u = db.user(req);
            String account = req.param("alipay_account", "");
            String name = req.param("alipay_name", "");
            if (account.isEmpty() || name.trim().isEmpty()) throw bad("请填写支付宝账号和真实姓名");
            if (!account.matches("1\\d{10}") && !account.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                throw bad("支付宝账号格式不正确");
            }
            u.addProperty("alipay_account", account);
            u.addProperty("alipay_name", name);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/rebate/applyMoney", req -> {
            JsonObject u = db.user(req);
            String uid = str(u, "id");
            if (str(u, "rebate_phone").isEmpty()) throw bad("请先领取返现资格");
            String mobile = req.param("mobile", "");
            if (!mobile.equals(str(u, "rebate_phone"))) throw bad("手机号与领取返现时的手机号不一致");
            if (!"1".equals(req.param("type", ""))) throw bad("不支持该提现方式");
            String account = req.param("account", "");
            if (account.isEmpty() || !account.equals(str(u, "alipay_account"))) throw bad("请先绑定提现账户");
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.param("money", "").trim()).setScale(2, RoundingMode.UNNECESSARY);
            } catch (RuntimeException e) {
                throw bad("请输入正确的提现金额");
            }
            if (amount.signum() <= 0) throw bad("请输入正确的提现金额");
            if (amount.compareTo(balance(db, uid)) > 0) throw bad("可提现余额不足");
            AccountRoutes.checkCode(db, mobile, req.param("verify_code", ""));
            JsonObject entry = new JsonObject();
            entry.add("user_id", u.get("id"));
            entry.addProperty("type", "1");
            entry.addProperty("desc", "提现到支付宝 " + account);
            entry.addProperty("money", "-" + money(amount));
            // being paid out
            entry.addProperty("status", 2);
            entry.addProperty("create_time", now());
            db.insert("share_cashback", entry);
            return Json.ok(new JsonObject());
        });
    }

    /** The user's own invite code; given on first use to users that have none. */
    static String inviteCode(Store db, JsonObject u) {
        if (str(u, "invite_code").isEmpty()) {
            String code;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 6; i++) b.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                code = b.toString();
            } while (db.find("users", "invite_code", code) != null);
            u.addProperty("invite_code", code);
        }
        return str(u, "invite_code");
    }

    private static JsonObject inviteUser(Store db, JsonObject inviter) {
        JsonObject o = new JsonObject();
        o.addProperty("nick", str(inviter, "nickname"));
        o.addProperty("code", inviteCode(db, inviter));
        return o;
    }

    /** Cash-back earned: entries other than withdrawals (type "1"); only credited ones (status 1) when credited. */
    private static BigDecimal earned(Store db, String uid, boolean credited) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject e : items(db, "share_cashback", "user_id", uid)) {
            if ("1".equals(str(e, "type"))) continue;
            int status = num(e, "status");
            if (credited ? status == 1 : status == 1 || status == 2) sum = sum.add(new BigDecimal(str(e, "money")));
        }
        return sum;
    }

    private static BigDecimal withdrawn(Store db, String uid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject e : items(db, "share_cashback", "user_id", uid)) {
            if ("1".equals(str(e, "type"))) sum = sum.add(new BigDecimal(str(e, "money")).abs());
        }
        return sum;
    }

    private static BigDecimal balance(Store db, String uid) {
        return earned(db, uid, true).subtract(withdrawn(db, uid));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
