/*
 * Launches MainActivity under Robolectric in one of three ways: with a push message extra, with a
 * VIEW intent carrying a link, or with a plain start followed by taps on home banners that
 * BackendServer serves. `shown` then reduces what opened to one string. That string is a started
 * activity's class or action and data, plus its extras and flags; or else the content frame's top
 * page and its arguments; or null when home stayed. Case tables of input and expected string go
 * through `check`. The file ends with direct calls to `DeepLinkResolver.extractIntGroup` and
 * `isValidId`. `AppConfig.instance` is shared across tests, so `setUp` sets its domain and URL
 * patterns and `tearDown` resets the fields the tests change.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlanix.MainActivity;
import com.torlanix.MainActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.IdRes;
import app.common.config.AppConfig;
import app.core.page.ArgumentsFragment;
import app.retrofit.ApiClientSetup;
import backend.BackendServer;

/**
 * DeepLinkResolver's jobs through MainActivity launched with a push, a tapped home banner or a
 * link, against the backend replacement; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkResolverTest {

    /**
     * `shown` appends flags as a decimal int, so this is MainActivity restarted with only
     * `FLAG_ACTIVITY_NEW_TASK`.
     */
    private static final String HOME = "com.torlanix.MainActivity flags " + Intent.FLAG_ACTIVITY_NEW_TASK;
    private String web;

    @Before
    public void setUp() throws Exception {
        AppConfig.instance.setApiHost(BackendServer.start());
        ApiClientSetup.init();
        // Read back after `setApiHost` so that `link` can turn a path such as "/coupon/detail/3"
        // into a full URL on the backend's host.
        web = AppConfig.instance.getApiHost();
        // The tests' only shop domain: the host rules below accept it and "m.shop.example", and
        // reject "badshop.example" and "shop.example.other".
        AppConfig.instance.secondaryDomain = "shop.example";
        // Starts with no configured patterns; `linkOpensThePageItNames` adds one through the
        // preferences.
        AppConfig.configuredUrlPatterns = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Resets the shared config's fields that tests change, so one test's settings do not reach
        // the next.
        AppConfig.instance.secondaryDomain = "";
        AppConfig.instance.alternateSalePageList = false;
    }

    private static Intent intent() {
        return new Intent().setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** MainActivity launched with the intent, its posted launch action run. */
    private static MainActivity launch(Intent intent) {
        // `setup()` drives create, start and resume; idling the main looper afterwards runs the
        // launch action MainActivity posts, so its result can be read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * What the activity shows: the activity it started (class or action and data, extras, flags),
     * else the page put on top of its content frame (page name or class, and arguments), or null when home stayed.
     */
    private static String shown(Activity activity) {
        // Robolectric returns each started intent once, so repeated calls to `shown` never report
        // the same start twice.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            // An explicit intent is named by its class; an implicit one by its action and data,
            // e.g. "android.intent.action.DIAL tel:0212345678".
            String name = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction() + " " + started.getData();
            // Flags are added only when nonzero, so an intent without flags reads as its name and
            // extras alone.
            return (ArgumentsFragment.describe(name, started.getExtras()) + (started.getFlags() != 0 ? " flags " + started.getFlags() : "")).replace('\n', ' ');
        }
        FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
        Fragment top = fm.findFragmentById(IdRes.content_frame);
        // An empty back stack means nothing was pushed over home, which `shown` reports as null.
        if (fm.getBackStackEntryCount() == 0) {
            return null;
        }
        // Copies the arguments, or uses an empty Bundle when there are none, so removing
        // `ARG_PAGE` does not alter the fragment.
        Bundle args = top.getArguments() == null ? new Bundle() : new Bundle(top.getArguments());
        // A placeholder page is named by `ARG_PAGE`; any other page by its class, e.g.
        // "PromotionFragment".
        String page = args.getString(ArgumentsFragment.ARG_PAGE, top.getClass().getSimpleName());
        args.remove(ArgumentsFragment.ARG_PAGE);
        return ArgumentsFragment.describe(page, args).replace('\n', ' ');
    }

    /** A category's sale page list as {@link #shown} describes it. */
    private static String list(int id, String type, String mode, String order) {
        String k = " com.torlanix.salepagelist.";
        // E.g. `list(7, "Shop", "GRID", "S")` gives "SalePageListFragment" followed by CategoryId
        // 7, CategoryType Shop, ListMode GRID and OrderBy S, each key prefixed with
        // "com.torlanix.salepagelist.".
        return "SalePageListFragment" + k + "CategoryId: " + id + k + "CategoryType: " + type + k + "ListMode: " + mode + k + "OrderBy: " + order;
    }

    private static void check(String[][] cases, java.util.function.Function<String, String> show) {
        for (String[] c : cases) {
            // The input doubles as the assertion message, so a failing row names itself.
            assertEquals(c[0], c[1], show.apply(c[0]));
        }
    }

    private String push(String json) {
        // The caller's string is spliced into the JSON: a type such as
        // `SalePage","CustomField1":"5` closes TargetType and adds a field, giving
        // {"TargetType":"SalePage","CustomField1":"5"}.
        return shown(launch(intent().putExtra("com.torlanix.gcm.notify.message", json)));
    }

    private String link(String url) {
        // Paths starting with "/" are put on the backend host; full URLs and "tel:" links are used
        // as given.
        return shown(launch(intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url.startsWith("/") ? web + url : url))));
    }

    @Test
    public void pushOpensThePageOfItsTargetType() {
        check(new String[][]{
                {"SalePage\",\"CustomField1\":\"5", "salePage salePageId: 5"},
                {"SalePage\",\"CustomField1\":\"Ab-C1", "salePage code: Ab-C1"},
                {"ShopCategory\",\"CustomField1\":\"7", list(7, "Shop", "null", "null")},
                {"Coupon\",\"CustomField1\":\"12", "CouponDetailFragment ecouponId: 12 memberCouponId: 0 source: arg_from_other"},
                {"Coupon", null},
                {"CouponList", "CouponIntroFragment des: store"},
                {"GiftCouponList", "CouponIntroFragment des: gift"},
                {"Url\",\"CustomField1\":\"https://elsewhere.example/a", "ExternalWebFragment com.torlanix.extra.url: https://elsewhere.example/a"},
                {"TradesOrderList", "TradesOrderListFragment"},
                {"Home", "com.torlanix.MainActivity flags " + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)},
                {"OpenApp", null},
                {"NoSuchType", null},
        }, type -> push("{\"TargetType\":\"" + type + "\"}"));
    }

    private static Map<String, Object> banner(String title, String type, String id, String property, String link) {
        // `Map.of` rejects nulls and has no set order, so its entries are copied into
        // `LinkedHashMap`s. "Link" is added only when given, so a null link leaves the key out
        // rather than storing null.
        Map<String, Object> target = new LinkedHashMap<>(Map.of("TargetType", type, "TargetId", id, "TargetProperty", property));
        Map<String, Object> row = new LinkedHashMap<>(Map.of("shopId", 1, "adCode", "MobileHome_A1", "Title", title, "TargetInfo", target));
        if (link != null) {
            row.put("Link", link);
        }
        return row;
    }

    @Test
    public void tappedHomeBannerOpensThePageOfItsTarget() throws Exception {
        // Each row is target type, target id, target property, link, and the expected `shown`
        // string. In these cases "00S0002" gives GRID with order S and "00H0001" gives LIST with
        // H, while "00X0002" opens nothing.
        String[][] cases = {
                {"SalePage", "5", "", null, "salePage salePageId: 5"},
                {"ShopCategory", "7", "00S0002", null, list(7, "Shop", "GRID", "S")},
                {"MallCategory", "9", "00H0001", null, list(9, "Mall", "LIST", "H")},
                {"ShopCategory", "7", "00X0002", null, null}, // no order letter X: nothing opens
                {"Home", "0", "", null, HOME},
                {"Link", "0", "", "/coupon/detail/3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"Link", "0", "", "http://shop.example/ref/2/salepage/3", HOME},
                {"Link", "0", "", "https://elsewhere.example/b", "ExternalWebFragment com.torlanix.extra.url: https://elsewhere.example/b"},
                {"Link", "0", "", null, "template index: 8"},
                {"ShopList", "1", "", null, "ShopListFragment com.torlanix.o2oshop.shoplist.ShopId: 1"},
                {"Coupon", "4", "", null, "CouponDetailFragment ecouponId: 4 memberCouponId: 0 source: arg_from_other"},
                {"Promotion", "30", "", null, "PromotionSalePageFragment fromCart: false promotionId: 30"},
                {"PromotionList", "0", "", null, "PromotionFragment"},
                {"NoSuchType", "0", "", null, null},
        };
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < cases.length; i++) {
            // One layout row per case, titled "banner i", so the i-th view on home belongs to case
            // i.
            rows.add(banner("banner " + i, cases[i][0], cases[i][1], cases[i][2], cases[i][3]));
        }
        BackendServer.current.tables.put("layouts", rows);
        BackendServer.current.tables.get("channels").clear(); // the home page as the main page
        MainActivity activity = launch(intent());
        MainActivityLauncher.settle();
        // The home fragment's root view; its children from index 1 on are taken as the banner
        // entries, skipping the first child.
        ViewGroup home = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame).getView();
        List<View> entries = new ArrayList<>();
        for (int i = 1; i < home.getChildCount(); i++) {
            entries.add(home.getChildAt(i));
        }
        // Fails early if home did not draw exactly one view per banner row.
        assertEquals(cases.length, entries.size());
        for (int i = 0; i < cases.length; i++) {
            entries.get(i).performClick();
            // Idling runs what the click posted before `shown` reads it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(((TextView) entries.get(i)).getText() + " " + cases[i][0], cases[i][4], shown(activity));
            // Pops the opened page so the next tap starts from home; started intents were already
            // consumed by `shown`.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        // Set after the loop, so only the ShopCategory banner at index 1 is tapped again, now
        // opening the alternate list page; `tearDown` resets the flag.
        AppConfig.instance.alternateSalePageList = true; // the PX sale page list
        entries.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PxSalePageListMainFragment", activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame).getClass().getSimpleName());
    }

    @Test
    public void linkOpensThePageItNames() {
        AppConfig.instance.getPreferences().setUrlPatterns("[\".*/checkout/return\"]");
        String ecoupon = "CouponDetailFragment ecouponId: 9 memberCouponId: 0 source: ";
        // Path segments are matched without regard to case. "mode=2&o=Newest" gives GRID and order
        // N. `redirectActivity=1` changes the coupon's source to `arg_from_promotion`. The search
        // keyword is decoded from "Straw+Hat" and lowercased to "straw hat".
        check(new String[][]{
                {"tel:0212345678", "android.intent.action.DIAL tel:0212345678"},
                {"/checkout/return?o=1", "cart com.torlanix.extra.url: " + web + "/checkout/return?o=1"},
                {"https://elsewhere.example/salepage/index/5", null},
                {"/ref/1/salepage/12", "salePage salePageId: 12"},
                {"/ref/1/page/SummerFun", "customPage code: SummerFun"},
                {"/ref/1/coupon/4", "CouponDetailFragment ecouponId: 4 memberCouponId: 0 source: arg_from_other"},
                {"/ref/1/hotsaledaily", "hotSaleRanking"},
                {"/ref/1/somewhere", HOME},
                {"/ref/2/hotsaledaily", null},
                {"/salepage/index/5", "salePage salePageId: 5"},
                {"/salepage/index/AbC9x", "salePage code: AbC9x"},
                {"/salepagecategory/7?mode=2&o=Newest", list(7, "Shop", "GRID", "N") + " com.torlanix.salepagelist.ServiceType: Unknown"},
                {"/coupon/detail/3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"/coupon/list", "CouponIntroFragment des: store"},
                {"/ecoupon/detail/9", ecoupon + "arg_from_other"},
                {"/ecoupon/detail/9?redirectActivity=1", ecoupon + "arg_from_promotion"},
                {"/ecoupon/list", "CouponIntroFragment des: ecoupon"},
                {"/search?q=Straw+Hat", "search categoryId: -1 keyword: straw hat listMode: DEFAULT order: null shopId: 1 type: Shop"},
                {"/promotion/detail/30", "PromotionSalePageFragment fromCart: false promotionId: 30"},
                {"/storelist/1", "ShopListFragment com.torlanix.o2oshop.shoplist.ShopId: 1"},
                {"/vipmember", "VipMemberFragment"},
                {"/vipmember/profile", "MemberProfileFragment"},
                {"/shoppingcart/index", "app.shop.module.cart.ui.ShoppingCartActivity"},
        }, this::link);
    }

    @Test
    public void rulesHostsDecodingAndNumberGroups() {
        check(new String[][]{
                {"https://shop.example/coupon/detail/3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"https://m.shop.example/coupon/detail/3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"https://badshop.example/coupon/detail/3", null},
                {"https://shop.example.other/coupon/detail/3", null},
                {"/Coupon/Detail/3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"/coupon%2Fdetail%2F3", "CouponDetailFragment ecouponId: 3 memberCouponId: 0 source: arg_from_other"},
                {"/myaccount/locationBooks", "locationBook"},
                {"/V2/Invoice/InvoiceDetail/7", "TrackingWebFragment com.torlanix.extra.url: " + web + "/V2/Invoice/InvoiceDetail/7"},
        }, this::link);

        // The first match in the path supplies the group: in "/v2/12/salepage/34", "/12/" matches
        // before "/34", giving 12.
        assertEquals(123, DeepLinkResolver.extractIntGroup("/(\\d+)/{0,1}", 1, "/salepage/index/123"));
        assertEquals(12, DeepLinkResolver.extractIntGroup("/(\\d+)/{0,1}", 1, "/v2/12/salepage/34"));
        // Group 2 of two consecutive number segments: "/12/345" gives 345.
        assertEquals(345, DeepLinkResolver.extractIntGroup("/(\\d+)/(\\d+)/{0,1}", 2, "/articledetail/12/345"));
        // With no digits to match, the result is −999, which `isValidId` rejects.
        assertEquals(-999, DeepLinkResolver.extractIntGroup("/(\\d+)/{0,1}", 1, "/salepage/index/"));
        assertFalse(DeepLinkResolver.isValidId(-999));
        // 99,999,999,999 exceeds the int maximum of 2,147,483,647, so parsing the group throws
        // `NumberFormatException` instead of returning −999.
        assertThrows(NumberFormatException.class, () -> DeepLinkResolver.extractIntGroup("/(\\d+)", 1, "/99999999999"));
    }
}
