/*
 * Backend replacement (test scope): the shopping cart (ShoppingCartV4) of each shop's member,
 * computed from the "cart" lines, the shop's "cartSettings" and the member's "cartChoices"
 * (area, loyalty points, delivery periods).
 */
package backend;

import static backend.BackendServer.code;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The cart's routes: load and calculate (with the member's shipping area, loyalty points and a gift
 * sale page to take out), quantity change (up to stock and purchase limit), delete, promotions and
 * buy-extra items. A line's list follows its stock (0: sold out) and its "state"; totals, limits,
 * promotions, points and the free-shipping gap follow the lines that can be checked out.
 */
final class Cart {

    private Cart() {
    }

    @SuppressWarnings("unchecked")
    static void add(BackendServer s) {
        s.on("GET", "/webapi/ShoppingCartV4/GetShoppingCart", r -> cart(s, r.num("shopId", 0)));
        s.on("POST", "/webapi/ShoppingCartV4/Calculate", r -> {
            JsonObject body = r.body.getAsJsonObject();
            int shopId = body.get("shopId").getAsInt();
            Map<String, Object> choice = BackendServer.GSON.fromJson(body, Map.class);
            // delivery periods: the ones sent replace those chosen before for their SKU
            List<Map<String, Object>> periods = new ArrayList<>();
            s.tables.get("cartChoices").stream().filter(c -> num(c.get("shopId")) == shopId)
                    .forEach(c -> periods.addAll((List<Map<String, Object>>) c.getOrDefault("selectedDeliveryPeriodList", List.of())));
            for (Map<String, Object> p : (List<Map<String, Object>>) choice.getOrDefault("selectedDeliveryPeriodList", List.of())) {
                periods.removeIf(o -> num(o.get("saleProductSkuId")) == num(p.get("saleProductSkuId")));
                periods.add(p);
            }
            choice.put("selectedDeliveryPeriodList", periods);
            s.tables.get("cartChoices").removeIf(c -> num(c.get("shopId")) == shopId);
            s.tables.get("cartChoices").add(choice);
            if (body.has("removeSalePageId")) {
                s.tables.get("cart").removeIf(l -> num(l.get("shopId")) == shopId && "gift".equals(l.get("state"))
                        && num(l.get("salePageId")) == body.get("removeSalePageId").getAsInt());
            }
            Map<String, Object> answer = cart(s, shopId);
            answer.computeIfPresent("returnCode", (k, code) -> "API4004".equals(code) ? "API4001" : code); // calculated again: a cart to show
            return answer;
        });
        s.on("POST", "/webapi/ShoppingCartV4/UpdateItemQty", r -> {
            JsonObject b = r.body.getAsJsonObject();
            for (Map<String, Object> line : lines(s, b.get("ShopId").getAsInt())) {
                if (num(line.get("saleProductSKUId")) == b.get("SaleProductSKUId").getAsInt()) {
                    int qty = b.get("Qty").getAsInt();
                    if (qty > max(line)) {
                        return code("API0002", "Only " + (int) max(line) + " left");
                    }
                    line.put("qty", qty);
                    return ok(qty);
                }
            }
            return code("API0404", "Not in the cart");
        });
        s.on("POST", "/webapi/ShoppingCartV4/DeleteItem", r -> ok(s.tables.get("cart").removeIf(l -> str(l.get("shopId")).equals(str(r.p.get("shopId")))
                && str(l.get("saleProductSKUId")).equals(str(r.p.get("saleProductSKUId"))))));
        s.on("POST", "/webapi/ShoppingCartV4/GetPromotion", r -> promotions(s, r.body.getAsJsonObject()));
        s.on("GET", "/webapi/salepagev2/GetBuyExtraItemList/{shopId}", r -> buyExtra(s, r, "buyExtra"));
        s.on("GET", "/webapi/salepagev2/GetThresholdBuyExtraItemList/{shopId}", r -> buyExtra(s, r, "threshold"));
    }

    static double num(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    private static List<Map<String, Object>> lines(BackendServer s, int shopId) {
        return s.tables.get("cart").stream().filter(l -> num(l.get("shopId")) == shopId).collect(Collectors.toList());
    }

    /** The most of a line one may have: its stock, and its purchase limit when it has one. */
    private static double max(Map<String, Object> line) {
        double stock = line.containsKey("stock") ? num(line.get("stock")) : 99;
        return line.containsKey("limit") ? Math.min(stock, num(line.get("limit"))) : stock;
    }

    /** Whether the line can be checked out (and counts in the cart count). */
    static boolean buyable(Map<String, Object> line) {
        return !line.containsKey("state") && max(line) > 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cart(BackendServer s, int shopId) {
        Map<String, Object> set = s.tables.get("cartSettings").stream().filter(c -> num(c.get("shopId")) == shopId).findFirst().orElse(Map.of());
        Map<String, Object> choice = s.tables.get("cartChoices").stream().filter(c -> num(c.get("shopId")) == shopId).findFirst().orElse(Map.of());
        Map<String, Object> d = new LinkedHashMap<>(set);
        d.remove("returnCode");
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        double subTotal = 0;
        int qty = 0, count = 0, seq = 0;
        for (Map<String, Object> l : lines(s, shopId)) {
            double price = num(l.get("price"));
            int q = (int) num(l.get("qty"));
            Map<String, Object> p = new LinkedHashMap<>(l);
            p.putAll(Map.of("salePageGroupSeq", seq++, "maxQty", (int) max(l), "totalPayment", price * q, "totalPrice", price * q, "averagePayment", price,
                    "isGiftECouponSalePage", "gift".equals(l.get("state")) || Boolean.TRUE.equals(l.get("isGiftECouponSalePage")), "payShippingIntersectionStatus", "unmappedArea".equals(l.get("state")) ? "OverseaNoIntersection" : "Intersection"));
            String state = max(l) == 0 ? "soldoutSalePageList" : String.valueOf(Map.of("threshold", "unReachPurchaseExtraAmountThresholdSalePageList",
                    "points", "insufficientPointsSalePageList", "noperiod", "noAvailableCheckoutPeriodSalePageList", "nonretail", "nonRetailSameCartSalePageList",
                    "unmapped", "unMappingCheckoutSalePageList", "unmappedArea", "unMappingCheckoutSalePageList", "gift", "gift").get(String.valueOf(l.get("state"))));
            if (state.equals("gift") || state.equals("null")) {
                String temperature = String.valueOf(l.getOrDefault("temperatureTypeDef", "ROOM_TEMPERATURE"));
                groups.computeIfAbsent((state.equals("gift") ? "gift:" : "") + temperature, t -> new ArrayList<>()).add(p);
                if (state.equals("null")) {
                    subTotal += price * q;
                    qty += q;
                    count++;
                }
            } else {
                lists.computeIfAbsent(state, k -> new ArrayList<>()).add(p);
            }
        }
        d.putAll(lists);
        d.put("selectedDeliveryPeriodList", choice.getOrDefault("selectedDeliveryPeriodList", List.of()));
        d.put("salePageGroupList", groupList(groups, false));
        d.put("salePageGiftECouponGroupList", groupList(groups, true));
        // loyalty points: so many points a dollar; used, they take their worth off the subtotal
        Map<String, Object> loyalty = (Map<String, Object>) set.get("loyaltyPoint");
        boolean using = Boolean.TRUE.equals(choice.get("isUseLoyaltyPoint"));
        if (loyalty != null) {
            loyalty = new LinkedHashMap<>(loyalty);
            double rate = num(((Map<String, Object>) loyalty.get("loyaltyPointConvertRatio")).get("points"));
            double discount = Math.min(Math.floor(num(loyalty.get("totalBalancePoint")) / rate), subTotal);
            loyalty.putAll(Map.of("isUsing", using, "checkoutDiscountPrice", discount, "checkoutPoints", discount * rate, "discountPrice", using ? -discount : 0));
            subTotal -= using ? discount : 0;
            d.put("loyaltyPoint", loyalty);
        }
        d.putAll(Map.of("shopId", shopId, "totalQty", qty, "totalSalePageCount", count, "subTotalPayment", subTotal,
                "unReachPurchaseExtraAmount", Math.max(0, num(set.get("freeShippingThreshold")) - subTotal)));
        // the chosen area (by id and delivery type), among the areas and the regions
        List<Map<String, Object>> areas = new ArrayList<>((List<Map<String, Object>>) set.getOrDefault("shippingAreaList", List.of()));
        areas.addAll((List<Map<String, Object>>) set.getOrDefault("subShippingAreaList", List.of()));
        areas.stream().filter(a -> num(a.get("id")) == num(choice.get("shippingAreaId"))
                && (choice.get("deliveryTypeId") == null || num(a.get("deliveryTypeId")) == num(choice.get("deliveryTypeId")))).findFirst()
                .ifPresent(a -> d.put("selectedShippingArea", a));
        // limits of the shipping and pay types, and the next step
        boolean over = set.containsKey("shippingMaxPriceLimit") && subTotal > num(set.get("shippingMaxPriceLimit"));
        boolean under = set.containsKey("minUnderLimitPayTypePrice") && subTotal < num(set.get("minUnderLimitPayTypePrice"));
        Map<String, Object> type = new LinkedHashMap<>();
        type.putAll(Map.of("isTotalPriceOverShippingLimit", over, "isTotalPriceOverPayTypeLimit", false, "totalPriceUnderPayTypeLowerLimit", under,
                "shopShippingTypeHints", set.getOrDefault("shopShippingTypeHints", List.of())));
        type.put("shippingMaxPriceLimit", set.get("shippingMaxPriceLimit"));
        type.put("minUnderLimitPayTypePrice", set.get("minUnderLimitPayTypePrice"));
        d.put("checkoutType", type);
        d.put("nextStepButtonInfo", Map.of("enable", !over && !under, "disableMessage", over || under ? String.valueOf(set.getOrDefault("limitMessage", "")) : ""));
        // cart promotions: met when the subtotal reaches their minimum
        final double total = subTotal;
        d.put("promotionList", ((List<Map<String, Object>>) set.getOrDefault("promotionList", List.of())).stream().map(p -> {
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("isPromotionMatchCondition", total >= num(p.get("minTotal")));
            return m;
        }).collect(Collectors.toList()));
        // gift coupons: what the order lacks of each one's minimum, and whether it is used (the member's choice, else the
        // shop's), never one out of stock or with a balance
        List<Map<String, Object>> chosen = (List<Map<String, Object>>) choice.getOrDefault("giftECouponCouponDetailList", List.of());
        d.put("giftECouponCouponDetailList", ((List<Map<String, Object>>) set.getOrDefault("giftECouponCouponDetailList", List.of())).stream().map(g -> {
            Map<String, Object> m = new LinkedHashMap<>(g);
            double balance = Math.max(0, num(g.get("eCouponUsingMinPrice")) - total);
            boolean selected = chosen.stream().filter(c -> str(c.get("id")).equals(str(g.get("id")))).findFirst().orElse(g).get("isSelected") == Boolean.TRUE;
            m.put("eCouponMinPriceBalance", balance);
            m.put("isSelected", selected && balance == 0 && g.get("hasStock") != Boolean.FALSE);
            return m;
        }).collect(Collectors.toList()));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", set.getOrDefault("returnCode", "API4001"));
        answer.put("message", str(set.get("message")));
        answer.put("shoppingCartData", d);
        return answer;
    }

    private static List<Object> groupList(Map<String, List<Object>> groups, boolean gift) {
        return groups.entrySet().stream().filter(g -> g.getKey().startsWith("gift:") == gift)
                .map(g -> Map.of("temperatureTypeDef", g.getKey().replace("gift:", ""), "salePageList", g.getValue())).collect(Collectors.toList());
    }

    /** The shop's engine promotions met by the lines of their tag (total at least their minimum), and each line's reward flags. */
    private static Map<String, Object> promotions(BackendServer s, JsonObject body) {
        int shopId = body.get("ShopId").getAsInt();
        List<Map<String, Object>> met = new ArrayList<>();
        List<Object> promotions = new ArrayList<>();
        for (Map<String, Object> p : s.tables.get("enginePromotions")) {
            if (num(p.get("shopId")) != shopId) {
                continue;
            }
            double total = 0;
            for (JsonElement line : body.getAsJsonArray("SalePageList")) {
                if (line.getAsJsonObject().getAsJsonArray("TagIds").toString().contains("\"" + p.get("tagId") + "\"")) {
                    total += line.getAsJsonObject().get("TotalPayment").getAsDouble();
                }
            }
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("IsPromotionMatchCondition", total >= num(p.get("minTotal")));
            promotions.add(m);
            if (total >= num(p.get("minTotal"))) {
                met.add(p);
            }
        }
        List<Object> lines = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("SalePageList")) {
            JsonObject line = e.getAsJsonObject();
            String tags = line.getAsJsonArray("TagIds").toString();
            List<Map<String, Object>> rewards = met.stream().filter(p -> tags.contains("\"" + p.get("tagId") + "\"")).collect(Collectors.toList());
            lines.add(Map.of("SalePageId", line.get("SalePageId").getAsLong(), "SaleProductId", line.get("SaleProductId").getAsLong(),
                    "SaleProductSKUId", line.get("SaleProductSkuId").getAsLong(), "IsPromotionReward", !rewards.isEmpty(),
                    "IsAppOnlyPromotion", rewards.stream().anyMatch(p -> Boolean.TRUE.equals(p.get("appOnly")))));
        }
        return ok(Map.of("PromotionList", promotions, "SalePageList", lines));
    }

    private static Map<String, Object> buyExtra(BackendServer s, BackendServer.Req r, String kind) {
        return ok(Map.of("salePageList", s.rows("buyExtras", r.with("kind", kind), "shopId", "kind").stream()
                .map(b -> b.get("salePage")).collect(Collectors.toList())));
    }
}
