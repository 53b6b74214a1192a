package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge endpoints: the pay URLs of the three channels (each creates an order), an order's
 * status, the recharge options and the bonus for an amount, and the caller's recharge state.
 * Collections: "rechargeOrders" (rechargeOrderNum, kugouId, amount, payType, cardType, couponId,
 * status: 1 created, 3 paid), the lottery rules, "rechargeOptions" (money, coins, presentList), "users" (kugouId,
 * token, coin, hasGiftBag, activityUrl), "coupons" (kugouId, couponId, couponName, couponStatus: 1
 * valid, 2 expired, value, couponDoc, expireDate, expireTime, lowerLimit, upperLimit),
 * "rechargeBanners" (desc, logo, link, type), "shakeRules" (title, content: list of lines),
 * "payTypes" (payTypeId, activity: {tips}), the pay types offered in their order. An order is paid
 * only when confirmPaid is called (the pay provider's notice, which a test gives).
 */
public final class RechargeRoutes {
    private RechargeRoutes() {
    }

    static void install(final StubServer s) {
        s.route("/recharge/api/v2/aliPayM", r -> payUrl(s, r, "actionUrl"));
        s.route("/recharge/api/v2/weixinPayM", r -> payUrl(s, r, "actionUrl"));
        s.route("/recharge/api/v2/bankPayM", r -> payUrl(s, r, "tn"));
        s.route("/recharge/api/v1/getOrderStatus", r -> {
            JsonObject caller = s.caller(r);
            for (JsonObject order : s.where("rechargeOrders", "rechargeOrderNum", r.param("rechargeOrderNum", ""))) {
                if (caller != null && order.get("kugouId").getAsLong() == caller.get("kugouId").getAsLong()) {
                    JsonObject data = new JsonObject();
                    data.addProperty("status", order.get("status").getAsInt());
                    data.addProperty("rechargeOrderNum", order.get("rechargeOrderNum").getAsString());
                    return StubServer.ok(data);
                }
            }
            return StubServer.error(404, "订单不存在");
        });
        s.route("/recharge/api/v1/getCouponListM", r -> {
            JsonObject caller = s.caller(r);
            return caller == null ? StubServer.error(401, "请先登录")
                    : StubServer.ok(s.where("coupons", "kugouId", caller.get("kugouId").getAsLong()));
        });
        s.route("/platform_activity/common/user_recharge/t", r -> s.caller(r) == null
                ? StubServer.error(401, "请先登录") : StubServer.ok(s.store("rechargeBanners")));
        s.route("/recharge/api/v1/getPayTypeConfig", r -> StubServer.ok(s.store("payTypes")));
        s.route("/recharge/api/v1/defaultRechargeOptions", r -> StubServer.ok(s.store("rechargeOptions")));
        s.route("/recharge/api/v1/rechargePresentQuery", r -> {
            long money = r.longParam("money", 0);
            List<JsonObject> options = s.where("rechargeOptions", "money", money);
            if (!options.isEmpty()) {
                return StubServer.ok(options.get(0));
            }
            JsonObject option = new JsonObject();
            option.addProperty("money", money);
            option.addProperty("coins", money * 100);
            return StubServer.ok(option);
        });
        s.route("/platform_romantic_service/common/shake/rules", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("rules", s.store("shakeRules").toString());
            return StubServer.ok(data);
        });
        s.route("/logic/recharge/userRecharegeState", r -> {
            JsonObject caller = s.caller(r);
            if (caller == null) {
                return StubServer.error(401, "请先登录");
            }
            boolean paid = false;
            for (JsonObject order : s.where("rechargeOrders", "kugouId", caller.get("kugouId").getAsLong())) {
                paid |= order.get("status").getAsInt() == 3;
            }
            JsonObject data = new JsonObject();
            data.addProperty("hasRecharge", paid ? 1 : 0);
            data.addProperty("hasGiftBag", caller.has("hasGiftBag") ? caller.get("hasGiftBag").getAsInt() : 0);
            data.addProperty("activityUrl", caller.has("activityUrl") ? caller.get("activityUrl").getAsString() : "");
            return StubServer.ok(data);
        });
    }

    private static JsonObject payUrl(StubServer s, StubServer.Request r, String urlKey) {
        JsonObject caller = s.caller(r);
        long amount = r.longParam("amount", 0);
        if (caller == null) {
            return StubServer.error(401, "请先登录");
        } else if (amount <= 0) {
            return StubServer.error(400, "充值金额有误");
        }
        String couponId = r.param("couponId", "");
        if (!couponId.isEmpty()) {
            boolean usable = false;
            for (JsonObject coupon : s.where("coupons", "couponId", couponId)) {
                usable |= coupon.get("kugouId").getAsLong() == caller.get("kugouId").getAsLong()
                        && coupon.get("couponStatus").getAsInt() == 1 && amount >= coupon.get("lowerLimit").getAsLong();
            }
            if (!usable) {
                return StubServer.error(400, "代金券不可用");
            }
        }
        String orderNum = "R" + (s.store("rechargeOrders").size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("rechargeOrderNum", orderNum);
        order.addProperty("kugouId", caller.get("kugouId").getAsLong());
        order.addProperty("amount", amount);
        order.addProperty("payType", r.param("payType", ""));
        order.addProperty("cardType", r.param("cardType", ""));
        order.addProperty("couponId", couponId);
        order.addProperty("status", 1);
        s.add("rechargeOrders", order);
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("rechargeOrderNum", orderNum);
        JsonObject data = new JsonObject();
        data.addProperty(urlKey, "40".equals(r.param("payType")) ? "{\"prepayid\":\"wx" + orderNum + "\"}" : "pay:" + orderNum);
        data.add("orderInfo", orderInfo);
        return StubServer.ok(data);
    }

    /** The pay provider's notice that an order was paid: status 3 and the coins on the buyer's balance. */
    public static void confirmPaid(StubServer s, String orderNum) {
        JsonObject order = s.where("rechargeOrders", "rechargeOrderNum", orderNum).get(0);
        order.addProperty("status", 3);
        List<JsonObject> buyers = new ArrayList<>(s.where("users", "kugouId", order.get("kugouId").getAsLong()));
        if (!buyers.isEmpty()) {
            JsonObject buyer = buyers.get(0);
            double coin = buyer.has("coin") ? buyer.get("coin").getAsDouble() : 0;
            buyer.addProperty("coin", coin + order.get("amount").getAsLong() * 100);
        }
    }
}
