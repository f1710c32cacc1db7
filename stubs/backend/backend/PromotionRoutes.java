/*
 * Backend replacement (test scope): the promotion page's promotions (promotion engine) from the
 * "enginePromotionDetails" and "enginePromotionSalePages" tables: the detail, its sale page lists by
 * group and offset, the member-tier check and the member's basket (the promotion's lines of "cart").
 */
package backend;

import static backend.BackendServer.code;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Cart.num;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The promotion-engine routes; a detail row with a "returnCode" answers that code and its "message". */
final class PromotionRoutes {

    private PromotionRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void add(BackendServer s) {
        s.on("GET", "/webapi/PromotionEngine/GetDetail/{shopId}/{promotionId}/{supportVersion}", r -> {
            Map<String, Object> row = BackendServer.first(s.rows("enginePromotionDetails", r, "shopId", "promotionId"));
            Map<String, Object> data = (Map<String, Object>) row.get("Data");
            return data != null && data.containsKey("returnCode") ? code(str(data.get("returnCode")), str(data.get("message"))) : row;
        });
        s.on("GET", "/webapi/PromotionEngine/GetSalePageList/{shopId}/{promotionId}", r -> ok(Map.of("salePageList", page(salePages(s, r), r))));
        s.on("GET", "/webapi/PromotionEngine/IsMatchedUserScopes", r -> {
            List<Object> tiers = s.rows("enginePromotionDetails", r, "shopId", "promotionId").stream()
                    .flatMap(d -> ((List<Map<String, Object>>) d.getOrDefault("promotionEngineMemberTierList", List.of())).stream())
                    .map(t -> t.get("MemberLevelName")).collect(Collectors.toList());
            return ok(tiers.isEmpty() || s.rows("vipMembers", r, "shopId").stream().anyMatch(m -> tiers.contains(m.get("MemberCardLevel"))));
        });
        s.on("GET", "/webapi/PromotionEngine/GetBasket", r -> ok(basket(s, r)));
        s.on("POST", "/webapi/PromotionEngine/AddToBasket", r -> {
            Map<String, Object> salePage = s.rows("enginePromotionSalePages", r, "shopId", "promotionId", "salePageId").get(0);
            List<Map<String, Object>> lines = s.rows("cart", r, "shopId", "salePageId");
            if (lines.isEmpty()) {
                Map<String, Object> line = new LinkedHashMap<>(Map.of("shopId", num(r.p.get("shopId")), "salePageId", salePage.get("salePageId"),
                        "saleProductId", salePage.get("salePageId"), "saleProductSKUId", salePage.get("saleProductSKUId"), "qty", 1.0,
                        "title", salePage.get("title"), "price", salePage.get("price"), "tagIds", List.of(salePage.get("tagId"))));
                s.tables.get("cart").add(line);
            } else {
                lines.get(0).put("qty", num(lines.get(0).get("qty")) + 1);
            }
            return ok(basket(s, r));
        });
    }

    /** The promotion's sale pages of the group's tag (the default group: all of them) and of the category (0: all). */
    private static List<Map<String, Object>> salePages(BackendServer s, BackendServer.Req r) {
        String tag = str(r.p.get("tagIds"));
        return s.rows("enginePromotionSalePages", r, "shopId", "promotionId", "categoryId").stream()
                .filter(p -> "defaultGroup".equals(tag) || tag.equals(p.get("tagId"))).collect(Collectors.toList());
    }

    /** The ids of the promotion's sale pages in the member's cart. */
    private static List<Integer> basket(BackendServer s, BackendServer.Req r) {
        List<String> ids = s.rows("enginePromotionSalePages", r, "shopId", "promotionId").stream().map(p -> str(p.get("salePageId"))).collect(Collectors.toList());
        return s.rows("cart", r, "shopId").stream().filter(l -> ids.contains(str(l.get("salePageId"))))
                .map(l -> (int) num(l.get("salePageId"))).distinct().collect(Collectors.toList());
    }
}
