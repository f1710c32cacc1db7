/*
 * Backend replacement (test scope): the route table of the in-process stand-in for the shop's servers.
 */
package backend;

import static backend.BackendServer.code;
import static backend.BackendServer.first;
import static backend.BackendServer.nearest;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The route table of {@link BackendServer}: one line per endpoint of the app's Retrofit services.
 * To serve a new endpoint, add its line (and its table to data.json).
 */
final class Routes {

    private Routes() {
    }

    static void add(BackendServer s) {
        // catalogue and promotions (CdnService)
        s.on("GET", "/webapi/LayoutTemplateData/GetLayoutTemplateData/{shopId}/{adCode}", r -> s.rows("layouts", r, "shopId", "adCode"));
        s.on("GET", "/WebAPI/PromotionV2/GetSalePageList/{shopId}/{promotionId}", r -> ok(page(s.rows("promotionSalePages", r, "shopId", "promotionId", "categoryId"), r)));
        s.on("GET", "/webapi/SalePage/GetOfficialRecommendSalePageList/{shopId}", r -> ok(page(recommended(s, r), r)));
        s.on("GET", "/webapi/SalePageV2/GetSalePageV2Info/{shopId}/{salePageId}/{supportVersion}", r -> first(s.rows("salePages", r, "shopId", "salePageId")));
        s.on("GET", "/WebAPI/PromotionV2/GetList/{shopId}/{supportVersion}", r -> ok(page(s.rows("promotions", r, "shopId", "typeDef", "crmShopMemberCardId"), r)));
        s.on("GET", "/webapi/Shop/GetVipMemberDisplaySettings/{shopId}", r -> first(s.rows("vipDisplaySettings", r, "shopId")));
        s.on("GET", "/webapi/Shop/GetShopCategoryListV2/{shopId}", r -> ok(s.rows("categories", r, "shopId")));
        s.on("GET", "/webapi/LocationV2/GetCityAreaList", r -> ok(s.rows("areas", r, "shopId")));
        s.on("GET", "/webapi/LocationV2/GetLocationListByArea", r -> ok(page(s.rows("locations", r, "shopId", "areaId"), r)));
        s.on("GET", "/webapi/LocationV2/GetLocationList", r -> ok(nearest(s.rows("locations", r, "shopId"), r.p.get("lat"), r.p.get("lon"))));
        s.on("GET", "/webapi/LocationV2/QueryLocationList", r -> ok(page(s.rows("locations", r, "shopId").stream()
                .filter(l -> str(l.get("Name")).contains(str(r.p.get("searchKey")))).collect(Collectors.toList()), r)));
        // member and VIP (WebApiService)
        s.on("GET", "/webapi/VIPMember/GetBirthdayPresentStatus", r -> first(s.rows("presents", r.with("type", "Birthday"), "shopId", "memberId", "type")));
        s.on("GET", "/webapi/VIPMember/GetOpenCardPresentStatus", r -> first(s.rows("presents", r.with("type", "OpenCard"), "shopId", "memberId", "type")));
        s.on("GET", "/webapi/VIPMember/GetNonVIPOpenCardPresentStatus", r -> first(s.rows("presents", r.with("type", "NonVIPOpenCard"), "shopId", "memberId", "type")));
        s.on("GET", "/webapi/VIPMember/GetTotalBalancePoint", r -> first(s.rows("vipMembers", r, "shopId")));
        s.on("GET", "/webapi/VIPMember/GetVIPMemberItem", r -> first(s.rows("vipMembers", r, "shopId", "memberId")));
        s.on("GET", "/webapi/VIPMember/GetVipInfo", r -> first(s.rows("vipMembers", r, "shopId")));
        s.on("POST", "/webapi/AppReferee/InsertAppReferee", r -> s.insert("referees", r, "shopId", "memberId"));
        s.on("GET", "/webapi/AppReferee/InsertAppReferee", r -> s.insert("referees", r, "shopId", "guid"));
        // cart and sale pages (WebApiService, WebApiServiceKt)
        s.on("POST", "/webapi/TraceSalePage/InsertItem", r -> s.insert("traces", r, "shopId", "salePageId"));
        s.on("POST", "/webapi/TraceSalePage/DeleteItem", r -> s.delete("traces", r, "shopId", "salePageId"));
        s.on("POST", "/webapi/SalePage/GetSellingQtyListNew", r -> {
            List<String> ids = Arrays.asList(r.body.getAsJsonObject().get("SkuIds").getAsString().split(","));
            return s.tables.get("skus").stream().filter(k -> ids.contains(str(k.get("SaleProductSKUId")))).collect(Collectors.toList());
        });
        s.on("GET", "/webapi/ShoppingCartV4/GetCount", r -> ok(s.rows("cart", r, "shopId").stream().filter(Cart::buyable).mapToInt(i -> Integer.parseInt(str(i.get("qty")))).sum()));
        Cart.add(s);
        PromotionRoutes.add(s);
        s.on("GET", "/webapi/ShoppingCartV4/GetShoppingCartPreviewTypeMapping", r -> ok(s.rows("cart", r, "shopId")));
        s.on("POST", "/webapi/ShoppingCartV4/RemoveItem", r -> {
            for (Map<String, Object> item : s.rows("cart", r, "shopId", "saleProductSKUId")) {
                int left = Integer.parseInt(str(item.get("qty"))) - r.num("qty", 0);
                item.put("qty", left);
                if (left <= 0) {
                    s.tables.get("cart").remove(item);
                }
            }
            return ok(s.rows("cart", r, "shopId"));
        });
        s.on("GET", "/webapi/Promotion/GetDetailList/{promotionId}", r -> first(s.rows("promotions", r, "promotionId")));
        s.on("POST", "/webapi/SalePage/GetSalePageRealTimeData/{salePageId}", r -> first(s.rows("salePages", r, "salePageId")));
        // the member's active delivery orders: their count, the first one displayed, the shop's polling setting
        s.on("GET", "/webapi/MemberTelriNex/GetActiveOrders", r -> {
            List<Map<String, Object>> orders = s.rows("orders", r, "shopId");
            Map<String, Object> data = new java.util.HashMap<>();
            data.put("activeOrdersCount", orders.size());
            data.put("displayedOrder", orders.isEmpty() ? null : orders.get(0));
            data.put("polling", s.rows("orderPolling", r, "shopId").stream().findFirst().orElse(null));
            return ok(data);
        });
        s.on("POST", "/webapi/LocationV2/GetNearbyLocations", r -> ok(page(nearest(s.rows("locations", r, "shopId"), r.p.get("Latitude"), r.p.get("Longitude")), r.with("maxCount", r.p.get("TakeCount")))));
        s.on("POST", "/webapi/LocationV2/ArrangeAvailableLocation", r -> ok(s.rows("locations", r, "shopId").stream()
                .filter(l -> r.p.get("Address") == null || str(l.get("Address")).contains(str(r.p.get("Address")))).collect(Collectors.toList())));
        // push
        s.on("POST", "/webapi/Notify/UpdateToken", r -> {
            s.delete("pushTokens", r, "guid");
            return s.insert("pushTokens", r, "guid");
        });
        s.on("POST", "/webapi/Notify/SetAPPPushProfileDataV2", r -> {
            for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("appPushProfileDataEntites")) {
                BackendServer.Req profile = new BackendServer.Req(BackendServer.GSON.fromJson(e, Map.class));
                s.delete("pushProfiles", profile, "type");
                s.insert("pushProfiles", profile, "type");
            }
            return ok(s.tables.get("pushProfiles"));
        });
        // e-coupon: a coupon detail page's coupon, else available when the time stamp lies within the coupon's dates
        s.on("GET", "/webapi/ECoupon/GetECouponDetail/{id}", r -> {
            if (GiftCoupons.coupon(s, r.p.get("id")) != null) {
                return GiftCoupons.detail(s, r);
            }
            Map<String, Object> answer = first(s.rows("ecoupons", r, "id"));
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) answer.get("Data");
            if (c != null) {
                long t = r.num("timeStamp", 0);
                c.put("IsAvailable", (Double) c.get("StartTime") <= t && t <= (Double) c.get("EndTime"));
            }
            return answer;
        });
        // login (AuthV3)
        LoginRoutes.add(s);
        // the member's coupons (keyed by shop): by type, claimed by code, the used ones
        s.on("GET", "/webapi/ECoupon/GetMemberECouponList", r -> ok(s.rows("memberCoupons", r, "shopId", "type")));
        s.on("POST", "/webapi/ECoupon/SetMemberECouponByCodeWithType", r -> claim(s, r));
        s.on("GET", "/webapi/ECoupon/GetMemberECouponHistory", r -> ok(s.rows("couponHistory", r, "shopId")));
        // the coupon detail pages' coupons: collecting a gift, exchanging points for a coupon
        GiftCoupons.add(s);
        // sale page list (GraphQL shopCategory): a category's promotions and a page of its sale pages (its own and its children's), in the asked order
        s.queries.put("shopCategory", env -> env.containsArgument("nununiInput") ? feedCategory(s, env.getArguments()) : shopCategory(s, env.getArguments()));
        // product page feed (GraphQL nununiInfo): a sale page's tags and its related sale pages, in the listed order
        s.queries.put("nununiInfo", env -> nununiInfo(s, env.getArguments()));
        // main screen: the device's push profiles (as the SET above stored them) and a shop's static setting
        s.on("GET", "/webapi/Notify/GetAllAPPPushProfileDataFromReplica", r -> ok(Collections.singletonMap("APPPushProfileList", s.tables.get("pushProfiles"))));
        s.on("GET", "/WebAPI/ShopStaticSetting/GetShopStaticSettingByGroupNameKey", r -> first(s.rows("shopStaticSettings", r, "shopId", "groupName", "key")));
        // the shop's channels (the tabs of its main page); an icon path is an image of this server (stubs/backend/images)
        s.on("GET", "/webapi/Shop/GetChannelPageList/{shopId}", r -> ok(s.rows("channels", r, "shopId").stream().map(c -> {
            Map<String, Object> channel = new java.util.LinkedHashMap<>(c);
            channel.computeIfPresent("IconUrl", (k, path) -> s.url + path);
            return channel;
        }).collect(Collectors.toList())));
        s.on("GET", "/images/{name}", r -> {
            try (java.io.InputStream in = Routes.class.getResourceAsStream("/images/" + r.p.get("name"))) {
                return in == null ? null : in.readAllBytes();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }

    /** The shopCategory answer: promotions of categoryId; sale pages of shopCategoryId, ordered by orderType, page pageNo of pageSize. */
    private static Map<String, Object> shopCategory(BackendServer s, Map<String, Object> a) {
        String id = str(a.getOrDefault("shopCategoryId", a.get("categoryId")));
        List<String> ids = s.tables.get("shopCategories").stream().filter(c -> id.equals(str(c.get("id"))) || id.equals(str(c.get("parentId"))))
                .map(c -> str(c.get("id"))).collect(Collectors.toList());
        Map<String, Comparator<Map<String, Object>>> orders = Map.of("PriceHigh", Comparator.comparing(p -> -(Double) p.get("price")),
                "PriceLow", Comparator.comparing(p -> (Double) p.get("price")), "Sales", Comparator.comparing(p -> -(Double) p.get("sales")),
                "Newest", Comparator.comparing(p -> -(Double) p.get("salePageId")));
        List<Map<String, Object>> pages = s.tables.get("categorySalePages").stream()
                .filter(p -> str(p.get("shopId")).equals(str(a.get("shopId"))) && ids.contains(str(p.get("categoryId"))))
                .sorted(orders.getOrDefault(String.valueOf(a.get("orderType")), (x, y) -> 0)).collect(Collectors.toList());
        int size = a.get("pageSize") == null ? pages.size() : (Integer) a.get("pageSize");
        int from = Math.min(pages.size(), ((a.get("pageNo") == null ? 1 : (Integer) a.get("pageNo")) - 1) * size);
        return Map.of("promotionList", s.tables.get("categoryPromotions").stream().filter(p -> id.equals(str(p.get("categoryId")))).collect(Collectors.toList()),
                "salePageList", Map.of("totalSize", pages.size(), "salePageList", pages.subList(from, Math.min(pages.size(), from + size))),
                "productCardAttribute", Map.of("isFavButtonVisible", true, "isShoppingCartButtonVisible", true, "imgRatio", "1:1"));
    }

    /** The feed row (table nununi) of the shop's sale page that the request's nununiInput names, or null. */
    private static Map<String, Object> feedRow(BackendServer s, Map<String, Object> a) {
        Object salePageId = ((Map<?, ?>) a.get("nununiInput")).get("salePageId");
        List<Map<String, Object>> rows = s.rows("nununi", new BackendServer.Req(new HashMap<>(Map.of("shopId", a.get("shopId"), "salePageId", salePageId))), "shopId", "salePageId");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The tags and related products of a sale page: the listed sale pages of categorySalePages, with their total. */
    private static Map<String, Object> nununiInfo(BackendServer s, Map<String, Object> a) {
        Map<String, Object> row = feedRow(s, a);
        if (row == null) {
            return null;
        }
        List<Map<String, Object>> products = ((List<?>) row.get("related")).stream().map(BackendServer::str)
                .flatMap(id -> s.tables.get("categorySalePages").stream().filter(p -> id.equals(str(p.get("salePageId"))))).collect(Collectors.toList());
        return Map.of("tags", row.get("tags"), "productInfo", Map.of("paging", Map.of("totalCount", products.size()), "productList", products));
    }

    /** The category of the sale page that nununiInput names: its id and product card attributes; null for a sale page with no feed row. */
    private static Map<String, Object> feedCategory(BackendServer s, Map<String, Object> a) {
        Map<String, Object> row = feedRow(s, a);
        if (row == null) {
            return null;
        }
        Map<String, Object> category = new HashMap<>(shopCategory(s, Map.of("shopId", a.get("shopId"), "categoryId", row.get("categoryId"))));
        category.put("id", row.get("categoryId"));
        return category;
    }

    /**
     * Claims a code for the shop's member: an unknown code and the code of a coupon the member holds
     * are refused with their message; else the code's coupon joins the member's coupons as a new
     * instance, and the answer names it with its type.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> claim(BackendServer s, BackendServer.Req r) {
        List<Map<String, Object>> codes = s.rows("couponCodes", r, "shopId", "code");
        if (codes.isEmpty()) {
            return code("API3301", "There is no coupon with this code");
        }
        Map<String, Object> coupon = new java.util.LinkedHashMap<>((Map<String, Object>) codes.get(0).get("coupon"));
        List<Map<String, Object>> held = s.tables.get("memberCoupons");
        if (s.rows("memberCoupons", r, "shopId").stream().anyMatch(c -> str(c.get("couponId")).equals(str(coupon.get("couponId"))))) {
            return code("API3302", "You already have this coupon");
        }
        long instance = held.stream().mapToLong(c -> Long.parseLong(str(c.get("instanceId")))).max().orElse(0) + 1;
        coupon.put("shopId", r.p.get("shopId"));
        coupon.put("instanceId", instance);
        held.add(coupon);
        return ok(Map.of("Message", "You got " + coupon.get("title"), "MemberCouponSetupItem", Map.of("ECouponType", coupon.get("type"),
                "ECouponId", coupon.get("couponId"), "ECouponSlaveId", instance, "UsingStartDateTime", coupon.get("usingStartDateTime"))));
    }

    /** Recommended sale pages of the shop in the asked categories, ordered by the asked field. */
    private static List<Map<String, Object>> recommended(BackendServer s, BackendServer.Req r) {
        List<String> cids = r.p.entrySet().stream().filter(e -> e.getKey().startsWith("cidList[")).map(e -> str(e.getValue())).collect(Collectors.toList());
        String order = str(r.p.get("orderBy"));
        return s.rows("recommended", r, "shopId").stream()
                .filter(p -> cids.isEmpty() || cids.contains(str(p.get("categoryId"))))
                .sorted(Comparator.comparing(p -> p.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(order))
                        .map(e -> (Double) e.getValue()).findFirst().orElse(0.0))).collect(Collectors.toList());
    }
}
