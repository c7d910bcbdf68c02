/*
 * The routes read and change the shared Store collections in memory. They look up the caller with
 * db.user or db.userId, turn each order line into one common goods shape through goods(), and fail
 * with the Json.Fail errors from bad(). affirm_pay writes ticket_id and use_coin onto the order,
 * and due() later reads them. So pay and pay/lili charge the coupon- and coin-reduced amount only
 * after affirm_pay has run on that order; before that they charge the full amount. register also
 * gives seeded paid orders a pay_time counted back from startup, so refund windows and running
 * VIPs work out against the current clock.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import static stubserver.routes.ProfileRoutes.DAY;
import static stubserver.routes.ProfileRoutes.TIME;
import static stubserver.routes.ProfileRoutes.bad;
import static stubserver.routes.ProfileRoutes.items;
import static stubserver.routes.ProfileRoutes.now;
import static stubserver.routes.ProfileRoutes.num;
import static stubserver.routes.ProfileRoutes.splitSet;
import static stubserver.routes.ProfileRoutes.str;

/**
 * Orders, cart, payment, coupons, wallet and VIP. The goods are the course area's catalogue (data/course.json):
 * chapters (courses, is_package 0), packages (1), videos bought singly on demand (2), synchronised courses
 * (sync_courses, 4) and their price options (sync_prices, 5); what a user owns is course_bought / sync_bought there,
 * and the cart is its "cart" collection ({user_id, item_id, is_package}; CourseRoutes adds to it). An order is
 * created unpaid (status "1") and nothing here marks an order, a recharge or a VIP order paid or adds to what a
 * user owns: affirm_pay answers 50001 (continue with a third-party channel) while money is due and otherwise says
 * payment is unavailable, and the pay-info endpoints only answer the channel's order parameters.
 * Order status: 1 unpaid, 2 paid, 3 refund, 4 cancelled; refund status: 1 under review, 2 refunded, 3 refused.
 */
public class OrderRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PAY_UNAVAILABLE = "当前无法完成支付，请稍后再试";

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        // seed orders paid "n days ago" get their pay time now (the refund period, a VIP still running)
        for (String c : new String[]{"order_orders", "order_vip_orders"}) {
            for (JsonElement e : db.list(c)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("paid_days_ago") && str(o, "pay_time").isEmpty()) {
                    LocalDateTime paid = LocalDateTime.now().minusDays(num(o, "paid_days_ago"));
                    o.addProperty("pay_time", paid.format(TIME));
                    o.addProperty("create_time", paid.minusMinutes(5).format(TIME));
                }
            }
        }

        // ---- cart (adding is CourseRoutes' buy/cart_add) ----
        s.post("buy/cart_del", req -> {
            String uid = db.userId(req);
            Set<String> chapters = splitSet(req.param("chapters", ""));
            Set<String> packages = splitSet(req.param("packages", ""));
            if (chapters.isEmpty() && packages.isEmpty()) throw bad("请选择要删除的课程或套餐");
            JsonArray carts = db.list("cart");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject c = carts.get(i).getAsJsonObject();
                if (!uid.equals(str(c, "user_id"))) continue;
                Set<String> ids = num(c, "is_package") == 1 ? packages : chapters;
                if (ids.contains(str(c, "item_id"))) carts.remove(i);
            }
            return Json.ok(cart(db, uid));
        });
        s.get("buy/cart_count", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", items(db, "cart", "user_id", db.userId(req)).size());
            return Json.ok(d);
        });
        s.get("buy/cart_show", req -> Json.ok(cart(db, db.userId(req))));

        // ---- orders ----
        s.post("buy/submit_order", req -> {
            JsonObject u = db.user(req);
            List<JsonObject> items = new ArrayList<>();
            for (String id : splitSet(req.param("chapters", ""))) items.add(item("chapter", id, null));
            for (String id : splitSet(req.param("packages", ""))) items.add(item("package", id, null));
            for (String id : splitSet(req.param("video", ""))) items.add(item("video", id, null));
            JsonObject o = createOrder(db, u, items);
            JsonObject d = new JsonObject();
            d.addProperty("id", num(o, "id"));
            return Json.ok(d);
        });
        s.post("mobile/stepChapter/order_submit", req -> {
            JsonObject u = db.user(req);
            JsonObject o = createOrder(db, u, List.of(item("step_course", req.param("course_id", ""), null)));
            JsonObject d = new JsonObject();
            d.addProperty("orderid", str(o, "id"));
            return Json.ok(d);
        });
        s.post("buyStep/order_submit", req -> {
            JsonObject u = db.user(req);
            String sp = req.param("sp_id", "");
            JsonObject price = db.find("sync_prices", "id", sp);
            if (price == null) throw bad("请选择购买时长");
            JsonObject course = syncCourseFor(db, u, str(price, "sid"));
            JsonObject o = createOrder(db, u, List.of(item("step_price", sp, str(course, "id"))));
            JsonObject d = new JsonObject();
            d.addProperty("orderid", str(o, "id"));
            return Json.ok(d);
        });
        for (String path : new String[]{"buy/order_info", "buyStep/order_info", "mobile/stepChapter/order_info"}) {
            s.get(path, req -> {
                JsonObject u = db.user(req);
                return Json.ok(orderInfo(db, u, myOrder(db, u, req.param("order_id", ""))));
            });
        }
        s.post("buy/affirm_pay", req -> {
            JsonObject u = db.user(req);
            affirmPay(db, u, myOrder(db, u, req.param("order_id", "")), req.intParam("is_coin", 0) == 1,
                    req.param("user_ticket_id", ""));
            return Json.ok(new JsonObject());
        });
        for (String path : new String[]{"mobile/stepChapter/affirm_pay", "buyStep/affirm_pay"}) {
            s.post(path, req -> {
                JsonObject u = db.user(req);
                affirmPay(db, u, myOrder(db, u, req.param("order_id", "")), req.intParam("is_coin", 0) == 1, "");
                return Json.ok(new JsonObject());
            });
        }
        s.get("mobile/order", req -> {
            JsonObject u = db.user(req);
            int type = req.intParam("type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : items(db, "order_orders", "user_id", str(u, "id"))) {
                if ("true".equals(str(o, "deleted"))) continue;
                String st = str(o, "status");
                boolean match = type == 0 || (type == 2 ? st.equals("2") || st.equals("-4") : st.equals(String.valueOf(type)));
                if (match) list.add(o);
            }
            list.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            JsonArray data = new JsonArray();
            for (JsonElement e : ProfileRoutes.page(list, req.intParam("page", 1), num(db.obj("order_config"), "page_size"))) {
                data.add(orderBean(db, e.getAsJsonObject()));
            }
            return Json.ok(data);
        });
        s.post("mobile/order/cancel", req -> {
            JsonObject u = db.user(req);
            JsonObject o = myOrder(db, u, req.param("id", ""));
            if (!"1".equals(str(o, "status"))) throw bad("只能取消待支付的订单");
            o.addProperty("status", "4");
            o.addProperty("cancel_time", now());
            return Json.ok(new JsonObject());
        });
        s.post("mobile/order/delete", req -> {
            JsonObject u = db.user(req);
            JsonObject o = myOrder(db, u, req.param("id", ""));
            JsonObject r = refundOf(db, o);
            boolean refunded = "3".equals(str(o, "status")) && r != null && "2".equals(str(r, "status"));
            if (!"4".equals(str(o, "status")) && !refunded) throw bad("只能删除已取消或已退款的订单");
            // kept (ids stay unique), no longer listed or found
            o.addProperty("deleted", true);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/order/re_submit", req -> {
            JsonObject u = db.user(req);
            JsonObject o = myOrder(db, u, req.param("order_id", ""));
            if (!"4".equals(str(o, "status"))) throw bad("只能重新购买已取消的订单");
            for (JsonElement it : o.getAsJsonArray("items")) checkBuyable(db, u, it.getAsJsonObject());
            o.addProperty("status", "1");
            o.addProperty("create_time", now());
            o.remove("cancel_time");
            return Json.ok(new JsonObject());
        });
        s.post("mobile/order/refund", req -> {
            JsonObject u = db.user(req);
            JsonObject o = myOrder(db, u, req.param("id", ""));
            String reason = req.param("reason", "").trim();
            if (!"2".equals(str(o, "status"))) throw bad("只有已支付的订单可以申请退款");
            if (refundOf(db, o) != null) throw bad("该订单已申请过退款");
            if ("0".equals(str(o, "amount"))) throw bad("免费课程无法申请退款");
            for (JsonObject g : orderGoods(db, o)) {
                if (num(g, "is_package") == 2) throw bad("点播视频不支持退款");
            }
            LocalDateTime paid = LocalDateTime.parse(str(o, "pay_time"), TIME);
            if (paid.plusDays(3).isBefore(LocalDateTime.now())) throw bad("该订单已过退款期限：三个工作日，无法退款");
            if (reason.isEmpty()) throw bad("请填写退款原因");
            JsonObject r = new JsonObject();
            r.add("order_id", o.get("id"));
            r.add("user_id", u.get("id"));
            r.addProperty("status", "1");
            r.addProperty("reason", reason);
            r.addProperty("apply_time", now());
            r.add("deny_reason", JsonNull.INSTANCE);
            r.add("review_time", JsonNull.INSTANCE);
            r.add("refund_time", JsonNull.INSTANCE);
            db.insert("order_refunds", r);
            o.addProperty("status", "3");
            return Json.ok(new JsonObject());
        });
        s.post("mobile/order/cancel_refund", req -> {
            JsonObject u = db.user(req);
            JsonObject r = myRefund(db, u, req.param("id", ""));
            if (!"1".equals(str(r, "status"))) throw bad("退款已处理，无法取消");
            JsonObject o = db.find("order_orders", "id", str(r, "order_id"));
            db.remove("order_refunds", "id", str(r, "id"));
            if (o != null) o.addProperty("status", "2");
            return Json.ok(new JsonObject());
        });
        s.get("mobile/order/refund_detail", req -> {
            JsonObject u = db.user(req);
            JsonObject r = myRefund(db, u, req.param("id", ""));
            JsonArray reason = new JsonArray();
            JsonObject apply = new JsonObject();
            apply.addProperty("ctime", str(r, "apply_time"));
            apply.addProperty("reason", str(r, "reason"));
            reason.add(apply);
            if ("3".equals(str(r, "status"))) {
                JsonObject deny = new JsonObject();
                deny.addProperty("ctime", str(r, "review_time"));
                deny.addProperty("denyreason", str(r, "deny_reason"));
                reason.add(deny);
            }
            JsonObject d = new JsonObject();
            d.addProperty("status", num(r, "status"));
            d.add("reason", reason);
            d.addProperty("refund_time", str(r, "refund_time"));
            return Json.ok(d);
        });

        // ---- pay info for the third-party channels (their SDK stand-ins report that payment can't be done) ----
        s.get("pay", req -> Json.ok(payInfo(db, db.user(req), req, false)));
        s.get("pay/lili", req -> Json.ok(payInfo(db, db.user(req), req, true)));

        // ---- coupons ----
        s.get("ticket", req -> {
            JsonObject u = db.user(req);
            int type = req.intParam("type", 1);
            JsonArray tickets = new JsonArray();
            for (JsonObject t : myCoupons(db, str(u, "id"))) {
                if (num(t, "type") == 2) continue;
                boolean match = type == 1 ? valid(t) : type == 2 ? expired(t) : "used".equals(str(t, "status"));
                if (!match) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("val", str(t, "val"));
                o.addProperty("filter", str(t, "filter"));
                o.addProperty("create_time", str(t, "create_time"));
                o.addProperty("expire_time", str(t, "expire_time"));
                tickets.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("rules", str(db.obj("order_config"), "coupon_rules"));
            d.add("user_tickets", tickets);
            return Json.ok(d);
        });
        s.post("ticket/use_code", req -> {
            JsonObject u = db.user(req);
            String code = req.param("code", "").trim().toUpperCase();
            if (code.isEmpty()) throw bad("请输入兑换码");
            JsonObject c = db.find("order_coupon_codes", "code", code);
            if (c == null) throw bad("兑换码不存在");
            for (JsonElement e : c.getAsJsonArray("redeemed_by")) {
                if (e.getAsString().equals(str(u, "id"))) throw bad("您已兑换过该兑换码");
            }
            JsonObject t = new JsonObject();
            t.add("user_id", u.get("id"));
            for (String f : new String[]{"name", "type", "val", "filter", "scope_chapters", "scope_packages"}) {
                t.add(f, c.get(f).deepCopy());
            }
            t.addProperty("create_time", LocalDate.now().format(DAY));
            t.addProperty("expire_time", LocalDate.now().plusDays(num(c, "valid_days")).format(DAY));
            t.addProperty("status", "unused");
            t.add("used_time", JsonNull.INSTANCE);
            t.addProperty("cleared", false);
            db.insert("order_coupons", t);
            c.getAsJsonArray("redeemed_by").add(u.get("id"));
            return Json.ok(new JsonObject());
        });
        s.get("mobile/ticket/getUsable", req -> {
            JsonObject u = db.user(req);
            String orderId = req.param("order_id", "");
            JsonObject order = orderId.isEmpty() ? null : myOrder(db, u, orderId);
            JsonArray convert = new JsonArray();
            JsonArray reduction = new JsonArray();
            for (JsonObject t : myCoupons(db, str(u, "id"))) {
                if (!valid(t)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("ut_id", str(t, "id"));
                o.addProperty("name", str(t, "name"));
                o.addProperty("type", num(t, "type"));
                o.addProperty("val", str(t, "val"));
                o.addProperty("filter", str(t, "filter"));
                o.addProperty("expire_time", str(t, "expire_time"));
                o.addProperty("usable", order == null || usableFor(t, order) ? 1 : 0);
                (num(t, "type") == 2 ? convert : reduction).add(o);
            }
            JsonObject d = new JsonObject();
            d.add("convert", convert);
            d.add("reduction", reduction);
            return Json.ok(d);
        });
        s.get("mobile/ticket/getUseless", req -> {
            JsonObject u = db.user(req);
            JsonArray expired = new JsonArray();
            for (JsonObject t : myCoupons(db, str(u, "id"))) {
                if (valid(t)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("name", str(t, "name"));
                o.addProperty("type_name", num(t, "type") == 2 ? "兑换券" : "满减券");
                o.addProperty("expire_time", str(t, "expire_time"));
                o.addProperty("status", "used".equals(str(t, "status")) ? "已使用" : "已过期");
                expired.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("expired", expired);
            return Json.ok(d);
        });
        s.post("mobile/ticket/clear", req -> {
            JsonObject u = db.user(req);
            List<JsonObject> clear = new ArrayList<>();
            for (String id : splitSet(req.param("id", ""))) {
                JsonObject t = db.find("order_coupons", "id", id);
                if (t == null || !str(t, "user_id").equals(str(u, "id")) || t.get("cleared").getAsBoolean() || valid(t)) {
                    throw bad("优惠券不存在或仍可使用");
                }
                clear.add(t);
            }
            if (clear.isEmpty()) throw bad("已经没有优惠券可以清理");
            for (JsonObject t : clear) t.addProperty("cleared", true);
            return Json.ok(new JsonObject());
        });
        s.post("mobile/ticket/exchange", req -> {
            JsonObject u = db.user(req);
            JsonObject t = db.find("order_coupons", "id", req.param("ticket_id", ""));
            if (t == null || !str(t, "user_id").equals(str(u, "id")) || num(t, "type") != 2 || !valid(t)) {
                throw bad("兑换券不可用");
            }
            JsonObject o = myOrder(db, u, req.param("order_id", ""));
            if (!"1".equals(str(o, "status"))) throw bad("订单状态已变更");
            if (!usableFor(t, o)) throw bad("该兑换券不能用于此订单");
            // exchanging would pay the order, and no payment can complete here
            throw new Json.Fail(50002, PAY_UNAVAILABLE);
        });
        s.get("mobile/home/chapter", req -> {
            JsonObject u = db.user(req);
            JsonObject t = scopeTicket(db, u, req.param("ticket_id", ""));
            JsonArray a = new JsonArray();
            for (JsonElement e : db.list("chapters")) {
                JsonObject g = goods(db, item("chapter", str(e.getAsJsonObject(), "id"), null));
                if (t != null && !inScope(t, "chapter", str(g, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(g, "id"));
                o.addProperty("sid", str(g, "sid"));
                o.addProperty("title", str(g, "name"));
                o.addProperty("pic_url", str(g, "img"));
                o.addProperty("total_videos", str(g, "videos"));
                o.addProperty("q_num", str(g, "q_num"));
                o.addProperty("buyers", str(g, "buyers"));
                o.addProperty("price", str(g, "price"));
                o.addProperty("yprice", str(g, "yprice"));
                a.add(o);
            }
            return Json.ok(a);
        });
        s.get("mobile/package/list", req -> {
            JsonObject u = db.user(req);
            JsonObject t = scopeTicket(db, u, req.param("ticket_id", ""));
            JsonArray a = new JsonArray();
            for (JsonElement e : db.list("packages")) {
                JsonObject g = goods(db, item("package", str(e.getAsJsonObject(), "id"), null));
                if (t != null && !inScope(t, "package", str(g, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(g, "id"));
                o.addProperty("title", str(g, "name"));
                o.addProperty("img", str(g, "img"));
                o.addProperty("course_num", String.valueOf(g.getAsJsonArray("chapters").size()));
                o.addProperty("video_num", str(g, "videos"));
                o.addProperty("question_num", str(g, "q_num"));
                o.addProperty("expiry_date", str(g, "validity") + "有效");
                o.addProperty("price", str(g, "price"));
                o.addProperty("yprice", str(g, "yprice"));
                a.add(o);
            }
            return Json.ok(a);
        });

        // ---- wallet ----
        s.get("charge", req -> {
            JsonObject u = db.user(req);
            JsonObject wallet = db.obj("order_config").getAsJsonObject("wallet");
            JsonObject d = new JsonObject();
            d.addProperty("avatar", ProfileRoutes.avatarUrl(u));
            d.addProperty("phone", str(u, "phone").isEmpty() ? 0L : Long.parseLong(str(u, "phone")));
            d.addProperty("coins", num(u, "coins"));
            d.addProperty("limit", num(wallet, "limit"));
            d.add("exchange", wallet.get("exchange"));
            d.addProperty("hasecharged488", had488(db, str(u, "id")) ? 1 : 0);
            return Json.ok(d);
        });
        s.post("charge/card", req -> {
            JsonObject u = db.user(req);
            String key = req.param("cardkey", "").trim();
            if (key.isEmpty()) throw bad("请输入充值卡卡密");
            JsonObject card = db.find("order_cards", "cardkey", key);
            if (card == null) throw bad("充值卡卡密错误");
            if (!str(card, "used_by").isEmpty()) throw bad("该充值卡已被使用");
            card.add("used_by", u.get("id"));
            card.addProperty("used_time", now());
            u.addProperty("coins", num(u, "coins") + num(card, "coins"));
            JsonObject c = new JsonObject();
            c.add("user_id", u.get("id"));
            c.addProperty("amount", str(card, "coins"));
            c.addProperty("price", str(card, "price"));
            c.addProperty("payport", "card");
            c.addProperty("status", "2");
            c.addProperty("create_time", now());
            c.addProperty("pay_time", str(c, "create_time"));
            db.insert("order_charges", c);
            JsonObject d = new JsonObject();
            d.addProperty("coins", str(card, "coins"));
            return Json.ok(d);
        });
        s.post("charge/order_submit", req -> {
            JsonObject u = db.user(req);
            int amount = req.intParam("amount", 0);
            int price = req.intParam("price", 0);
            String payport = req.param("payport", "");
            if (amount <= 0 || price <= 0) throw bad("请选择或输入充值金额");
            if (price > num(db.obj("order_config").getAsJsonObject("wallet"), "limit")) throw bad("单次充值金额超出上限");
            if (!isPayport(payport)) throw bad("请选择支付方式");
            if (price == 488 && had488(db, str(u, "id"))) throw bad("488元档只能购买一次");
            JsonObject c = new JsonObject();
            c.add("user_id", u.get("id"));
            c.addProperty("amount", String.valueOf(amount));
            c.addProperty("price", String.valueOf(price));
            c.addProperty("payport", payport);
            c.addProperty("status", "1");
            c.addProperty("create_time", now());
            c.add("pay_time", JsonNull.INSTANCE);
            db.insert("order_charges", c);
            JsonObject d = new JsonObject();
            d.addProperty("orderid", str(c, "id"));
            return Json.ok(d);
        });
        s.get("charge/log", req -> {
            JsonObject u = db.user(req);
            LocalDateTime from = since(req.param("date_type", "all"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : items(db, "order_charges", "user_id", str(u, "id"))) {
                if (!"2".equals(str(c, "status"))) continue;
                if (from != null && LocalDateTime.parse(str(c, "pay_time"), TIME).isBefore(from)) continue;
                list.add(c);
            }
            list.sort((a, b) -> str(b, "pay_time").compareTo(str(a, "pay_time")));
            JsonArray logs = new JsonArray();
            for (JsonElement e : ProfileRoutes.page(list, req.intParam("page", 1), req.intParam("page_size", 20))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("pay_time", str(c, "pay_time"));
                o.addProperty("payport", payportName(str(c, "payport")));
                o.addProperty("price", str(c, "price"));
                o.addProperty("amount", str(c, "amount"));
                logs.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("logs", logs);
            return Json.ok(d);
        });

        // ---- VIP ----
        s.post("member/vip/create_order", req -> {
            JsonObject u = db.user(req);
            JsonObject plan = null;
            for (JsonElement e : db.obj("order_config").getAsJsonArray("vip_plans")) {
                if (str(e.getAsJsonObject(), "fee_code").equals(req.param("fee", ""))) plan = e.getAsJsonObject();
            }
            if (plan == null) throw bad("请选择会员时长");
            String payport = req.param("pay_type", "");
            if (!isPayport(payport)) throw bad("请选择支付方式");
            JsonObject v = new JsonObject();
            v.add("user_id", u.get("id"));
            v.addProperty("months", str(plan, "months"));
            v.addProperty("fee", str(plan, "fee"));
            v.addProperty("payport", payport);
            v.addProperty("status", "1");
            v.addProperty("create_time", now());
            v.add("pay_time", JsonNull.INSTANCE);
            db.insert("order_vip_orders", v);
            JsonObject d = new JsonObject();
            d.addProperty("orderid", str(v, "id"));
            return Json.ok(d);
        });
        s.get("member/vip", req -> {
            JsonObject u = db.user(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : items(db, "order_vip_orders", "user_id", str(u, "id"))) {
                if ("2".equals(str(v, "status"))) list.add(v);
            }
            list.sort((a, b) -> str(b, "pay_time").compareTo(str(a, "pay_time")));
            JsonArray a = new JsonArray();
            for (JsonObject v : list) {
                JsonObject o = new JsonObject();
                o.addProperty("pay_time", str(v, "pay_time"));
                o.addProperty("payport", str(v, "payport"));
                o.addProperty("fee", str(v, "fee"));
                o.addProperty("months", str(v, "months"));
                a.add(o);
            }
            return Json.ok(a);
        });
        // the VIP purchase screen's account line (and the user's class)
        s.get("member/classes/index", req -> {
            JsonObject u = db.user(req);
            JsonObject me = new JsonObject();
            me.addProperty("phone", str(u, "phone"));
            me.addProperty("nick", str(u, "nickname"));
            me.addProperty("avatar", ProfileRoutes.avatarUrl(u));
            JsonObject c = HomeworkRoutes.classOf(db, str(u, "id"));
            JsonObject classes = null;
            if (c != null) {
                classes = new JsonObject();
                classes.addProperty("id", str(c, "id"));
                classes.addProperty("name", str(c, "name"));
                classes.addProperty("school", str(c, "school"));
            }
            JsonObject d = new JsonObject();
            d.add("me", me);
            d.add("classes", classes);
            return Json.ok(d);
        });
    }

    // ---- goods (the course area's catalogue) ----

    /** An order line: kind and id, plus the synchronised course a price option (step_price) was bought for. */
    static JsonObject item(String kind, String id, String course) {
        JsonObject it = new JsonObject();
        it.addProperty("kind", kind);
        it.addProperty("id", id);
        if (course != null) it.addProperty("course", course);
        return it;
    }

    /**
     * The good an order line names, in one shape for all kinds: kind, id, is_package, name, img, price, yprice,
     * validity, videos, q_num, sid, mid, subject, buyers, chapters (a package's course ids or a synchronised
     * course's chapter names). 40002 when the catalogue has no such good.
     */
    static JsonObject goods(Store db, JsonObject item) throws Json.Fail {
        String kind = str(item, "kind");
        String id = str(item, "id");
        JsonObject config = db.obj("order_config");
        JsonObject g = new JsonObject();
        g.addProperty("kind", kind);
        g.addProperty("id", id);
        switch (kind) {
            case "chapter": {
                JsonObject c = id.isEmpty() ? null : db.find("chapters", "id", id);
                if (c == null) throw bad("课程不存在");
                g.addProperty("is_package", 0);
                g.addProperty("name", str(c, "title"));
                g.addProperty("img", str(c, "pic"));
                g.addProperty("price", str(c, "price"));
                g.addProperty("yprice", str(c, "yprice"));
                g.addProperty("validity", num(c, "validity_days") + "天");
                g.addProperty("videos", str(c, "total_videos"));
                g.addProperty("q_num", str(c, "q_num"));
                g.addProperty("sid", str(c, "sid"));
                g.addProperty("mid", str(c, "mid"));
                g.addProperty("subject", subjectName(db, str(c, "sid")));
                g.addProperty("buyers", String.valueOf(num(c, "buyers") + boughtCount(db, "chapter", id)));
                break;
            }
            case "package": {
                JsonObject p = id.isEmpty() ? null : db.find("packages", "id", id);
                if (p == null) throw bad("套餐不存在");
                int videos = 0;
                int questions = 0;
                JsonArray chapters = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("cids")) {
                    JsonObject c = db.find("chapters", "id", e.getAsString());
                    if (c == null) continue;
                    videos += num(c, "total_videos");
                    questions += num(c, "q_num");
                    chapters.add(e.getAsString());
                }
                g.addProperty("is_package", 1);
                g.addProperty("name", str(p, "title"));
                g.addProperty("img", str(p, "img"));
                g.addProperty("price", str(p, "price"));
                g.addProperty("yprice", str(p, "yprice"));
                g.addProperty("validity", num(config, "package_validity_days") + "天");
                g.addProperty("videos", String.valueOf(videos));
                g.addProperty("q_num", String.valueOf(questions));
                g.addProperty("sid", str(p, "subject_id"));
                g.addProperty("subject", subjectName(db, str(p, "subject_id")));
                g.addProperty("buyers", String.valueOf(num(p, "buyers") + boughtCount(db, "package", id)));
                g.add("chapters", chapters);
                break;
            }
            case "video": {
                JsonObject v = id.isEmpty() ? null : db.find("videos", "id", id);
                if (v == null) throw bad("视频不存在");
                JsonObject c = db.find("chapters", "id", str(v, "cid"));
                g.addProperty("is_package", 2);
                g.addProperty("name", str(v, "title"));
                g.addProperty("img", str(v, "img"));
                g.addProperty("price", str(config, "ondemand_price"));
                g.addProperty("yprice", str(config, "ondemand_price"));
                g.addProperty("validity", num(config, "ondemand_validity_days") + "天");
                g.addProperty("videos", "1");
                g.addProperty("q_num", str(v, "question_num"));
                g.addProperty("sid", c == null ? "" : str(c, "sid"));
                g.addProperty("subject", c == null ? "" : subjectName(db, str(c, "sid")));
                break;
            }
            case "step_course":
            case "step_price": {
                JsonObject price;
                String courseId;
                if ("step_price".equals(kind)) {
                    price = id.isEmpty() ? null : db.find("sync_prices", "id", id);
                    courseId = str(item, "course");
                } else {
                    price = null;
                    courseId = id;
                }
                JsonObject c = courseId.isEmpty() ? null : db.find("sync_courses", "id", courseId);
                if (c == null) throw bad("同步课程不存在");
                if (price == null) {
                    if ("step_price".equals(kind)) throw bad("请选择购买时长");
                    price = firstPrice(db, str(c, "subject_id"));
                    if (price == null) throw bad("该课程暂未开放购买");
                }
                int videos = 0;
                int questions = 0;
                JsonArray chapters = new JsonArray();
                for (JsonElement ch : c.getAsJsonArray("chapters")) {
                    chapters.add(str(ch.getAsJsonObject(), "name"));
                    for (JsonElement f : ch.getAsJsonObject().getAsJsonArray("fathers")) {
                        for (JsonElement n : f.getAsJsonObject().getAsJsonArray("nodes")) {
                            videos++;
                            questions += num(n.getAsJsonObject(), "question_num");
                        }
                    }
                }
                g.addProperty("is_package", "step_price".equals(kind) ? 5 : 4);
                g.addProperty("course", str(c, "id"));
                g.addProperty("name", "step_price".equals(kind) ? str(c, "name") + "（" + num(price, "period") + "年）" : str(c, "name"));
                g.addProperty("img", str(c, "img"));
                g.addProperty("price", str(price, "price"));
                g.addProperty("yprice", str(price, "price"));
                g.addProperty("validity", num(price, "period") + "年");
                g.addProperty("videos", String.valueOf(videos));
                g.addProperty("q_num", String.valueOf(questions));
                g.addProperty("sid", str(c, "subject_id"));
                g.addProperty("subject", subjectName(db, str(c, "subject_id")));
                g.add("chapters", chapters);
                break;
            }
            default:
                throw bad("商品不存在");
        }
        return g;
    }

    private static String subjectName(Store db, String sid) {
        JsonObject s = sid.isEmpty() ? null : db.find("course_subjects", "id", sid);
        return s == null ? "" : str(s, "name");
    }

    private static int boughtCount(Store db, String type, String id) {
        int n = 0;
        for (JsonObject b : items(db, "course_bought", "item_id", id)) {
            if (type.equals(str(b, "type"))) n++;
        }
        return n;
    }

    /** The shortest price option of a subject's synchronised courses (what the course centre shows). */
    private static JsonObject firstPrice(Store db, String sid) {
        JsonObject best = null;
        for (JsonObject p : items(db, "sync_prices", "sid", sid)) {
            if (best == null || num(p, "period") < num(best, "period")) best = p;
        }
        return best;
    }

    /**
     * The synchronised course a subject's price option buys: the one of that subject the user studied last, else
     * the one of the user's grade, else the subject's first.
     */
    private static JsonObject syncCourseFor(Store db, JsonObject u, String sid) throws Json.Fail {
        JsonObject last = null;
        JsonObject lastCourse = null;
        for (JsonObject p : items(db, "sync_progress", "user_id", str(u, "id"))) {
            JsonObject c = db.find("sync_courses", "id", str(p, "course_id"));
            if (c == null || !sid.equals(str(c, "subject_id"))) continue;
            if (last == null || num(p, "time") >= num(last, "time")) {
                last = p;
                lastCourse = c;
            }
        }
        if (lastCourse != null) return lastCourse;
        JsonObject first = null;
        for (JsonObject c : items(db, "sync_courses", "subject_id", sid)) {
            if (first == null) first = c;
            if (num(c, "grade_id") == ProfileRoutes.gradeNumber(str(u, "grade"))) return c;
        }
        if (first == null) throw bad("该学科暂无同步课程");
        return first;
    }

    /** Unexpired course_bought entry of the user for that type and id. */
    private static boolean hasBought(Store db, String uid, String type, String id) {
        String now = now();
        for (JsonObject b : items(db, "course_bought", "user_id", uid)) {
            if (type.equals(str(b, "type")) && id.equals(str(b, "item_id")) && str(b, "expire").compareTo(now) > 0) return true;
        }
        return false;
    }

    /** Whether the user already owns what an order line sells (a chapter also through a bought package holding it). */
    static boolean owns(Store db, String uid, JsonObject item) throws Json.Fail {
        JsonObject g = goods(db, item);
        String id = str(g, "id");
        switch (str(g, "kind")) {
            case "chapter":
                if (hasBought(db, uid, "chapter", id)) return true;
                for (JsonElement e : db.list("packages")) {
                    JsonObject p = e.getAsJsonObject();
                    for (JsonElement c : p.getAsJsonArray("cids")) {
                        if (c.getAsString().equals(id) && hasBought(db, uid, "package", str(p, "id"))) return true;
                    }
                }
                return false;
            case "package":
                return hasBought(db, uid, "package", id);
            case "video": {
                JsonObject v = db.find("videos", "id", id);
                return hasBought(db, uid, "video", id) || owns(db, uid, item("chapter", str(v, "cid"), null));
            }
            default: {
                String now = now();
                for (JsonObject b : items(db, "sync_bought", "user_id", uid)) {
                    if (str(b, "course_id").equals(str(g, "course")) && str(b, "expire").compareTo(now) > 0) return true;
                }
                return false;
            }
        }
    }

    private static void checkBuyable(Store db, JsonObject u, JsonObject item) throws Json.Fail {
        if (owns(db, str(u, "id"), item)) throw bad("您已购买过" + str(goods(db, item), "name"));
    }

    private static JsonObject cart(Store db, String uid) throws Json.Fail {
        JsonArray chapters = new JsonArray();
        JsonArray packages = new JsonArray();
        for (JsonObject c : items(db, "cart", "user_id", uid)) {
            boolean pkg = num(c, "is_package") == 1;
            JsonObject g = goods(db, item(pkg ? "package" : "chapter", str(c, "item_id"), null));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(g, "id"));
            o.addProperty("name", str(g, "name"));
            o.addProperty("img", str(g, "img"));
            o.addProperty("is_package", num(g, "is_package"));
            o.addProperty("count", pkg ? String.valueOf(g.getAsJsonArray("chapters").size()) : "1");
            o.addProperty("videos", str(g, "videos"));
            o.addProperty("q_num", str(g, "q_num"));
            o.addProperty("price", str(g, "price"));
            o.addProperty("yprice", str(g, "yprice"));
            (pkg ? packages : chapters).add(o);
        }
        JsonObject contents = new JsonObject();
        contents.add("chapters", chapters);
        contents.add("packages", packages);
        JsonObject d = new JsonObject();
        d.add("contents", contents);
        return d;
    }

    // ---- orders ----

    private static JsonObject createOrder(Store db, JsonObject u, List<JsonObject> lines) throws Json.Fail {
        if (lines.isEmpty()) throw bad("请选择要购买的课程或套餐");
        JsonArray items = new JsonArray();
        int amount = 0;
        for (JsonObject it : lines) {
            checkBuyable(db, u, it);
            items.add(it);
            amount += num(goods(db, it), "price");
        }
        JsonObject o = new JsonObject();
        o.add("user_id", u.get("id"));
        o.add("items", items);
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("status", "1");
        o.addProperty("create_time", now());
        o.add("pay_time", JsonNull.INSTANCE);
        o.addProperty("payport", "");
        db.insert("order_orders", o);
        o.addProperty("orderid", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", num(o, "id")));
        return o;
    }

    /** The user's order with that id; 40002 when there is none. */
    private static JsonObject myOrder(Store db, JsonObject u, String id) throws Json.Fail {
        JsonObject o = id.isEmpty() ? null : db.find("order_orders", "id", id);
        if (o == null || !str(o, "user_id").equals(str(u, "id")) || "true".equals(str(o, "deleted"))) throw bad("订单不存在");
        return o;
    }

    private static JsonObject myRefund(Store db, JsonObject u, String id) throws Json.Fail {
        JsonObject r = id.isEmpty() ? null : db.find("order_refunds", "id", id);
        if (r == null || !str(r, "user_id").equals(str(u, "id"))) throw bad("退款记录不存在");
        return r;
    }

    static JsonObject refundOf(Store db, JsonObject order) {
        JsonObject last = null;
        for (JsonObject r : items(db, "order_refunds", "order_id", str(order, "id"))) last = r;
        return last;
    }

    static List<JsonObject> orderGoods(Store db, JsonObject order) throws Json.Fail {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) r.add(goods(db, e.getAsJsonObject()));
        return r;
    }

    /** The order page's data (OrderInfoBean): order, the goods by kind (or course_data for a synced course), coupons. */
    private static JsonObject orderInfo(Store db, JsonObject u, JsonObject order) throws Json.Fail {
        JsonObject head = new JsonObject();
        head.addProperty("id", str(order, "id"));
        head.addProperty("coins", String.valueOf(num(u, "coins")));
        head.addProperty("amount", str(order, "amount"));
        JsonArray chapters = new JsonArray();
        JsonArray packages = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonElement courseData = JsonNull.INSTANCE;
        for (JsonObject g : orderGoods(db, order)) {
            switch (str(g, "kind")) {
                case "chapter": {
                    JsonObject o = common(g);
                    o.addProperty("sid", str(g, "sid"));
                    o.addProperty("mid", str(g, "mid"));
                    o.addProperty("validity", str(g, "validity"));
                    o.addProperty("videos", str(g, "videos"));
                    chapters.add(o);
                    break;
                }
                case "package": {
                    JsonObject o = common(g);
                    o.addProperty("validity", str(g, "validity"));
                    o.addProperty("videos", str(g, "videos"));
                    o.addProperty("q_num", str(g, "q_num"));
                    o.addProperty("count", g.getAsJsonArray("chapters").size());
                    JsonArray names = new JsonArray();
                    for (JsonElement c : g.getAsJsonArray("chapters")) {
                        JsonArray one = new JsonArray();
                        one.add(str(goods(db, item("chapter", c.getAsString(), null)), "name"));
                        names.add(one);
                    }
                    o.add("chapters", names);
                    packages.add(o);
                    break;
                }
                case "video":
                    videos.add(common(g));
                    break;
                default: {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(g, "name"));
                    o.addProperty("img", str(g, "img"));
                    o.addProperty("is_package", num(g, "is_package"));
                    o.addProperty("validity", str(g, "validity"));
                    o.addProperty("price", str(g, "price"));
                    o.addProperty("videos", str(g, "videos"));
                    o.addProperty("q_num", str(g, "q_num"));
                    JsonArray names = new JsonArray();
                    for (JsonElement c : g.getAsJsonArray("chapters")) {
                        JsonObject one = new JsonObject();
                        one.addProperty("name", c.getAsString());
                        names.add(one);
                    }
                    o.add("chapters", names);
                    courseData = o;
                }
            }
        }
        JsonArray tickets = new JsonArray();
        for (JsonObject t : myCoupons(db, str(u, "id"))) {
            if (num(t, "type") == 2 || !usableFor(t, order)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ut_id", str(t, "id"));
            o.addProperty("type", num(t, "type"));
            o.addProperty("val", str(t, "val"));
            o.addProperty("filter", str(t, "filter"));
            o.addProperty("expire_time", str(t, "expire_time"));
            tickets.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("order", head);
        d.add("chapters", chapters);
        d.add("packages", packages);
        d.add("videos", videos);
        d.add("course_data", courseData);
        d.add("tickets", tickets);
        return d;
    }

    private static JsonObject common(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(g, "name"));
        o.addProperty("img", str(g, "img"));
        o.addProperty("is_package", num(g, "is_package"));
        o.addProperty("price", str(g, "price"));
        o.addProperty("yprice", str(g, "yprice"));
        o.addProperty("q_num", str(g, "q_num"));
        return o;
    }

    /** One row of the order list (OrderBean; the old order screens also read price, original and sid). */
    private static JsonObject orderBean(Store db, JsonObject order) throws Json.Fail {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(order, "id"));
        o.addProperty("orderid", str(order, "orderid"));
        o.addProperty("status", str(order, "status"));
        o.addProperty("amount", str(order, "amount"));
        o.addProperty("create_time", str(order, "create_time"));
        o.addProperty("pay_time", ProfileRoutes.orNull(str(order, "pay_time")));
        JsonObject r = refundOf(db, order);
        if (r == null) {
            o.add("refund", JsonNull.INSTANCE);
        } else {
            JsonObject refund = new JsonObject();
            refund.addProperty("id", str(r, "id"));
            refund.addProperty("status", str(r, "status"));
            o.add("refund", refund);
        }
        JsonArray product = new JsonArray();
        for (JsonObject g : orderGoods(db, order)) {
            boolean pkg = "package".equals(str(g, "kind"));
            JsonObject p = new JsonObject();
            p.addProperty("p_id", str(g, "id"));
            p.addProperty("is_package", num(g, "is_package"));
            p.addProperty("title", str(g, "name"));
            p.addProperty("img", str(g, "img"));
            p.addProperty("subject", str(g, "subject"));
            p.addProperty("sid", str(g, "sid"));
            p.addProperty("chapters_num", pkg ? String.valueOf(g.getAsJsonArray("chapters").size()) : "1");
            p.addProperty("videos", str(g, "videos"));
            p.addProperty("q_num", str(g, "q_num"));
            p.addProperty("price", str(g, "price"));
            p.addProperty("original", str(g, "yprice").isEmpty() ? str(g, "price") : str(g, "yprice"));
            product.add(p);
        }
        o.add("product", product);
        return o;
    }

    /**
     * Confirms paying an order with coins and/or a coupon. The coupon and the coin choice are kept on the order for
     * the pay-info endpoints. Money still due: 50001 (the app continues with the chosen third-party channel);
     * nothing due: the server would take the coins and mark the order paid, which can't be done here.
     */
    private static void affirmPay(Store db, JsonObject u, JsonObject order, boolean useCoins, String ticketId) throws Json.Fail {
        if (!"1".equals(str(order, "status"))) throw bad("订单状态已变更，无法支付");
        for (JsonElement it : order.getAsJsonArray("items")) checkBuyable(db, u, it.getAsJsonObject());
        if (!ticketId.isEmpty()) {
            JsonObject t = db.find("order_coupons", "id", ticketId);
            if (t == null || !str(t, "user_id").equals(str(u, "id")) || num(t, "type") == 2 || !usableFor(t, order)) {
                throw bad("优惠券不可用");
            }
        }
        order.addProperty("ticket_id", ticketId);
        order.addProperty("use_coin", useCoins ? 1 : 0);
        if (due(db, u, order) > 0) {
            throw new Json.Fail(50001, useCoins ? "超级币余额不足，请选择其他支付方式支付剩余金额" : "请选择支付方式");
        }
        throw new Json.Fail(50002, PAY_UNAVAILABLE);
    }

    /** What is left to pay on an order after its coupon and (when chosen) the user's coins. */
    private static int due(Store db, JsonObject u, JsonObject order) {
        int discount = 0;
        JsonObject t = str(order, "ticket_id").isEmpty() ? null : db.find("order_coupons", "id", str(order, "ticket_id"));
        if (t != null && usableFor(t, order)) discount = num(t, "val");
        int coins = num(order, "use_coin") == 1 ? num(u, "coins") : 0;
        return Math.max(num(order, "amount") - discount, 0) - coins;
    }

    /**
     * The channel's order parameters for an unpaid order, recharge or VIP order: Alipay (pay, payport alipay), the
     * third channel (pay, payport kbpay) or WeChat Pay (pay/lili). Signed with the stand-in's own key.
     */
    private static JsonObject payInfo(Store db, JsonObject u, Request req, boolean wechat) throws Json.Fail {
        String type = req.param("type", "");
        String payport = req.param("payport", "");
        if (wechat ? !"wxpay".equals(payport) : !"alipay".equals(payport) && !"kbpay".equals(payport)) throw bad("不支持该支付方式");
        String collection = "charge".equals(type) ? "order_charges" : "vip".equals(type) ? "order_vip_orders"
                : "order".equals(type) || "step_order".equals(type) ? "order_orders" : null;
        if (collection == null) throw bad("订单类型不正确");
        String id = req.param("orderid", "");
        JsonObject target = id.isEmpty() ? null : db.find(collection, "id", id);
        if (target == null || !str(target, "user_id").equals(str(u, "id"))) throw bad("订单不存在");
        if (!"1".equals(str(target, "status"))) throw bad("订单已支付或已关闭");
        int fee;
        String subject;
        String tradeNo;
        switch (collection) {
            case "order_charges":
                fee = num(target, "price");
                subject = "超级币充值" + str(target, "amount") + "个";
                tradeNo = "C" + String.format("%08d", num(target, "id"));
                break;
            case "order_vip_orders":
                fee = num(target, "fee");
                subject = "班级会员" + str(target, "months") + "个月";
                tradeNo = "V" + String.format("%08d", num(target, "id"));
                break;
            default:
                fee = due(db, u, target);
                List<JsonObject> goods = orderGoods(db, target);
                subject = str(goods.get(0), "name") + (goods.size() > 1 ? "等" + goods.size() + "件" : "");
                tradeNo = "O" + str(target, "orderid");
        }
        if (fee <= 0) throw bad("该订单无需第三方支付");
        target.addProperty("payport", payport);
        target.addProperty("out_trade_no", tradeNo);
        JsonObject pay = db.obj("order_config").getAsJsonObject("pay");
        String total = fee + ".00";
        JsonObject d = new JsonObject();
        if (wechat) {
            TreeMap<String, String> p = new TreeMap<>();
            p.put("appid", str(pay, "wx_appid"));
            p.put("partnerid", str(pay, "wx_partnerid"));
            // WeChat Pay's real prepayid is returned by its unified-order API. Here it is derived
            // locally: the first 30 hex characters of an HMAC over the trade number and total, so
            // the same order and fee always give the same id.
            p.put("prepayid", "wx" + hex(sign(str(pay, "sign_key"), tradeNo + total)).substring(0, 30));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(randomBytes(16)));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (b.length() > 0) b.append('&');
                b.append(e.getKey()).append('=').append(e.getValue());
            }
            for (Map.Entry<String, String> e : p.entrySet()) d.addProperty(e.getKey(), e.getValue());
            // WeChat Pay signs the sorted parameters with the merchant API key appended as
            // "&key=…", using MD5 or HMAC-SHA256. This stub uses HMAC-SHA256 with sign_key as the
            // HMAC key and appends no key field to the signed string.
            d.addProperty("sign", hex(sign(str(pay, "sign_key"), b.toString())).toUpperCase());
            d.addProperty("trade_no", tradeNo);
            return d;
        }
        d.addProperty("partner", str(pay, "partner"));
        d.addProperty("seller_id", str(pay, "seller_id"));
        d.addProperty("out_trade_no", tradeNo);
        d.addProperty("subject", subject);
        d.addProperty("body", subject);
        d.addProperty("total_fee", total);
        d.addProperty("notify_url", str(pay, "notify_url"));
        d.addProperty("service", "mobile.securitypay.pay");
        d.addProperty("payment_type", "1");
        d.addProperty("payport", payport);
        String signStr = "partner=\"" + str(pay, "partner") + "\"&seller_id=\"" + str(pay, "seller_id")
                + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
                + "\"&total_fee=\"" + total + "\"&notify_url=\"" + str(pay, "notify_url")
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        d.addProperty("sign_str", signStr);
        // Alipay's mobile.securitypay.pay expects an RSA signature with sign_type "RSA" in the
        // order string. Here the string is signed with HMAC-SHA256 under the configured sign_key
        // and Base64-encoded, so no Alipay client or server can verify it.
        d.addProperty("sign", Base64.getEncoder().encodeToString(sign(str(pay, "sign_key"), signStr)));
        return d;
    }

    private static byte[] sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static boolean isPayport(String p) {
        return "alipay".equals(p) || "wxpay".equals(p) || "kbpay".equals(p);
    }

    // ---- coupons ----

    private static List<JsonObject> myCoupons(Store db, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject t : items(db, "order_coupons", "user_id", uid)) {
            if (!t.get("cleared").getAsBoolean()) r.add(t);
        }
        return r;
    }

    private static boolean expired(JsonObject t) {
        return "unused".equals(str(t, "status")) && LocalDate.parse(str(t, "expire_time"), DAY).isBefore(LocalDate.now());
    }

    private static boolean valid(JsonObject t) {
        return "unused".equals(str(t, "status")) && !expired(t) && !t.get("cleared").getAsBoolean();
    }

    private static boolean inScope(JsonObject t, String kind, String id) {
        JsonArray chapters = t.getAsJsonArray("scope_chapters");
        JsonArray packages = t.getAsJsonArray("scope_packages");
        // coupons are for courses and packages only
        if (!"chapter".equals(kind) && !"package".equals(kind)) return false;
        if (chapters.size() == 0 && packages.size() == 0) return true;
        JsonArray scope = "package".equals(kind) ? packages : chapters;
        for (JsonElement e : scope) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    /** A valid coupon that applies to the order: its goods are in the coupon's scope, its amount reaches the threshold. */
    private static boolean usableFor(JsonObject t, JsonObject order) {
        if (!valid(t)) return false;
        boolean scoped = false;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (inScope(t, str(it, "kind"), str(it, "id"))) scoped = true;
        }
        return scoped && (num(t, "type") == 2 || num(order, "amount") >= num(t, "filter"));
    }

    /** The coupon whose usable goods are listed; null (all goods) without a ticket_id. */
    private static JsonObject scopeTicket(Store db, JsonObject u, String ticketId) throws Json.Fail {
        if (ticketId.isEmpty()) return null;
        JsonObject t = db.find("order_coupons", "id", ticketId);
        if (t == null || !str(t, "user_id").equals(str(u, "id"))) throw bad("优惠券不存在");
        return t;
    }

    // ---- wallet ----

    private static boolean had488(Store db, String uid) {
        for (JsonObject c : items(db, "order_charges", "user_id", uid)) {
            if ("2".equals(str(c, "status")) && "488".equals(str(c, "price"))) return true;
        }
        return false;
    }

    private static LocalDateTime since(String dateType) {
        LocalDateTime today = LocalDate.now().atStartOfDay();
        switch (dateType) {
            case "today":
                return today;
            case "week":
                return today.minusDays(6);
            case "month":
                return today.minusMonths(1);
            case "halfyear":
                return today.minusMonths(6);
            default:
                return null;
        }
    }

    private static String payportName(String payport) {
        switch (payport) {
            case "alipay":
                return "支付宝";
            case "wxpay":
                return "微信支付";
            case "kbpay":
                return "oppo支付";
            case "card":
                return "充值卡";
            case "admin":
                return "后台充值";
            default:
                return payport;
        }
    }
}
