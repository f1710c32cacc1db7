/*
 * Drives the coupon area end to end. setUp starts the backend replacement and the API client, and
 * each test opens MainActivity on a coupon link through open. Tests then read the tabbed area on
 * the content frame and each tab's CouponListFragment, found by the tag the pager's fragment
 * adapter gives it. Server data sits in BackendServer.current.tables, which tests edit in place
 * before a refresh or resume. Each tap is followed by idling the main looper or settle, so
 * navigation and responses finish before page, texts or Analytics.events are checked.
 */
package app.coupon.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.shop.module.coupon.ui.direct.card.DirectGiftCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.ExchangeCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.HistoryCouponViewHolder;
import com.shop.module.coupon.ui.exchange.list.item.ExchangeCouponItem;
import com.shop.module.coupon.ui.exchange.list.item.HistoryCouponItem;
import com.shop.module.coupon.ui.list.holder.CouponCardViewHolder;
import com.shop.module.coupon.ui.list.holder.EmptyViewHolder;
import com.shop.module.coupon.ui.list.holder.GiftCouponViewHolder;
import com.shop.module.coupon.ui.list.holder.HeaderViewHolder;
import com.shop.module.coupon.ui.list.holder.SeparatorViewHolder;
import com.shop.module.coupon.ui.list.item.CouponCardItem;
import com.shop.module.coupon.ui.list.item.CouponListItem;
import com.shop.module.coupon.ui.list.item.GiftCouponListItem;
import com.shop.module.coupon.ui.list.item.SeparatorItem;
import com.shop.module.coupon.ui.view.GiftCouponSimpleCardView;
import com.shop.module.coupon.ui.view.HistoryCouponCardView;
import com.torlanix.MainActivity;
import com.torlanix.MainActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import analytics.ecommerce.Analytics;
import app.AppEnvironment;
import app.IdRes;
import app.common.config.AppConfig;
import app.core.common.util.nav.CouponActions;
import app.core.page.ArgumentsFragment;
import app.coupon.R;
import app.coupon.keyin.CouponKeyinView;
import app.gift.coupon.card.GiftCouponCardView;
import app.retrofit.ApiClientSetup;
import app.ui.util.UiHelper;
import backend.BackendServer;

/**
 * The coupon area, its lists, rows and card taps and claiming a code, opened by
 * the coupon links from MainActivity against the backend replacement; then the row and spacing rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // all rows on screen
public class CouponListFragmentTest {

    /**
     * The preferences key under which a code a guest typed is kept while the guest logs in.
     */
    private static final String PENDING = "com.torlanix.module.coupon.pending_code_coupon_code";
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppConfig.instance.setApiHost(BackendServer.start());
        ApiClientSetup.init();
    }

    @After
    public void tearDown() {
        // One test turns the store tab off; putting it back here keeps later tests from opening
        // with only two tabs.
        AppConfig.INSTANCE.storeCouponEnabled = true;
    }

    /** MainActivity opened with the link (a path on the backend's host), its start-up dialogs closed. */
    private void open(String link) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.getApiHost() + link))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivityLauncher.settle();
        // Start-up dialogs are dismissed, so dialogTexts and clickDialog act on dialogs the coupon
        // pages show.
        MainActivityLauncher.showingDialogs().forEach(Dialog::dismiss);
    }

    private Fragment top() {
        return controller.get().getSupportFragmentManager().findFragmentById(IdRes.content_frame);
    }

    private CouponListFragment tab(int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so this finds the list at a tab position without going through the adapter.
        return (CouponListFragment) top().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.co_coupon_view_pager + ":" + position);
    }

    private static List<Integer> rows(CouponListFragment list) {
        // Rows are compared by view type, the number the adapter uses to pick each holder.
        return list.couponListView.adapter.couponItems.stream().map(CouponListItem::getViewType).collect(Collectors.toList());
    }

    private static RecyclerView.ViewHolder row(CouponListFragment list, int position) {
        // These are adapter positions, one past the item index, because the adapter puts a header
        // at position 0: row(list, 1) is couponItems[0].
        return list.couponListView.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The page on top (a placeholder's name, else its class): its name and arguments. */
    private String page() {
        // The arguments are copied, so removing ARG_PAGE leaves the fragment's own arguments as
        // they are.
        Bundle args = new Bundle(top().requireArguments());
        String name = args.getString(ArgumentsFragment.ARG_PAGE, top().getClass().getSimpleName());
        // ARG_PAGE is dropped, so describe lists only the real arguments after the name.
        args.remove(ArgumentsFragment.ARG_PAGE);
        // describe's line breaks become spaces, giving one-line strings such as
        // "CouponDetailFragment ecouponId: 71 memberCouponId: 0 source: arg_from_other".
        return ArgumentsFragment.describe(name, args).replace('\n', ' ');
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        MainActivityLauncher.collectTexts(view, texts);
        return texts;
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be a platform AlertDialog or an AppCompat one; both have getButton but no
        // shared type declares it, which is why there are two casts.
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling lets work the click posted, such as a fragment transaction, run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> lastEvent() {
        // The newest entry in Analytics.events; each event is a list of strings, with null for
        // unset fields.
        return Analytics.events.get(Analytics.events.size() - 1);
    }

    private static void logIn() {
        // Writing a login app version into the preferences is how these tests turn the guest into
        // a logged-in member.
        AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, "1.0.0").commit();
    }

    @Test
    public void areaOpensOnTheTabTheLinkNamesAndTracksTheShownTab() throws Exception {
        // The link's last segment picks the tab: giftecoupon opens tab 1 of the three.
        open("/ecoupon/list/giftecoupon");
        TabLayout tabs = top().requireView().findViewById(R.id.co_coupon_tab);
        ViewPager pager = top().requireView().findViewById(R.id.co_coupon_view_pager);
        assertEquals(Arrays.asList("E-coupons", "Gift coupons", "Store coupons"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertEquals(1, pager.getCurrentItem());
        // Opening on a tab logs that tab's list event; it is checked with contains because other
        // events can follow it.
        assertTrue(Analytics.events.contains(Arrays.asList("GiftECouponList", "GetCouponList", null)));

        pager.setCurrentItem(2);
        MainActivityLauncher.settle();
        // Switching to tab 2 logs that tab's event as the newest one.
        assertEquals(Arrays.asList("CouponList", "GetCouponList", null), lastEvent());
        // The store tab's fragment view is itself a ListView.
        ListView store = (ListView) top().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.co_coupon_view_pager + ":2").requireView();
        assertTrue(store.getAdapter().getItem(0).toString().startsWith("Harbour store: free drink\n"));
        // performItemClick with a null view still runs the item click listener for position 0,
        // with no row view needed.
        store.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CouponDetailFragment ecouponId: 71 memberCouponId: 0 source: arg_from_other", page());

        AppConfig.INSTANCE.storeCouponEnabled = false; // no store tab: "store" opens the first tab
        open("/coupon/list");
        tabs = top().requireView().findViewById(R.id.co_coupon_tab);
        // With the store tab off only two tabs remain, and the store link lands on tab 0.
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, ((ViewPager) top().requireView().findViewById(R.id.co_coupon_view_pager)).getCurrentItem());
    }

    @Test
    public void listShowsTheMembersCouponsOfItsTypeWithTheVipSettingsAndReloadsOnAPull() throws Exception {
        open("/ecoupon/list");
        CouponListFragment list = tab(0);
        assertEquals(Arrays.asList(1, 1, 0, 7), rows(list)); // usable, not usable yet, separator, expired
        // Adapter position 1 is the first coupon, since position 0 holds the list header.
        assertEquals(Arrays.asList("Online & in store", "100 off orders over 1,000"), texts(row(list, 1).itemView).subList(0, 2));
        assertEquals("Not usable yet", texts(row(list, 2).itemView).get(3));
        // The screen event for the list: a name, a title and three unset fields.
        assertEquals(Arrays.asList("screen", "E-coupon list", null, null, null), lastEvent());
        assertEquals(View.VISIBLE, list.vipInfoView.getVisibility()); // IsShowPointExchangeECoupon

        List<Map<String, Object>> coupons = BackendServer.current.tables.get("memberCoupons");
        // Values read from the JSON table are Doubles, so the cast and the unboxed == 503 compare
        // by number.
        coupons.removeIf(c -> (Double) c.get("couponId") == 503);
        // Refreshing is set first, so the test can show that the reload turns it off when it
        // finishes.
        list.swipeRefreshLayout.setRefreshing(true);
        list.onRefresh();
        MainActivityLauncher.settle();
        // With coupon 503 gone the expired row goes, and the separator goes with it, so the
        // separator appears only while rows follow it.
        assertEquals(Arrays.asList(1, 1), rows(list));
        assertFalse(list.swipeRefreshLayout.isRefreshing());

        // The VIP setting is turned off and the coupons emptied on the server; a pause and resume
        // reloads both.
        BackendServer.current.tables.get("vipDisplaySettings").get(0).put("IsShowPointExchangeECoupon", false);
        coupons.clear();
        controller.pause().resume();
        MainActivityLauncher.settle();
        assertEquals(View.GONE, list.vipInfoView.getVisibility());
        assertEquals(List.of(4), rows(list)); // the empty row
    }

    @Test
    public void rowsByViewTypeAndATapOpensTheCouponAskingAGuestToLogInFirst() throws Exception {
        open("/ecoupon/list/giftecoupon");
        CouponListFragment gifts = tab(1);
        assertEquals(Arrays.asList(2, 6, 0, 7), rows(gifts)); // taken gift, gift to take, separator, used
        // Row 1, the taken gift of view type 2, is drawn as a GiftCouponCardView.
        assertTrue(row(gifts, 1).itemView instanceof GiftCouponCardView);

        row(gifts, 2).itemView.findViewById(com.shop.module.coupon.R.id.coupon_card_button).performClick(); // a guest takes a gift
        // A guest is asked to log in first, and confirming still opens the gift's detail.
        assertEquals(List.of("Please log in to use coupons", "I know"), dialogTexts());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("CouponDetailFragment ecouponId: 602 memberCouponId: 5 source: arg_from_direct_gift_coupon_list", page());

        controller.get().onBackPressed();
        MainActivityLauncher.settle();
        gifts = tab(1);
        logIn();
        // The latest dialog is kept, so the next tap can be shown to open none.
        Dialog asked = ShadowDialog.getLatestDialog();
        row(gifts, 2).itemView.findViewById(com.shop.module.coupon.R.id.coupon_card_button).performClick(); // a member: no question
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the same one, so a member got no login question.
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertEquals("CouponDetailFragment ecouponId: 602 memberCouponId: 5 source: arg_from_direct_gift_coupon_list", page());

        controller.get().onBackPressed();
        MainActivityLauncher.settle();
        row(tab(1), 1).itemView.performClick(); // the card of a taken gift
        shadowOf(Looper.getMainLooper()).idle();
        // A taken gift's card opens that instance with the generic source, not the gift list's.
        assertEquals("CouponDetailFragment ecouponId: 601 memberCouponId: 4 source: arg_from_other", page());
    }

    @Test
    public void claimingATypedCode() throws Exception {
        open("/ecoupon/list");
        CouponListFragment list = tab(0);
        CouponKeyinView keyin = list.keyinView;
        keyin.submitButton.performClick();
        // An empty field is refused with a toast.
        assertEquals("Please type a coupon code", ShadowToast.getTextOfLatestToast());

        keyin.inputField.setText("SUMMER100"); // a guest: the code is kept and login opens
        keyin.submitButton.performClick();
        assertEquals(List.of("Please log in to use coupons", "OK"), dialogTexts());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts the login activity by its action instead of opening a page in this
        // activity.
        assertEquals(CouponActions.ACTION_LOGIN, shadowOf(controller.get()).getNextStartedActivity().getAction());
        SharedPreferences prefs = list.keyinPresenter.preferences.sharedPreferences;
        // The typed code is kept in the presenter's preferences under PENDING until a member can
        // claim it.
        assertEquals("SUMMER100", prefs.getString(PENDING, null));

        logIn(); // the login page wrote the login record; the screen resumes and claims the kept code once
        controller.pause().resume();
        MainActivityLauncher.settle();
        assertEquals("You got the coupon", ShadowToast.getTextOfLatestToast());
        // The key is gone after the claim, and the claimed coupon shows in the reloaded list.
        assertFalse(prefs.contains(PENDING));
        assertTrue(texts(list.couponListView).contains("Summer 100 off"));

        // Each pair is a code and the first text of the refusal dialog it must bring.
        for (String[] refused : new String[][]{{"NOPE", "There is no coupon with this code"}, {"WELCOME", "You already have this coupon"}}) {
            keyin.inputField.setText(refused[0]);
            keyin.submitButton.performClick();
            MainActivityLauncher.settle();
            assertEquals(refused[1], dialogTexts().get(0));
            ShadowDialog.getLatestDialog().dismiss();
        }

        keyin.inputField.setText("MUG"); // a gift coupon: the gift dialog, whose button views it
        keyin.submitButton.performClick();
        MainActivityLauncher.settle();
        List<String> gift = dialogTexts();
        assertEquals("You got Travel mug", gift.get(0));
        // Only the start of the usable-from line is checked.
        assertTrue(gift.get(1).startsWith("Usable from 2096/"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The gift dialog's button clears the field and opens the new coupon's detail.
        assertEquals("", keyin.inputField.getText().toString());
        assertEquals("CouponDetailFragment ecouponId: 604 memberCouponId: 9 source: arg_from_direct_gift_coupon_list", page());
    }

    @Test
    public void rowViewTypesPickTheirHoldersAndCards() throws Exception {
        open("/ecoupon/list");
        CouponListAdapter adapter = tab(0).couponListView.adapter;
        // Item 0 of this tab is a coupon card and item 3 a history item; both are reused to build
        // rows of every kind.
        CouponCardItem card = (CouponCardItem) adapter.couponItems.get(0);
        HistoryCouponItem ended = (HistoryCouponItem) adapter.couponItems.get(3);
        // The target type makes the lambda a CouponListItem whose single method returns the view
        // type, so () -> 4 is an empty row.
        adapter.couponItems = Arrays.asList(new SeparatorItem(), card, new GiftCouponListItem(card.coupon), new GiftCouponListItem(card.coupon, 3),
                () -> 4, new ExchangeCouponItem(card.coupon, ExchangeCouponItem.State.Collected), ended, new GiftCouponListItem(card.coupon, 8));
        List<Class<?>> holders = new ArrayList<>();
        RecyclerView parent = tab(0).couponListView.recyclerView;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each row is created and bound through the adapter's own calls, so getItemViewType
            // picks each holder just as RecyclerView would.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            holders.add(holder.getClass());
            if (holder instanceof GiftCouponViewHolder) {
                holders.add(((GiftCouponViewHolder) holder).cardView.getClass());
            }
            if (holder instanceof HistoryCouponViewHolder) {
                holders.add(((HistoryCouponViewHolder) holder).cardView.getClass());
                // An ended coupon's card shows "Expired".
                assertTrue(texts(holder.itemView).contains("Expired"));
            }
            if (holder instanceof ExchangeCouponViewHolder) {
                // A Collected exchange coupon's button reads "Taken".
                assertEquals("Taken", ((Button) holder.itemView.findViewById(com.shop.module.coupon.R.id.coupon_card_button)).getText().toString());
            }
        }
        // The header holder comes first, then one holder per item, each card view listed right
        // after its gift or history holder; the two gift items made with 3 and 8 get a simple card
        // and a DirectGiftCouponViewHolder.
        assertEquals(Arrays.asList(HeaderViewHolder.class, SeparatorViewHolder.class, CouponCardViewHolder.class,
                GiftCouponViewHolder.class, GiftCouponCardView.class, GiftCouponViewHolder.class, GiftCouponSimpleCardView.class, EmptyViewHolder.class,
                ExchangeCouponViewHolder.class, HistoryCouponViewHolder.class, HistoryCouponCardView.class, DirectGiftCouponViewHolder.class), holders);

        card.coupon.instanceId = null; // a direct gift with no instance yet: a tap opens its detail with instance 0
        RecyclerView.ViewHolder direct = adapter.createViewHolder(parent, 8);
        // Adapter position 8 is the last item, the direct gift, because the header takes position
        // 0.
        adapter.bindViewHolder(direct, 8);
        direct.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CouponDetailFragment ecouponId: " + card.coupon.couponId + " memberCouponId: 0 source: arg_from_direct_gift_coupon_list", page());
    }

    @Test
    public void itemDecorationSpacesRowsAndLeavesTheHeaderWithoutSides() throws Exception {
        open("/ecoupon/list");
        RecyclerView list = tab(0).couponListView.recyclerView;
        // Two separators plus the header give three rows, positions 0 to 2.
        tab(0).couponListView.setCouponList(Arrays.asList(new SeparatorItem(), new SeparatorItem()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Rect> offsets = new ArrayList<>();
        for (int position = 0; position < 3; position++) {
            Rect rect = new Rect();
            // A new decoration is asked for the offsets of each laid-out row view.
            new CouponItemDecoration().getItemOffsets(rect, list.getLayoutManager().findViewByPosition(position), list, new RecyclerView.State());
            offsets.add(rect);
        }
        android.util.DisplayMetrics metrics = list.getResources().getDisplayMetrics();
        int dp5 = UiHelper.dpToPx(5, metrics), dp16 = UiHelper.dpToPx(16, metrics);
        // In dp: the header gets (0, 5, 0, 5), with no sides; the first item gets (16, 15, 16, 5);
        // the last item gets (16, 5, 16, 20).
        assertEquals(Arrays.asList(new Rect(0, dp5, 0, dp5), new Rect(dp16, UiHelper.dpToPx(15, metrics), dp16, dp5),
                new Rect(dp16, dp5, dp16, UiHelper.dpToPx(20, metrics))), offsets);
    }
}
