/*
 * Builds the navigation steps that links, pushes and banners open. Each method packs its values
 * into a Bundle and returns a fragment action or an activity route, which the caller runs later by
 * handling it. Fragment pages reach CouponActions either by a page name with args or, through
 * fragmentClassRoute, by the fragment's class name. Only openSalePage handles its own step right
 * away.
 */
package app.core.util;

import android.os.Bundle;

import app.common.config.AppBehavior;
import app.core.activity.ActivityRoute;
import app.core.common.util.nav.CouponActions;
import app.core.framework.navigation.action.ActionHandler;
import app.core.framework.route.CategoryType;
import app.core.framework.route.actions.FragmentAction;
import app.core.inbox.InboxMessageType;
import app.core.member.MemberProfileFragment;
import app.core.member.vip.VipMemberFragment;
import app.core.o2o.shoplist.ShopListFragment;
import app.core.page.ArgumentsFragment;
import app.core.reward.RewardPointFragment;
import app.core.salepage.OrderByOption;
import app.core.salepage.SalePageListFragment;
import app.core.salepage.SearchOrderOption;
import app.core.web.ExternalWebFragment;
import app.core.web.FavoriteLocationFragment;
import app.core.web.QuestionInsertFragment;
import app.core.web.RegularOrderFragment;
import app.core.web.ShippingWebFragment;
import app.core.web.StoreShippingWebFragment;
import app.core.web.TradesOrderListFragment;
import app.core.webservice.WebServiceConfig;
import app.core.webservice.enums.ListMode;
import app.core.webservice.model.salepage.ServiceType;
import app.feed.SalePageFeedFragment;

import com.torlanix.activity.ActivityDetailActivity;

import static app.core.common.util.nav.CouponActions.args;
import static app.core.common.util.nav.CouponActions.page;

/**
 * The routes that links, pushes and banners open: each returns the step that opens its page.
 */
public final class ResultUtils {

    private ResultUtils() {
    }

    /** The constant with exactly that name, or null. */
    public static Enum<?> findEnum(String name, Enum<?>[] values) {
        // Linear scan comparing name() case-sensitively, and the first match wins. A null name
        // matches nothing. For example, findEnum("SalePage", NotifyTargetType.values()) returns
        // SalePage, but "salepage" returns null.
        for (Enum<?> value : values) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /** Whether the market is the one whose lists show no header row (Px). */
    public static boolean matches(AppBehavior behavior) {
        // True only for that one constant. Any other value, null included, gives false.
        return behavior == AppBehavior.Px;
    }

    /** The page of a coupon exchanged to be received in a store: its id and the coupon (JSON). */
    public static FragmentAction createRoute(String couponId, String couponJson) {
        return page("offlineExchange", args("couponId", couponId, "coupon", couponJson));
    }

    /** The main screen (the app's launcher activity). */
    public static ActionHandler home() {
        // A new ActivityRoute with no class or extras set here. activityDetail fills both on the
        // same type.
        return new ActivityRoute();
    }

    /** The page for the banner at the index when it has no link of its own. */
    public static ActionHandler templateFallback(int index) {
        return page("template", args("index", index));
    }

    public static FragmentAction salePageCategory(int categoryId, CategoryType type, ListMode listMode, OrderByOption orderBy) {
        // Unlike the page-name routes, this builds the fragment itself and pushes it with
        // addStack. Its arguments are the four keys set by SalePageListFragment.newInstance.
        return CouponActions.addStack(SalePageListFragment.newInstance(categoryId, type, listMode, orderBy));
    }

    public static FragmentAction salePageCategoryForService(int categoryId, CategoryType type, ListMode listMode, OrderByOption orderBy, ServiceType serviceType) {
        // Reuses salePageCategory, then writes the service type into the held fragment's existing
        // bundle. getArguments is not null because newInstance always sets it.
        FragmentAction action = salePageCategory(categoryId, type, listMode, orderBy);
        action.fragment.getArguments().putSerializable("com.torlanix.salepagelist.ServiceType", serviceType);
        return action;
    }

    /** Opens the sale page in the activity. */
    public static void openSalePage(android.app.Activity activity, int salePageId) {
        salePage(salePageId).handle(activity);
    }

    public static FragmentAction salePage(int salePageId) {
        // Routes by fragment class, but also sets ARG_PAGE to "salePage", the same name
        // salePageByCode uses as its page name.
        return fragmentClassRoute(SalePageFeedFragment.class, args("salePageId", salePageId, ArgumentsFragment.ARG_PAGE, "salePage"));
    }

    public static FragmentAction salePageByCode(String code) {
        return page("salePage", args("code", code));
    }

    public static FragmentAction search(String keyword, int categoryId, CategoryType type, ListMode listMode, SearchOrderOption order, int shopId) {
        // All six values go into one bundle. With SearchOrderOption.DEFAULT the order type sent is
        // empty.
        return page("search", args("keyword", keyword, "categoryId", categoryId, "type", type, "listMode", listMode, "order", order, "shopId", shopId));
    }

    public static FragmentAction inbox(InboxMessageType type) {
        return page("inbox", args("type", type));
    }

    public static FragmentAction webPage(String url) {
        // External pages open by fragment class with the URL under ARG_URL. Relay and event pages
        // pass the same key through a page name.
        return fragmentClassRoute(ExternalWebFragment.class, args(ArgumentsFragment.ARG_URL, url));
    }

    public static FragmentAction infoModuleDetail(String module, int id, String title) {
        return CouponActions.infoModulePage(module, id, title);
    }

    public static FragmentAction customPage(String code) {
        return page("customPage", args("code", code));
    }

    public static FragmentAction hiddenPage(String code) {
        return page("hiddenPage", args("code", code));
    }

    public static FragmentAction relayPage(String url) {
        return page("relayPage", args(ArgumentsFragment.ARG_URL, url));
    }

    public static FragmentAction eventPage(String url) {
        return page("eventPage", args(ArgumentsFragment.ARG_URL, url));
    }

    public static FragmentAction collectionList() {
        // Passes an empty Bundle, while the class routes below pass null when they have no
        // arguments.
        return page("collectionList", new Bundle());
    }

    public static FragmentAction collectionDetail(String collectionId, String title) {
        return page("collectionDetail", args("collectionId", collectionId, "title", title));
    }

    public static ActivityRoute activityDetail(int activityId) {
        // An activity route rather than a fragment step: the detail activity class, with the
        // activity id as its only extra.
        ActivityRoute route = new ActivityRoute();
        route.activityClass = ActivityDetailActivity.class;
        route.extras = args("activityId", activityId);
        return route;
    }

    public static FragmentAction telriNexList() {
        return fragmentClassRoute(TradesOrderListFragment.class, null);
    }

    public static FragmentAction rewardPoint(int tab, int activityId) {
        return fragmentClassRoute(RewardPointFragment.class, args("rewardpoint.activity.id", activityId, "tab", tab));
    }

    public static FragmentAction vipMember() {
        return fragmentClassRoute(VipMemberFragment.class, null);
    }

    public static FragmentAction regularOrder() {
        return fragmentClassRoute(RegularOrderFragment.class, null);
    }

    public static FragmentAction memberProfile() {
        return fragmentClassRoute(MemberProfileFragment.class, null);
    }

    public static FragmentAction questionInsert(Bundle args) {
        return fragmentClassRoute(QuestionInsertFragment.class, args);
    }

    public static FragmentAction locationList(int shopId) {
        return fragmentClassRoute(ShopListFragment.class, args("com.torlanix.o2oshop.shoplist.ShopId", shopId));
    }

    /** Shipping status from "type,code,shopId". */
    public static FragmentAction shippingPage(String fields) {
        // Splits the fields at commas and fills the URL's %s slots in order, so "A,B7,5" gives
        // ...type=A&code=B7&shopId=5. Fewer than three fields makes String.format throw, and extra
        // fields are ignored. Values are inserted exactly as given.
        return fragmentClassRoute(ShippingWebFragment.class, args(ArgumentsFragment.ARG_URL,
                String.format(WebServiceConfig.getShippingUrlFormat(), (Object[]) fields.split(","))));
    }

    /** Store pickup shipping status from "type,code,shopId,storeId,storeName". */
    public static FragmentAction storeShippingPage(String fields) {
        // Same scheme with five fields. A store name containing a comma splits into extra fields,
        // so storeName gets only its first part.
        return fragmentClassRoute(StoreShippingWebFragment.class, args(ArgumentsFragment.ARG_URL,
                String.format(WebServiceConfig.getStoreShippingUrlFormat(), (Object[]) fields.split(","))));
    }

    public static FragmentAction storeDetail(int storeId) {
        return page("storeDetail", args("storeId", storeId));
    }

    public static FragmentAction locationBook() {
        return page("locationBook", new Bundle());
    }

    public static FragmentAction favoriteLocation(Bundle args) {
        return fragmentClassRoute(FavoriteLocationFragment.class, args);
    }

    /**
     * Takes a class name string. fragmentClassRoute takes a Class and uses getName, so both reach
     * CouponActions.fragmentPage the same way.
     */
    public static FragmentAction fragmentRoute(String className, Bundle args) {
        return CouponActions.fragmentPage(className, args);
    }

    public static FragmentAction fragmentClassRoute(Class<?> fragmentClass, Bundle args) {
        return CouponActions.fragmentPage(fragmentClass.getName(), args);
    }
}
