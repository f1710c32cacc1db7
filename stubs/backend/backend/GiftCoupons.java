/*
 * Backend replacement (test scope): the coupon detail pages' coupons (table "couponDetails"),
 * collecting a gift and exchanging points for a coupon.
 */
package backend;

import static backend.BackendServer.code;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.Cart.num;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A coupon's detail (the member's state of it, whether the member's tier may have it, and the names
 * the coupon cards read), collecting a gift (one fewer left, the member holds it) and exchanging the
 * member's points for a coupon (points taken, one fewer left, held, exchanged for a channel).
 */
final class GiftCoupons {

    private GiftCoupons() {
    }

    static void add(BackendServer s) {
        s.on("POST", "/webapi/ECoupon/CollectGiftECoupon", r -> collect(s, r));
        s.on("POST", "/webapi/ECoupon/ExchangeECouponByPoints", r -> exchange(s, r));
    }

    /** The detail row of the coupon, or null. */
    static Map<String, Object> coupon(BackendServer s, Object couponId) {
        return s.tables.get("couponDetails").stream().filter(c -> str(c.get("couponId")).equals(str(couponId))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> detail(BackendServer s, BackendServer.Req r) {
        Map<String, Object> row = coupon(s, r.p.get("id"));
        Map<String, Object> c = new LinkedHashMap<>(row);
        String tier = str(s.rows("vipMembers", r.with("shopId", row.get("shopId")), "shopId").get(0).get("MemberCardLevel"));
        c.put("isMemberLevelMatched", ((List<Map<String, Object>>) row.getOrDefault("crmCardList", List.of())).stream()
                .anyMatch(card -> tier.equals(card.get("crmCardName"))));
        // the names the coupon cards read
        String[][] names = {{"title", "name"}, {"usingStartDateTime", "useStartTime"}, {"usingEndDateTime", "useEndTime"}, {"endDateTime", "takeEndTime"},
                {"isOnline", "isOnlineEnabled"}, {"isOffline", "isOfflineEnabled"}, {"points", "exchangePoint"}, {"hasMinPriceLimit", "hasDiscountLimit"},
                {"minPriceAmount", "minPrice"}};
        for (String[] name : names) {
            c.put(name[0], row.get(name[1]));
        }
        Object status = row.get("status");
        c.put("isAllMemberLevel", !Boolean.TRUE.equals(row.get("isMemberLevelLimited")));
        c.put("isTaken", "COLLECTED".equals(status) || "EXCHANGED".equals(status));
        c.put("isRedeemed", "USED".equals(status));
        c.put("isExpired", num(((Map<String, Object>) row.get("useEndTime")).get("timeLong")) < System.currentTimeMillis());
        return ok(c);
    }

    private static Map<String, Object> collect(BackendServer s, BackendServer.Req r) {
        Map<String, Object> c = coupon(s, r.p.get("couponId"));
        if ("COLLECTED".equals(c.get("status"))) {
            return code("API3304", "You have collected this gift");
        }
        if (num(c.get("remainingCount")) <= 0) {
            return code("API3303", "This gift is out of stock");
        }
        c.put("status", "COLLECTED");
        return hold(s, r, c, "You collected the " + c.get("name"));
    }

    private static Map<String, Object> exchange(BackendServer s, BackendServer.Req r) {
        Map<String, Object> c = coupon(s, r.p.get("couponId"));
        Map<String, Object> member = s.rows("vipMembers", r, "shopId").get(0);
        double cost = num(c.get("exchangePoint"));
        if (num(c.get("remainingCount")) <= 0) {
            return code("API3303", "This coupon is out of stock");
        }
        if (num(member.get("TotalBalancePoint")) < cost) {
            return code("API3305", "You need " + (int) cost + " points");
        }
        member.put("TotalBalancePoint", num(member.get("TotalBalancePoint")) - cost);
        c.put("status", "EXCHANGED");
        c.put("exchangeChannel", r.p.get("channel"));
        return hold(s, r, c, "You exchanged " + (int) cost + " points for the " + c.get("name"));
    }

    /** One fewer of the coupon is left and the member holds a new instance of it (the answer, with the message). */
    private static Map<String, Object> hold(BackendServer s, BackendServer.Req r, Map<String, Object> c, String message) {
        c.put("remainingCount", num(c.get("remainingCount")) - 1);
        List<Map<String, Object>> held = s.tables.get("memberCoupons");
        long instance = held.stream().mapToLong(m -> Long.parseLong(str(m.get("instanceId")))).max().orElse(0) + 1;
        Map<String, Object> coupon = new LinkedHashMap<>(Map.of("shopId", r.p.get("shopId"), "type", c.get("type"), "couponId", c.get("couponId"),
                "instanceId", instance, "title", c.get("name"), "usingStartDateTime", c.get("useStartTime"), "usingEndDateTime", c.get("useEndTime"),
                "isOnline", c.getOrDefault("isOnlineEnabled", false), "isOffline", c.getOrDefault("isOfflineEnabled", false), "isTaken", true));
        held.add(coupon);
        Map<String, Object> answer = ok(instance);
        answer.put("Message", message);
        return answer;
    }
}
