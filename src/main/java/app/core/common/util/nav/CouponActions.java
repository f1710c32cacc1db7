package app.core.common.util.nav;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.IdRes;
import app.core.activity.ActivityRoute;
import app.core.framework.layout.target.TargetType;
import app.core.framework.navigation.action.ActionHandler;
import app.core.framework.route.actions.FragmentAction;
import app.core.page.ArgumentsFragment;
import app.core.promotion.PromotionFragment;
import app.core.member.vip.loyalty.LoyaltyPointFragment;
import app.core.web.PaymentRedirectFragment;
import app.coupon.ui.detail.CouponDetailFragment;
import app.shop.module.cart.ui.ShoppingCartActivity;
import promotion.sale.page.PromotionSalePageFragment;

/**
 * Navigation of the app: a page in the content frame (on the back stack for the pages a link or
 * push opens), the coupon, e-coupon, content, promotion and cart pages, and the login page.
 */
public final class CouponActions {

    /** The application context, set at start-up. */
    public static Context context;
    /** The coupon area: its tabs of coupon lists, the one of the "des" argument first ("gift", "store"; else e-coupons). */
    static final String COUPON_LIST = "app.coupon.list.CouponIntroFragment";
    /**
     * The history of used coupons, loaded by class name through fragmentPage.
     */
    static final String COUPON_HISTORY = "app.coupon.history.CouponHistoryFragment";

    /** The action the login page is registered under. */
    public static final String ACTION_LOGIN = "com.torlanix.action.LOGIN";
    /**
     * Extra holding the page to open after login; it may be empty.
     */
    public static final String EXTRA_NEXT_PAGE = "com.torlanix.extra.login.next";
    /** The action the retail-store pages after the entry screen are registered under, with the steps and finish action. */
    public static final String ACTION_RETAIL_STORE = "com.torlanix.action.RETAIL_STORE";
    /**
     * The steps in order, as an ArrayList of StackAction type names.
     */
    public static final String EXTRA_STACK_TYPES = "com.torlanix.extra.retailstore.stackTypes";
    /**
     * Says how the retail-store pages end.
     */
    public static final String EXTRA_FINISH_ACTION = "com.torlanix.extra.retailstore.finishAction";

    private CouponActions() {
    }

    /** Shows the target page in the content frame. */
    public static FragmentSwitcher route(Fragment target) {
        FragmentSwitcher switcher = new FragmentSwitcher();
        switcher.fragment = target;
        switcher.containerId = IdRes.content_frame;
        return switcher;
    }

    /** Opens the login page, from a fragment when given, with the page to go to after login and extras. */
    public static void openLogin(Context context, Fragment from, String nextPage, Bundle extras) {
        // setPackage keeps this implicit intent inside this app's own activities.
        Intent intent = new Intent(ACTION_LOGIN).setPackage(context.getPackageName())
                .putExtra(EXTRA_NEXT_PAGE, nextPage);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Started through the fragment when one is given, otherwise through the context.
        if (from != null) {
            from.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the retail-store pages of the steps (StackAction types) for a result under the request
     * code; they end as the finish action says.
     */
    public static ActionHandler buildAction(List<String> types, int requestCode, String finishType) {
        // The intent is built only when the action runs, on that activity. types is copied, so
        // later changes to the list do not reach it.
        return activity -> activity.startActivityForResult(new Intent(ACTION_RETAIL_STORE).setPackage(activity.getPackageName())
                .putStringArrayListExtra(EXTRA_STACK_TYPES, new ArrayList<>(types))
                .putExtra(EXTRA_FINISH_ACTION, finishType), requestCode);
    }

    /** The fragment in the content frame, on the back stack. */
    public static FragmentAction addStack(Fragment fragment) {
        FragmentAction action = new FragmentAction();
        action.fragment = fragment;
        action.containerId = IdRes.content_frame;
        // AddStack keeps the previous page, so back returns to it.
        action.mode = FragmentAction.TransactionMode.AddStack;
        return action;
    }

    /** Arguments from key, value pairs. */
    public static Bundle args(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        // Expects an even count of alternating String keys and Serializable values. For example,
        // args("des", "gift") puts "gift" under "des".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putSerializable((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** A page that has no screen of its own yet: its name and arguments. */
    public static FragmentAction page(String name, Bundle args) {
        Fragment fragment = new ArgumentsFragment();
        // The name is written into the caller's bundle, so that bundle changes and must not be
        // null.
        args.putString(ArgumentsFragment.ARG_PAGE, name);
        fragment.setArguments(args);
        return addStack(fragment);
    }

    /**
     * The fragment class by name with its arguments. A screen that another part of the app brings
     * in, and that is not in the app yet, shows as a page of its name and arguments.
     */
    public static FragmentAction fragmentPage(String className, Bundle args) {
        // Null args become an empty bundle, so the fallback page still has somewhere to write its
        // name.
        Bundle bundle = args == null ? new Bundle() : args;
        try {
            // Needs an accessible no-argument constructor on the named class.
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            fragment.setArguments(bundle);
            return addStack(fragment);
        } catch (ReflectiveOperationException e) {
            // A class that is missing or cannot be built opens as a page of its name instead.
            return page(className, bundle);
        }
    }

    /** The coupon's detail page (a gift's picks its layout from the coupon). */
    public static FragmentAction couponDetail(long couponId, boolean isGift) {
        // No member instance, so 0. The source tells the detail page whether it came from a gift
        // link or elsewhere.
        return ecouponDetail(couponId, 0L, isGift ? "arg_from_gift_coupon_link" : "arg_from_other");
    }

    /** The coupon area on the coupon list of the type: "store" or "gift". */
    public static FragmentAction couponList(String type) {
        // The tab to open first goes under "des".
        return fragmentPage(COUPON_LIST, args("des", type));
    }

    /** The detail page of the coupon and the member's instance of it, laid out for where it was opened from. */
    public static FragmentAction ecouponDetail(long ecouponId, long memberCouponId, String source) {
        // Both ids are stored as Long values.
        return fragmentPage(CouponDetailFragment.class.getName(), args("ecouponId", ecouponId, "memberCouponId", memberCouponId, "source", source));
    }

    public static FragmentAction giftEcouponDetail(int ecouponId, long memberCouponId, String source) {
        return ecouponDetail(ecouponId, memberCouponId, source);
    }

    /** The member's coupons: the coupon area on its e-coupons. */
    public static FragmentAction myEcoupon() {
        // Same page as ecouponList.
        return couponList("ecoupon");
    }

    public static FragmentAction myEcouponList(String type) {
        return couponList(type);
    }

    public static FragmentAction ecouponList() {
        return couponList("ecoupon");
    }

    public static FragmentAction ecouponHistory() {
        // Null args become an empty bundle in fragmentPage.
        return fragmentPage(COUPON_HISTORY, null);
    }

    /** Opens a list row's e-coupon. */
    public static void navigateToCoupon(Context context, long couponId, Long instanceId, String from) {
        // A missing instance is passed as 0.
        open(context, ecouponDetail(couponId, instanceId == null ? 0L : instanceId, from));
    }

    /** Opens a gift coupon (a list row's, or one just claimed). */
    public static void navigateToCouponDetail(Context context, long couponId, long instanceId, String from) {
        // Goes through giftEcouponDetail to the same detail page a list row opens.
        open(context, giftEcouponDetail((int) couponId, instanceId, from));
    }

    public static void openCouponDetail(Context context, long couponId, long slaveId, String from) {
        navigateToCouponDetail(context, couponId, slaveId, from);
    }

    /** Opens a used coupon of the history (of the kind "coupon"), saying where from. */
    public static void openCoupon(Context context, long id, long slaveId, String source, String kind) {
        // Opens the same detail page as navigateToCoupon.
        open(context, ecouponDetail(id, slaveId, source));
    }

    public static void openImage(Context context, String url) {
        open(context, page("image", args(ArgumentsFragment.ARG_URL, url)));
    }

    /** A web page of the link. */
    public static void openUrl(Context context, String url) {
        open(context, page("web", args(ArgumentsFragment.ARG_URL, url)));
    }

    /** After an exchange: the member's gift coupons (the coupon area on its gift tab). */
    public static void navigateAfterExchange(Context context) {
        open(context, couponList("gift"));
    }

    /** The page that uses the member's coupon in a store, saying where from and of which kind. */
    public static void openOfflineUse(Context context, long couponId, long offlineUseId, String source, String kind) {
        open(context, page("offlineUse", args("couponId", couponId, "offlineUseId", offlineUseId, "source", source, "kind", kind)));
    }

    public static void openShoppingCart(Context context) {
        open(context, shoppingCart());
    }

    /** Runs the action on the activity of a view's or page's context. */
    private static void open(Context context, ActionHandler action) {
        // Unwraps context wrappers, such as a themed view context, until the activity is reached.
        // The context must lead to one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        action.handle((Activity) context);
    }

    public static FragmentAction pointExchangeCouponList() {
        // A fresh bundle, because page writes the name into it.
        return page("pointExchangeCouponList", new Bundle());
    }

    public static FragmentAction hotSaleRanking() {
        return page("hotSaleRanking", new Bundle());
    }

    public static FragmentAction infoModuleList(TargetType type, String title) {
        // The target type goes in by its enum name.
        return page("infoModuleList", args("type", type.name(), "title", title));
    }

    public static FragmentAction infoModulePage(String module, int id, String title) {
        return page("infoModule", args("module", module, "id", id, "title", title));
    }

    public static FragmentAction infoModuleHome() {
        return page("infoModuleHome", new Bundle());
    }

    /** The promotion page of the promotion. */
    public static FragmentAction promotionDetail(int promotionId, boolean fromCart) {
        // Same page as promotionEngineDetail.
        return promotionPage(promotionId, fromCart);
    }

    public static FragmentAction promotionList() {
        return addStack(new PromotionFragment());
    }

    public static FragmentAction promotionEngineDetail(int promotionId, boolean fromCart) {
        return promotionPage(promotionId, fromCart);
    }

    private static FragmentAction promotionPage(int promotionId, boolean fromCart) {
        Fragment fragment = new PromotionSalePageFragment();
        fragment.setArguments(args("promotionId", promotionId, "fromCart", fromCart));
        return addStack(fragment);
    }

    public static FragmentAction loyaltyPoint() {
        return fragmentPage(LoyaltyPointFragment.class.getName(), null);
    }

    /** The page a custom page code is mapped to (a fragment class name). */
    public static FragmentAction mappedCustomPage(String mapping) {
        return fragmentPage(mapping, null);
    }

    /** A web page with its title, opened from a push. */
    public static FragmentAction navigate(Activity activity, Fragment from, Bundle extras, String title, String url) {
        // Opens as a web page by name, with only the title and the url as arguments.
        return page("navigate", args("title", title, ArgumentsFragment.ARG_URL, url));
    }

    public static FragmentAction paymentRedirect(String data) {
        // The data goes under the payment redirect's own key.
        return fragmentPage(PaymentRedirectFragment.class.getName(), args("com.torlanix.thirdpartypaymentredirect.data", data));
    }

    /** Opens the page the app registers for the scheme link, with extras. */
    public static ActionHandler schemeRoute(Fragment from, String scheme, Bundle extras) {
        // Limited to this package, so only this app's handler for the scheme opens the link.
        return activity -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                .setPackage(activity.getPackageName()).putExtras(extras));
    }

    /** The cart: its activity, which shows the cart page. */
    public static ActionHandler shoppingCart() {
        // No extras, so this opens the plain cart.
        return sendToCart(null);
    }

    /** The cart with the items of a send-to-cart code (extra sendToCartCode). */
    public static ActionHandler sendToCart(Bundle extras) {
        ActivityRoute route = new ActivityRoute();
        route.activityClass = ShoppingCartActivity.class;
        // Null leaves the intent without extras.
        route.extras = extras;
        return route;
    }
}
