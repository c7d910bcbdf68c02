package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.ExerciseRoutes.Kit;

/**
 * Area 08: the credits store (gifts browse/sort/search, detail, favourites, exchange with the credits really
 * deducted, exchange history and detail with express tracking), delivery addresses, my credits and the credit
 * log, the task centre, the credits lottery, medals and the ranks. Seed: data/credits.json.
 */
public class CreditsRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] STATE_NAMES = {"", "待发货", "已发货", "兑换失败", "已签收"};
    /** mobile/credits answers image paths relative to its image_path (the store list prefixes http://img.example/). */
    private static final String IMAGE_HOST = "https://api.edu-service.example/";

    @Override
    public void register(StubServer s) {
        Store db = s.store;
        for (String c : new String[]{"credits_gifts", "credits_orders", "credits_logs", "credits_lottery_draws", "credits_task_claims"}) {
            Kit.normalize(db.list(c));
        }

        // ---- store ----
        s.get("mobile/credits", Kit.sync(db, req -> {
            JsonObject u = db.userOrNull(req);
            String uid = u == null ? "" : Kit.s(u, "id");
            List<JsonObject> gifts = onSale(db);
            JsonArray ranges = db.list("credits_price_ranges");
            int price = req.intParam("price", 0);
            if (price > 0 && price < ranges.size()) {
                JsonArray r = ranges.get(price).getAsJsonArray();
                int lo = r.get(0).getAsInt(), hi = r.size() > 1 ? r.get(1).getAsInt() : Integer.MAX_VALUE;
                gifts.removeIf(g -> Kit.n(g, "price") < lo || Kit.n(g, "price") >= hi);
            }
            sortGifts(gifts, req);
            JsonArray products = new JsonArray();
            for (JsonObject g : Kit.page(gifts, req.intParam("page", 1), 10)) {
                products.add(Kit.o("pid", Kit.s(g, "pid"), "title", Kit.s(g, "title"), "image_small", Kit.s(g, "image").replace(IMAGE_HOST, ""),
                        "price", Kit.s(g, "price"), "sell_number", Kit.s(g, "sell_number"), "favorite", favourite(db, uid, g) ? 1 : 0,
                        "state", Kit.n(g, "state")));
            }
            JsonArray carousel = new JsonArray();
            for (JsonObject g : Kit.where(db, "credits_gifts", "category", "hots")) {
                if (Kit.n(g, "state") != 4) carousel.add(Kit.o("pid", Kit.s(g, "pid"), "image", Kit.s(g, "image")));
            }
            return Json.ok(Kit.o("credits", u == null ? 0 : Kit.n(u, "credits"),
                    "address_counts", String.valueOf(Kit.where(db, "credits_addresses", "user_id", uid).size()),
                    "image_path", "http://img.example/", "products", products, "price", ranges.deepCopy(), "carousel", carousel));
        }));
        s.get("mobile/credits/index_new", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            JsonArray hots = new JsonArray(), sciences = new JsonArray();
            for (JsonObject g : onSale(db)) {
                JsonObject item = Kit.o("pid", Kit.s(g, "pid"), "title", Kit.s(g, "title"), "image_small", Kit.s(g, "image"));
                ("hots".equals(Kit.s(g, "category")) ? hots : sciences).add(item);
            }
            return Json.ok(Kit.o("credits", Kit.n(u, "credits"), "hots", hots, "sciences", sciences));
        }));
        s.get("mobile/credits/detail", Kit.sync(db, req -> {
            JsonObject u = db.userOrNull(req);
            JsonObject g = db.find("credits_gifts", "pid", req.param("id", ""));
            if (g == null) throw new Json.Fail(40002, "礼品不存在");
            return Json.ok(Kit.o("pid", Kit.s(g, "pid"), "title", Kit.s(g, "title"), "price", Kit.s(g, "price"), "image", Kit.s(g, "image"),
                    "favorite", favourite(db, u == null ? "" : Kit.s(u, "id"), g) ? 1 : 0, "stock", Kit.n(g, "stock"),
                    "sell_number", Kit.s(g, "sell_number"), "description", Kit.s(g, "description"), "state", Kit.n(g, "state")));
        }));
        s.get("mobile/credits/search", Kit.sync(db, req -> {
            String uid = db.userId(req);
            String key = utf8(req.param("keyword", "")).trim();
            if (key.isEmpty()) throw new Json.Fail(40002, "请输入搜索关键词");
            JsonArray out = new JsonArray();
            for (JsonObject g : onSale(db)) if (Kit.s(g, "title").contains(key)) out.add(listGift(db, uid, g));
            return Json.ok(out);
        }));
        s.get("mobile/credits/favorite", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray out = new JsonArray();
            for (JsonObject f : Kit.where(db, "credits_favorites", "user_id", uid)) {
                JsonObject g = db.find("credits_gifts", "pid", Kit.s(f, "pid"));
                if (g != null) out.add(listGift(db, uid, g));
            }
            return Json.ok(out);
        }));
        {
            s.get("mobile/credits/add_favorite/*", Kit.sync(db, req -> {
                String uid = db.userId(req);
                JsonObject gift = db.find("credits_gifts", "pid", lastSegment(req));
                if (gift == null) throw new Json.Fail(40002, "礼品不存在");
                if (Kit.n(gift, "state") == 4) throw new Json.Fail(40002, "该礼品已下架");
                if (favourite(db, uid, gift)) throw new Json.Fail(40002, "已经收藏过了");
                db.list("credits_favorites").add(Kit.o("user_id", uid, "pid", Kit.n(gift, "pid")));
                return Json.ok(new JsonObject());
            }));
            s.get("mobile/credits/remove_favorite/*", Kit.sync(db, req -> {
                String uid = db.userId(req);
                String pid = lastSegment(req);
                JsonArray favs = db.list("credits_favorites");
                for (int i = 0; i < favs.size(); i++) {
                    JsonObject f = favs.get(i).getAsJsonObject();
                    if (Kit.s(f, "user_id").equals(uid) && Kit.s(f, "pid").equals(pid)) {
                        favs.remove(i);
                        return Json.ok(new JsonObject());
                    }
                }
                throw new Json.Fail(40002, "还没有收藏该礼品");
            }));
        }
        s.get("mobile/credits/guize", Kit.sync(db, req -> {
            db.user(req);
            return Json.ok(db.list("credits_rules").deepCopy());
        }));

        // ---- exchange ----
        s.post("mobile/credits/submit", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            JsonObject g = db.find("credits_gifts", "pid", req.param("id", ""));
            if (g == null) throw new Json.Fail(40002, "礼品不存在");
            if (Kit.n(g, "state") == 4) throw new Json.Fail(40002, "该礼品已下架");
            int quantity = req.intParam("quantity", 0);
            if (quantity < 1) throw new Json.Fail(40002, "兑换数量不正确");
            String addressId = req.param("address_id", "");
            JsonObject address;
            if (!addressId.isEmpty()) {
                address = db.find("credits_addresses", "id", addressId);
                if (address == null || !Kit.s(address, "user_id").equals(uid)) throw new Json.Fail(40002, "请选择收货地址");
            } else {
                if (req.param("realname", "").trim().isEmpty() || req.param("province_id", "").isEmpty()) throw new Json.Fail(40002, "请填写收货地址");
                address = addressFromForm(req, uid, "street");
                address.addProperty("default", Kit.where(db, "credits_addresses", "user_id", uid).isEmpty() ? 1 : 0);
                address = db.insert("credits_addresses", address);
            }
            if (Kit.n(g, "stock") < quantity) throw new Json.Fail(40002, "库存不足");
            int total = Kit.n(g, "price") * quantity;
            if (Kit.n(u, "credits") < total) throw new Json.Fail(40002, "积分不足");
            addCredits(db, u, -total, "redeem", "兑换礼品《" + Kit.s(g, "title") + "》x" + quantity);
            g.addProperty("stock", Kit.n(g, "stock") - quantity);
            g.addProperty("sell_number", Kit.n(g, "sell_number") + quantity);
            JsonObject order = db.insert("credits_orders", Kit.o("user_id", uid, "pid", Kit.n(g, "pid"), "quantity", quantity, "total", total,
                    "state", 1, "create", Kit.now(), "address_id", Kit.n(address, "id"), "express_id", "", "express_no", "",
                    "express_name", "", "adminremark", "", "track", new JsonArray()));
            MessageRoutes.addMessage(db, uid, 3, "您兑换的礼品《" + Kit.s(g, "title") + "》订单已提交，我们将尽快为您发货。");
            JsonObject ok = Json.ok(Kit.o("id", Kit.n(order, "id"), "credits", Kit.n(u, "credits")));
            // the envelope carries the session's csrf value (the old address form reads it back under its csrf name)
            ok.addProperty("csrf_token", db.csrf(req.param("token", "")));
            return ok;
        }));
        s.get("mobile/credits/order", Kit.sync(db, req -> {
            String uid = db.userId(req);
            long from = Kit.parseDay(req.param("start_time", ""));
            long to = Kit.parseDay(req.param("end_time", ""));
            String state = req.param("state", "");
            List<JsonObject> orders = Kit.where(db, "credits_orders", "user_id", uid);
            orders.sort(Comparator.comparingLong((JsonObject o) -> Kit.l(o, "create")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : orders) {
                long t = Kit.l(o, "create");
                if (from > 0 && t < from || to > 0 && t >= to + 86400) continue;
                boolean failed = Kit.n(o, "state") == 3;
                if ("1".equals(state) && failed || "2".equals(state) && !failed) continue;
                JsonObject g = db.find("credits_gifts", "pid", Kit.s(o, "pid"));
                out.add(Kit.o("id", Kit.s(o, "id"), "state", Kit.n(o, "state"), "total", Kit.s(o, "total"), "quantity", Kit.s(o, "quantity"),
                        "create_time", Kit.fmt(t, "yyyy-MM-dd HH:mm"), "express_id", Kit.s(o, "express_id"), "express_no", Kit.s(o, "express_no"),
                        "title", Kit.s(g, "title"), "image_small", Kit.s(g, "image"), "pid", Kit.s(o, "pid")));
            }
            return Json.ok(out);
        }));
        {
            s.get("mobile/credits/order_detail/*", Kit.sync(db, req -> {
                String oid = lastSegment(req);
                JsonObject o = order(db, db.userId(req), oid);
                JsonObject g = db.find("credits_gifts", "pid", Kit.s(o, "pid"));
                int state = Kit.n(o, "state");
                JsonObject redeem = Kit.o("id", oid, "create_time", Kit.fmt(Kit.l(o, "create"), "yyyy-MM-dd HH:mm"),
                        "state", Kit.o("id", state, "name", STATE_NAMES[state]), "adminremark", Kit.s(o, "adminremark"),
                        "express_no", Kit.s(o, "express_no"), "quantity", Kit.s(o, "quantity"), "total", Kit.s(o, "total"));
                if (state == 2 || state == 4) {
                    JsonArray detail = new JsonArray();
                    for (JsonObject t : track(o)) detail.add(Kit.o("context", Kit.s(t, "context"), "time", Kit.fmt(Kit.l(t, "time"), "yyyy-MM-dd HH:mm:ss")));
                    redeem.add("express", Kit.o("name", Kit.s(o, "express_name"), "state", expressState(o), "detail", detail));
                }
                return Json.ok(Kit.o("redeem_product", Kit.o("title", Kit.s(g, "title"), "price", Kit.s(g, "price"),
                        "image_small", Kit.s(g, "image")), "redeem", redeem));
            }));
        }
        s.get("mobile/credits/kuaidi", Kit.sync(db, req -> {
            JsonObject o = order(db, db.userId(req), req.param("id", ""));
            if (Kit.s(o, "express_no").isEmpty()) throw new Json.Fail(40002, "该订单还没有发货");
            List<JsonObject> track = track(o);
            JsonObject kuaidi;
            if (track.isEmpty()) {
                kuaidi = Kit.o("message", "暂无物流信息");
            } else {
                JsonArray data = new JsonArray();
                for (JsonObject t : track) data.add(Kit.o("context", Kit.s(t, "context"), "ftime", Kit.fmt(Kit.l(t, "time"), "yyyy-MM-dd HH:mm:ss")));
                kuaidi = Kit.o("message", "ok", "state", expressState(o), "data", data);
            }
            return Json.ok(Kit.o("express_no", Kit.s(o, "express_no"), "express_name", Kit.s(o, "express_name"), "kuaidi", kuaidi));
        }));

        // ---- delivery addresses ----
        s.get("mobile/credits/address", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> list = Kit.where(db, "credits_addresses", "user_id", uid);
            list.sort(Comparator.comparingInt((JsonObject a) -> -Kit.n(a, "default")));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) {
                out.add(Kit.o("id", Kit.s(a, "id"), "realname", Kit.s(a, "realname"), "mobile", Kit.s(a, "mobile"),
                        "province", region(db, Kit.s(a, "province_id")), "city", region(db, Kit.s(a, "city_id")), "area", region(db, Kit.s(a, "area_id")),
                        "street", Kit.s(a, "street"), "address", Kit.s(a, "address"), "zipcode", Kit.s(a, "zipcode"), "default", Kit.n(a, "default")));
            }
            return Json.ok(out);
        }));
        s.post("mobile/credits/add_address", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonObject a = addressFromForm(req, uid, "address");
            checkAddress(a);
            boolean first = Kit.where(db, "credits_addresses", "user_id", uid).isEmpty();
            if (first || "1".equals(req.param("default"))) clearDefault(db, uid);
            a.addProperty("default", first || "1".equals(req.param("default")) ? 1 : 0);
            db.insert("credits_addresses", a);
            return Json.ok(new JsonObject());
        }));
        {
            s.get("mobile/credits/edit_address/*", Kit.sync(db, req -> {
                String aid = lastSegment(req);
                JsonObject a = address(db, db.userId(req), aid);
                return Json.ok(Kit.o("id", aid, "realname", Kit.s(a, "realname"), "mobile", Kit.s(a, "mobile"), "address", Kit.s(a, "address"),
                        "province_id", Kit.s(a, "province_id"), "city_id", Kit.s(a, "city_id"), "area_id", Kit.s(a, "area_id"),
                        "province_name", Kit.s(region(db, Kit.s(a, "province_id")), "name"), "city_name", Kit.s(region(db, Kit.s(a, "city_id")), "name"),
                        "area_name", Kit.s(region(db, Kit.s(a, "area_id")), "name"), "zipcode", Kit.s(a, "zipcode"), "default", Kit.n(a, "default")));
            }));
            s.post("mobile/credits/edit_address/*", Kit.sync(db, req -> {
                String aid = lastSegment(req);
                String uid = db.userId(req);
                JsonObject a = address(db, uid, aid);
                JsonObject changed = addressFromForm(req, uid, "address");
                checkAddress(changed);
                for (String k : new String[]{"realname", "mobile", "province_id", "city_id", "area_id", "address", "street"}) a.add(k, changed.get(k));
                if ("1".equals(req.param("default"))) {
                    clearDefault(db, uid);
                    a.addProperty("default", 1);
                } else if (Kit.n(a, "default") == 1 && Kit.where(db, "credits_addresses", "user_id", uid).size() > 1) {
                    a.addProperty("default", 0);
                    for (JsonObject other : Kit.where(db, "credits_addresses", "user_id", uid)) {
                        if (other != a) {
                            other.addProperty("default", 1);
                            break;
                        }
                    }
                }
                return Json.ok(new JsonObject());
            }));
            s.post("mobile/credits/remove_address/*", Kit.sync(db, req -> {
                String aid = lastSegment(req);
                String uid = db.userId(req);
                JsonObject a = address(db, uid, aid);
                db.remove("credits_addresses", "id", aid);
                List<JsonObject> rest = Kit.where(db, "credits_addresses", "user_id", uid);
                if (Kit.n(a, "default") == 1 && !rest.isEmpty()) rest.get(0).addProperty("default", 1);
                return Json.ok(new JsonObject());
            }));
        }
        s.get("mobile/credits/user", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            JsonObject a = null;
            for (JsonObject x : Kit.where(db, "credits_addresses", "user_id", Kit.s(u, "id"))) if (a == null || Kit.n(x, "default") == 1) a = x;
            if (a == null) {
                return Json.ok(Kit.o("username", Kit.nick(u), "phone", Kit.s(u, "phone"), "province", Kit.o("id", "", "name", ""),
                        "city", Kit.o("id", "", "name", ""), "area", Kit.o("id", "", "name", ""), "zipcode", "", "street", ""));
            }
            return Json.ok(Kit.o("username", Kit.s(a, "realname"), "phone", Kit.s(a, "mobile"), "province", region(db, Kit.s(a, "province_id")),
                    "city", region(db, Kit.s(a, "city_id")), "area", region(db, Kit.s(a, "area_id")), "zipcode", Kit.s(a, "zipcode"),
                    "street", Kit.s(a, "street")));
        }));

        // ---- my credits ----
        s.get("credits/my", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            int get = 0, expend = 0;
            JsonObject by = new JsonObject();
            for (JsonObject log : Kit.where(db, "credits_logs", "user_id", Kit.s(u, "id"))) {
                int c = Kit.n(log, "credits");
                if (c > 0) get += c;
                else expend -= c;
                by.addProperty(Kit.s(log, "type"), Kit.n(by, Kit.s(log, "type")) + c);
            }
            return Json.ok(Kit.o("total", Kit.n(u, "credits"), "get", get, "expend", expend, "task", Kit.n(by, "task"),
                    "question", Kit.n(by, "question"), "lottery", Kit.n(by, "lottery"), "refund", Kit.n(by, "refund"),
                    "exercises", Kit.n(by, "exercises"), "dolottery", Kit.n(by, "dolottery"), "redeem", Kit.n(by, "redeem")));
        }));
        s.get("mobile/credits/log", Kit.sync(db, req -> {
            String uid = db.userId(req);
            JsonArray types = db.list("credits_log_types");
            int type = req.intParam("type", 0);
            String key = type > 0 && type < types.size() ? Kit.s(types.get(type).getAsJsonObject(), "key") : "";
            long from = Kit.parseDay(req.param("starttime", ""));
            long to = Kit.parseDay(req.param("endtime", ""));
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject log : Kit.where(db, "credits_logs", "user_id", uid)) {
                long t = Kit.l(log, "create");
                if (!key.isEmpty() && !key.equals(Kit.s(log, "type"))) continue;
                if (from > 0 && t < from || to > 0 && t >= to + 86400) continue;
                logs.add(log);
            }
            logs.sort(Comparator.comparingLong((JsonObject l) -> Kit.l(l, "create")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject log : Kit.page(logs, req.intParam("page", 1), 15)) {
                int index = 0;
                for (int i = 1; i < types.size(); i++) if (Kit.s(types.get(i).getAsJsonObject(), "key").equals(Kit.s(log, "type"))) index = i;
                out.add(Kit.o("id", Kit.s(log, "id"), "credits", Kit.s(log, "credits"), "desc", Kit.s(log, "desc"),
                        "create_time", Kit.fmt(Kit.l(log, "create"), "yyyy-MM-dd HH:mm"), "type", index));
            }
            JsonArray typeOut = new JsonArray();
            for (JsonElement t : types) typeOut.add(Kit.o("id", typeOut.size(), "text", Kit.s(t.getAsJsonObject(), "text")));
            return Json.ok(Kit.o("logs", out, "types", typeOut));
        }));

        // ---- credits lottery ----
        s.get("credits/lottery", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            JsonObject cfg = db.obj("credits_lottery");
            List<JsonObject> draws = Kit.all(db, "credits_lottery_draws");
            draws.removeIf(d -> Kit.n(d, "type") == 0);
            draws.sort(Comparator.comparingLong((JsonObject d) -> Kit.l(d, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject d : draws.subList(0, Math.min(10, draws.size()))) {
                JsonObject who = Kit.user(db, Kit.s(d, "user_id"));
                list.add(Kit.o("avatar", who != null ? Kit.avatar(who) : Kit.s(d, "avatar").isEmpty() ? Kit.DEFAULT_AVATAR : Kit.s(d, "avatar"),
                        "nick", who != null ? Kit.nick(who) : Kit.s(d, "nick"), "lottery", Kit.s(d, "name")));
            }
            return Json.ok(Kit.o("lottery_image", Kit.s(cfg, "image"),
                    "my_info", Kit.o("times", lotteryTimesLeft(db, Kit.s(u, "id")), "credits", Kit.n(u, "credits")), "lotlist", list));
        }));
        s.get("credits/dolottery", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            JsonObject cfg = db.obj("credits_lottery");
            if (lotteryTimesLeft(db, uid) <= 0) throw new Json.Fail(40002, "今天的抽奖次数已用完，请明天再来吧");
            if (Kit.n(u, "credits") < Kit.n(cfg, "min_credits")) throw new Json.Fail(40002, "积分不足，请赚点积分再来吧");
            addCredits(db, u, -Kit.n(cfg, "cost"), "dolottery", "参与积分抽奖");
            JsonObject prize = Kit.weighted(Kit.all(db, "credits_lottery_prizes"), RANDOM);
            int type = Kit.n(prize, "type");
            if (type == 1) addCredits(db, u, Kit.n(prize, "amount"), "lottery", "积分抽奖获得：" + Kit.s(prize, "name"));
            if (type == 2) {
                JsonObject g = db.find("credits_gifts", "pid", Kit.s(prize, "pid"));
                JsonObject address = null;
                for (JsonObject x : Kit.where(db, "credits_addresses", "user_id", uid)) if (address == null || Kit.n(x, "default") == 1) address = x;
                db.insert("credits_orders", Kit.o("user_id", uid, "pid", Kit.n(g, "pid"), "quantity", 1, "total", 0, "state", 1, "create", Kit.now(),
                        "address_id", address == null ? 0 : Kit.n(address, "id"), "express_id", "", "express_no", "", "express_name", "",
                        "adminremark", "", "track", new JsonArray()));
                MessageRoutes.addMessage(db, uid, 3, "恭喜您在积分抽奖中获得《" + Kit.s(g, "title") + "》，我们将尽快为您发货。");
            }
            db.insert("credits_lottery_draws", Kit.o("user_id", uid, "nick", Kit.nick(u), "name", Kit.s(prize, "name"), "type", type, "time", Kit.now()));
            return Json.ok(Kit.o("type", type, "name", Kit.s(prize, "name"), "amount", Kit.n(prize, "amount"), "credits", Kit.n(u, "credits"),
                    "times", lotteryTimesLeft(db, uid), "disorder", Kit.n(prize, "disorder")));
        }));

        // ---- medals ----
        s.get("medal", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            JsonArray basic = new JsonArray(), special = new JsonArray();
            int owned = 0;
            for (JsonObject m : Kit.all(db, "credits_medals")) {
                boolean own = reached(db, u, m.getAsJsonObject("rule"));
                if (own) owned++;
                ("special".equals(Kit.s(m, "kind")) ? special : basic).add(Kit.o("id", Kit.n(m, "id"), "name", Kit.s(m, "name"),
                        "desc", Kit.s(m, "desc"), "isown", own ? 1 : 0));
            }
            return Json.ok(Kit.o("counts", owned, "medal", Kit.o("basic", basic, "special", special)));
        }));

        // ---- ranks ----
        s.get("rank/credits_rank", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> people = people(db);
            List<JsonObject> byTotal = sorted(people, p -> Kit.n(p, "credits"));
            List<JsonObject> byWeek = sorted(people, p -> Kit.n(p, "week"));
            JsonObject me = mine(people, uid);
            int rank = byTotal.indexOf(me) + 1, weekRank = byWeek.indexOf(me) + 1;
            JsonObject my = Kit.o("nick", Kit.s(me, "nick"), "avatar", Kit.s(me, "avatar"), "credits", Kit.n(me, "credits"), "rank", rank,
                    "beat", beat(rank, people.size()), "week_credits", Kit.n(me, "week"), "week_rank", weekRank, "week_beat", beat(weekRank, people.size()));
            int page = req.intParam("page", 1);
            JsonArray week = new JsonArray(), total = new JsonArray();
            for (JsonObject p : Kit.page(byWeek, page, 10)) week.add(Kit.o("nick", Kit.s(p, "nick"), "avatar", Kit.s(p, "avatar"), "credits", Kit.n(p, "week")));
            for (JsonObject p : Kit.page(byTotal, page, 10)) total.add(Kit.o("nick", Kit.s(p, "nick"), "avatar", Kit.s(p, "avatar"), "credits", Kit.n(p, "credits")));
            return Json.ok(Kit.o("my", my, "weekstar", week, "total_rank", total));
        }));
        s.get("rank/talent", Kit.sync(db, req -> {
            String uid = db.userId(req);
            int subject = req.intParam("subject", 0);
            List<JsonObject> people = people(db);
            List<JsonObject> ranked = sorted(people, p -> subjectCredits(p, subject));
            JsonObject me = mine(people, uid);
            JsonArray ranks = new JsonArray();
            for (JsonObject p : Kit.page(ranked, req.intParam("page", 1), Math.max(1, req.intParam("page_size", 10)))) {
                ranks.add(Kit.o("user_id", Kit.s(p, "id"), "nick", Kit.s(p, "nick"), "credits", String.valueOf(subjectCredits(p, subject)),
                        "avatar", Kit.s(p, "avatar"), "rank", String.valueOf(ranked.indexOf(p) + 1)));
            }
            JsonObject my = rankMy(me, ranked.indexOf(me) + 1);
            my.addProperty("credits", String.valueOf(subjectCredits(me, subject)));
            return Json.ok(Kit.o("my", my, "ranks", ranks));
        }));
        s.get("rank/god", Kit.sync(db, req -> {
            String uid = db.userId(req);
            int subject = req.intParam("subject", 0);
            List<JsonObject> people = people(db);
            List<JsonObject> ranked = sorted(people, p -> Kit.n(p, "rights"));
            JsonObject me = mine(people, uid);
            JsonArray ranks = new JsonArray();
            for (JsonObject p : Kit.page(ranked, req.intParam("page", 1), Math.max(1, req.intParam("page_size", 10)))) {
                ranks.add(Kit.o("user_id", Kit.s(p, "id"), "nick", Kit.s(p, "nick"), "rights", String.valueOf(Kit.n(p, "rights")),
                        "avatar", Kit.s(p, "avatar"), "rank", String.valueOf(ranked.indexOf(p) + 1)));
            }
            JsonObject my = rankMy(me, ranked.indexOf(me) + 1);
            my.addProperty("credits", String.valueOf(subjectCredits(me, subject)));
            return Json.ok(Kit.o("my", my, "ranks", ranks));
        }));
        s.get("rank/advance", Kit.sync(db, req -> {
            String uid = db.userId(req);
            List<JsonObject> ranked = sorted(people(db), p -> Kit.n(p, "week"));
            JsonObject top = ranked.get(0);
            JsonArray ranks = new JsonArray();
            for (JsonObject p : Kit.page(ranked, 1, 10)) {
                ranks.add(Kit.o("user_id", Kit.s(p, "id"), "nick", Kit.s(p, "nick"), "credits", String.valueOf(Kit.n(p, "week")),
                        "avatar", Kit.s(p, "avatar"), "subject", Kit.n(p, "best_subject")));
            }
            return Json.ok(Kit.o("my", Kit.o("user_id", uid), "supper", Kit.o("user_id", Kit.s(top, "id"), "nick", Kit.s(top, "nick"),
                    "credits", String.valueOf(Kit.n(top, "week")), "avatar", Kit.s(top, "avatar")), "ranks", ranks));
        }));

        // ---- task centre ----
        s.get("task/center", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            if ("coins".equals(req.param("type"))) {
                JsonArray out = new JsonArray();
                for (JsonObject t : tasks(db, "coins")) out.add(taskItem(db, u, t));
                return Json.ok(out);
            }
            JsonObject recharge = null;
            for (JsonObject t : tasks(db, "cumulative_recharge")) recharge = taskItem(db, u, t);
            return Json.ok(Kit.o("novice", taskList(db, u, "novice"),
                    "daily", Kit.o("login", taskList(db, u, "daily_login"), "others", taskList(db, u, "daily_others")),
                    "cumulative", Kit.o("login", taskList(db, u, "cumulative_login"), "listen", taskList(db, u, "cumulative_listen"),
                            "exercise", taskList(db, u, "cumulative_exercise"), "recharge", recharge)));
        }));
        s.get("task/index", Kit.sync(db, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : Kit.all(db, "credits_tasks")) {
                if (sectionType(Kit.s(t, "section")) != req.intParam("type", 1)) continue;
                JsonObject item = taskItem(db, null, t);
                out.add(item);
            }
            return Json.ok(out);
        }));
        s.get("task/my", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            JsonArray out = new JsonArray();
            for (JsonObject t : Kit.all(db, "credits_tasks")) if (sectionType(Kit.s(t, "section")) == req.intParam("type", 1)) out.add(taskItem(db, u, t));
            return Json.ok(out);
        }));
        s.get("task/get", Kit.sync(db, req -> {
            JsonObject u = db.user(req);
            String uid = Kit.s(u, "id");
            JsonObject t = db.find("credits_tasks", "id", req.param("id", ""));
            if (t == null) throw new Json.Fail(40002, "任务不存在");
            if (!reached(db, u, t.getAsJsonObject("rule"))) throw new Json.Fail(40002, "任务还没有完成");
            if (claimed(db, uid, t)) throw new Json.Fail(40002, "奖励已经领取过了");
            db.list("credits_task_claims").add(Kit.o("user_id", uid, "task_id", Kit.n(t, "id"),
                    "day", daily(t) ? Kit.fmt(Kit.now(), "yyyy-MM-dd") : "", "time", Kit.now()));
            int credits = Kit.n(t, "credits"), coins = Kit.n(t, "coins");
            if (credits > 0) addCredits(db, u, credits, "task", "完成任务：" + Kit.s(t, "title"));
            if (coins > 0) u.addProperty("coins", Kit.n(u, "coins") + coins);
            return Json.ok(Kit.o("credits", String.valueOf(credits), "coins", String.valueOf(coins)));
        }));
    }

    // ---------------------------------------------------------------- shared with the other areas

    /** Changes the user's credits and writes the credit log entry (type: a key of credits_log_types). */
    static void addCredits(Store db, JsonObject user, int amount, String type, String desc) {
        user.addProperty("credits", Kit.n(user, "credits") + amount);
        db.insert("credits_logs", Kit.o("user_id", Kit.s(user, "id"), "type", type, "credits", amount, "desc", desc, "create", Kit.now()));
    }

    /** 1-based position of the user among all learners by credits. */
    static int creditRank(Store db, String uid) {
        List<JsonObject> people = people(db);
        return sorted(people, p -> Kit.n(p, "credits")).indexOf(mine(people, uid)) + 1;
    }

    // ---------------------------------------------------------------- gifts, orders, addresses

    /** The id at the end of an id-in-path route ("mobile/credits/order_detail/7" gives "7"). */
    static String lastSegment(Request req) {
        return req.path.substring(req.path.lastIndexOf('/') + 1);
    }

    static List<JsonObject> onSale(Store db) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Kit.all(db, "credits_gifts")) if (Kit.n(g, "state") != 4) out.add(g);
        return out;
    }

    /** Sort by the first sort key present: new / price_order / exchange, 1 ascending, 2 descending; newest first by default. */
    static void sortGifts(List<JsonObject> gifts, Request req) {
        String[][] keys = {{"new", "created"}, {"price_order", "price"}, {"exchange", "sell_number"}};
        for (String[] k : keys) {
            int order = req.intParam(k[0], 0);
            if (order != 1 && order != 2) continue;
            Comparator<JsonObject> c = Comparator.comparingLong(g -> Kit.l(g, k[1]));
            gifts.sort(order == 1 ? c : c.reversed());
            return;
        }
        gifts.sort(Comparator.comparingLong((JsonObject g) -> Kit.l(g, "created")).reversed());
    }

    static boolean favourite(Store db, String uid, JsonObject g) {
        for (JsonObject f : Kit.where(db, "credits_favorites", "user_id", uid)) if (Kit.s(f, "pid").equals(Kit.s(g, "pid"))) return true;
        return false;
    }

    static JsonObject listGift(Store db, String uid, JsonObject g) {
        return Kit.o("pid", Kit.s(g, "pid"), "title", Kit.s(g, "title"), "price", Kit.s(g, "price"), "image_small", Kit.s(g, "image"),
                "state", Kit.n(g, "state"), "favorite", favourite(db, uid, g) ? 1 : 0);
    }

    /** A query value sent as raw UTF-8 (not percent-encoded) arrives as Latin-1 characters; read it back as UTF-8. */
    static String utf8(String s) {
        for (char c : s.toCharArray()) if (c > 0xff) return s;
        for (char c : s.toCharArray()) if (c >= 0x80) return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return s;
    }

    static JsonObject order(Store db, String uid, String id) throws Json.Fail {
        JsonObject o = db.find("credits_orders", "id", id);
        if (o == null || !Kit.s(o, "user_id").equals(uid)) throw new Json.Fail(40002, "兑换记录不存在");
        return o;
    }

    /** Express trace entries, newest first. */
    static List<JsonObject> track(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("track")) for (JsonElement e : o.getAsJsonArray("track")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong((JsonObject t) -> Kit.l(t, "time")).reversed());
        return out;
    }

    static String expressState(JsonObject o) {
        List<JsonObject> t = track(o);
        return Kit.n(o, "state") == 4 || !t.isEmpty() && Kit.s(t.get(0), "context").contains("签收") ? "已签收" : "运输中";
    }

    /** A province, city or area by the id the region picker gives (the districts of data/profile.json). */
    static JsonObject region(Store db, String id) {
        JsonObject r = db.find("profile_districts", "id", id);
        return Kit.o("id", id, "name", Kit.s(r, "name"));
    }

    static JsonObject address(Store db, String uid, String id) throws Json.Fail {
        JsonObject a = db.find("credits_addresses", "id", id);
        if (a == null || !Kit.s(a, "user_id").equals(uid)) throw new Json.Fail(40002, "收货地址不存在");
        return a;
    }

    /** An address from the form; detailField names the field that holds the street address ("address" or "street"). */
    static JsonObject addressFromForm(Request req, String uid, String detailField) {
        String detail = req.param(detailField, "").trim();
        return Kit.o("user_id", uid, "realname", req.param("realname", "").trim(), "mobile", req.param("mobile", "").trim(),
                "province_id", req.param("province_id", ""), "city_id", req.param("city_id", ""), "area_id", req.param("area_id", ""),
                "address", detail, "street", detail, "zipcode", req.param("zipcode", ""));
    }

    static void checkAddress(JsonObject a) throws Json.Fail {
        if (Kit.s(a, "realname").isEmpty()) throw new Json.Fail(40002, "请填写收货人姓名");
        if (!Kit.s(a, "mobile").matches("1\\d{10}")) throw new Json.Fail(40002, "手机号格式不正确");
        if (Kit.s(a, "province_id").isEmpty() || Kit.s(a, "city_id").isEmpty() || Kit.s(a, "area_id").isEmpty()) {
            throw new Json.Fail(40002, "请选择所在地区");
        }
        if (Kit.s(a, "address").isEmpty()) throw new Json.Fail(40002, "请填写详细地址");
    }

    static void clearDefault(Store db, String uid) {
        for (JsonObject a : Kit.where(db, "credits_addresses", "user_id", uid)) a.addProperty("default", 0);
    }

    static int lotteryTimesLeft(Store db, String uid) {
        long today = Kit.dayStart(Kit.now());
        int used = 0;
        for (JsonObject d : Kit.where(db, "credits_lottery_draws", "user_id", uid)) if (Kit.l(d, "time") >= today) used++;
        return Math.max(0, Kit.n(db.obj("credits_lottery"), "daily_times") - used);
    }

    // ---------------------------------------------------------------- progress: tasks, medals

    /** The user's progress value a task or medal rule compares with its "min". */
    static int stat(Store db, JsonObject u, String key) {
        String uid = Kit.s(u, "id");
        long today = Kit.dayStart(Kit.now());
        int n = 0;
        switch (key) {
            case "phone":
                return Kit.s(u, "phone").isEmpty() ? 0 : 1;
            case "avatar":
                return Kit.s(u, "avatar").isEmpty() ? 0 : 1;
            case "class":
                return HomeworkRoutes.classOf(db, uid) == null ? 0 : 1;
            case "login_today":
                return 1;
            case "login_days":
                return Kit.n(u, "login_days");
            case "credits":
                return Kit.n(u, "credits");
            case "answers":
                return Kit.where(db, "ex_answers", "user_id", uid).size();
            case "right_today":
                for (JsonObject a : Kit.where(db, "ex_answers", "user_id", uid)) if (Kit.n(a, "right") == 1 && Kit.l(a, "time") >= today) n++;
                return n;
            case "daily_today":
                return ExerciseRoutes.dailyDoneToday(db, uid) ? 1 : 0;
            case "listen":
                return HomeworkRoutes.finishedVideos(db, uid);
            case "orders":
                for (JsonObject o : Kit.where(db, "credits_orders", "user_id", uid)) if (Kit.n(o, "state") != 3) n++;
                return n;
            case "lottery_wins":
                return Kit.where(db, "credits_logs", "user_id", uid).stream().filter(l -> "lottery".equals(Kit.s(l, "type"))).mapToInt(l -> 1).sum();
            case "asks":
                return Kit.where(db, "ask_questions", "user_id", uid).size();
            default:
                return 0;
        }
    }

    static boolean reached(Store db, JsonObject u, JsonObject rule) {
        return u != null && stat(db, u, Kit.s(rule, "stat")) >= Math.max(1, Kit.n(rule, "min"));
    }

    static boolean daily(JsonObject t) {
        return Kit.s(t, "section").startsWith("daily");
    }

    static boolean claimed(Store db, String uid, JsonObject t) {
        String today = Kit.fmt(Kit.now(), "yyyy-MM-dd");
        for (JsonObject c : Kit.where(db, "credits_task_claims", "user_id", uid)) {
            if (Kit.s(c, "task_id").equals(Kit.s(t, "id")) && (!daily(t) || today.equals(Kit.s(c, "day")))) return true;
        }
        return false;
    }

    static List<JsonObject> tasks(Store db, String section) {
        return Kit.where(db, "credits_tasks", "section", section);
    }

    static JsonArray taskList(Store db, JsonObject u, String section) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks(db, section)) out.add(taskItem(db, u, t));
        return out;
    }

    /** One task with the user's state: complete, and get_ids = the id to claim with (0 once claimed or not yet claimable). */
    static JsonObject taskItem(Store db, JsonObject u, JsonObject t) {
        boolean done = reached(db, u, t.getAsJsonObject("rule"));
        boolean taken = u != null && claimed(db, Kit.s(u, "id"), t);
        return Kit.o("id", Kit.s(t, "id"), "type", Kit.s(t, "type"), "title", Kit.s(t, "title"), "description", Kit.s(t, "description"),
                "credits", Kit.s(t, "credits"), "coins", Kit.s(t, "coins"), "jump", Kit.n(t, "jump"),
                "complete", done || taken ? 1 : 0, "get_ids", done && !taken ? Kit.n(t, "id") : 0);
    }

    /** task/index and task/my number the task groups: 1 novice, 2 daily, 3 cumulative, 4 super-coin tasks. */
    static int sectionType(String section) {
        return section.equals("novice") ? 1 : section.startsWith("daily") ? 2 : section.startsWith("cumulative") ? 3 : 4;
    }

    // ---------------------------------------------------------------- ranks

    /** Every learner in the ranks: the signed-up users (from their records) and the seeded classmates. */
    static List<JsonObject> people(Store db) {
        List<JsonObject> out = new ArrayList<>();
        long now = Kit.now();
        for (JsonObject u : Kit.all(db, "users")) {
            String uid = Kit.s(u, "id");
            int week = 0, month = 0;
            for (JsonObject log : Kit.where(db, "credits_logs", "user_id", uid)) {
                int c = Kit.n(log, "credits");
                if (c <= 0) continue;
                if (Kit.l(log, "create") >= now - 7 * 86400) week += c;
                if (Kit.l(log, "create") >= now - 30 * 86400) month += c;
            }
            int rights = 0, answers = 0;
            JsonObject subjects = new JsonObject();
            for (JsonObject a : Kit.where(db, "ex_answers", "user_id", uid)) {
                answers++;
                if (Kit.n(a, "right") == 1) rights++;
            }
            for (JsonObject q : Kit.all(db, "ex_questions")) {
                if (!ExerciseRoutes.everRight(db, uid, Kit.s(q, "id"))) continue;
                String sub = String.valueOf(ExerciseRoutes.subjectId(db, q));
                subjects.addProperty(sub, Kit.n(subjects, sub) + Kit.n(q, "credits"));
            }
            out.add(Kit.o("id", uid, "nick", Kit.nick(u), "avatar", Kit.avatar(u), "credits", Kit.n(u, "credits"), "week", week, "month", month,
                    "rights", rights, "answers", answers, "subject_credits", subjects));
        }
        // the seeded classmates and the other learners of the ranks
        for (String coll : new String[]{"peer_students", "credits_rank_peers"}) {
            for (JsonObject p : Kit.all(db, coll)) {
                out.add(Kit.o("id", coll.charAt(0) + Kit.s(p, "id"), "nick", Kit.s(p, "nick"), "avatar", Kit.s(p, "avatar"),
                        "credits", Kit.n(p, "credits"), "week", Kit.n(p, "week_credits"), "month", Kit.n(p, "month_credits"),
                        "rights", Kit.n(p, "rights"), "answers", Kit.n(p, "rights"), "subject_credits", p.getAsJsonObject("subject_credits").deepCopy()));
            }
        }
        for (JsonObject p : out) {
            int best = 0, bestCredits = -1;
            for (String sub : p.getAsJsonObject("subject_credits").keySet()) {
                if (Kit.n(p.getAsJsonObject("subject_credits"), sub) > bestCredits) {
                    bestCredits = Kit.n(p.getAsJsonObject("subject_credits"), sub);
                    best = Integer.parseInt(sub);
                }
            }
            p.addProperty("best_subject", best);
        }
        return out;
    }

    static List<JsonObject> sorted(List<JsonObject> people, ToDoubleFunction<JsonObject> key) {
        List<JsonObject> out = new ArrayList<>(people);
        out.sort(Comparator.comparingDouble(key).reversed());
        return out;
    }

    static JsonObject mine(List<JsonObject> people, String uid) {
        for (JsonObject p : people) if (Kit.s(p, "id").equals(uid)) return p;
        return people.get(0);
    }

    static int subjectCredits(JsonObject p, int subject) {
        JsonObject sc = p.getAsJsonObject("subject_credits");
        if (subject > 0) return Kit.n(sc, String.valueOf(subject));
        int total = 0;
        for (String k : sc.keySet()) total += Kit.n(sc, k);
        return total;
    }

    /** Share of the other learners ranked below, in percent with one decimal. */
    static double beat(int rank, int count) {
        return count <= 1 ? 100.0 : Math.round((count - rank) * 1000.0 / (count - 1)) / 10.0;
    }

    static JsonObject rankMy(JsonObject me, int rank) {
        int answers = Kit.n(me, "answers");
        return Kit.o("user_id", Kit.s(me, "id"), "nick", Kit.s(me, "nick"), "avatar", Kit.s(me, "avatar"), "rank", String.valueOf(rank),
                "increase_credit_week", String.valueOf(Kit.n(me, "week")), "increase_rank_week", "0",
                "increase_credit_month", String.valueOf(Kit.n(me, "month")), "increase_rank_month", "0",
                "level", String.valueOf(Kit.n(me, "credits") / 100 + 1),
                "right_percent", String.valueOf(answers == 0 ? 0 : Math.round(Kit.n(me, "rights") * 100f / answers)));
    }
}
