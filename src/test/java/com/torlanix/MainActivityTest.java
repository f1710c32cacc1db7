/*
 * Launches MainActivity under Robolectric against BackendServer, whose in-memory tables each test
 * edits before launch to set what the app receives. setUp starts a server, rebuilds the network
 * layer on its host, fixes the app version at 1.0.0 and turns the FA home bar off. It also clears
 * the e-coupon key and drops the cached RetailStorePrefs instance. Most tests call launch, which
 * sets the activity up and waits through MainActivityLauncher.settle until the server has answered
 * every request and gone quiet. They then read fragments, dialogs, preferences or server rows,
 * collecting texts with MainActivityLauncher's helpers.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.AppEnvironment;
import app.IdRes;
import app.common.config.AppConfig;
import app.core.common.startup.notify.BlurNotifyChecker;
import app.core.coupon.share.CouponPrefs;
import app.core.fa.FaHomeView;
import app.core.main.HomeFragment;
import app.core.page.fallback.DefaultFragment;
import app.core.sidebar.state.SideBarState;
import app.prefs.shop.RetailStorePrefs;
import app.retrofit.ApiClientSetup;
import backend.BackendServer;
import io.reactivex.disposables.Disposables;

/** MainActivity's jobs, each launched as the app starts it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        // The host is set before ApiClientSetup.init, so the rebuilt client sends its requests to
        // the server that was just started.
        AppConfig.instance.setApiHost(BackendServer.start());
        ApiClientSetup.init();
        // The version is fixed at 1.0.0 for every test. The forced-logout test overrides it to
        // reach a later listed version.
        AppConfig.INSTANCE.versionName = "1.0.0";
        AppConfig.INSTANCE.faHomeEnabled = false;
        AppEnvironment.ecouponKey = "";
        // Clearing the shared instance means the next getInstance does not return one held over
        // from an earlier test.
        RetailStorePrefs.Companion.setInstance(null);
    }

    @After
    public void tearDown() {
        // The blur-notify switch is a shared singleton. Turning it off after each test keeps the
        // one test that enables it from affecting the others.
        BlurNotifyChecker.INSTANCE.setEnabled(false);
    }

    private ActivityController<MainActivity> build(Intent intent) {
        // Aims the intent at MainActivity explicitly while keeping whatever action, data and
        // extras the test set.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class));
    }

    private MainActivity launch() throws Exception {
        MainActivity activity = build(new Intent(Intent.ACTION_MAIN)).setup().get();
        // Returns only once requests have been answered and the server has been quiet for a while,
        // so assertions see what the launch loaded.
        MainActivityLauncher.settle();
        return activity;
    }

    private static List<Map<String, Object>> table(String name) {
        // Returns the server's live list, so clearing or adding rows changes what later requests
        // receive.
        return BackendServer.current.tables.get(name);
    }

    /**
     * Arguments alternate key and value, and the linked map keeps their order. An odd count throws
     * when reading the missing value.
     */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        MainActivityLauncher.collectTexts(view, texts);
        return texts;
    }

    private static List<String> dialogMessages() {
        // The visible texts of every showing dialog, in tree order, gathered into one list.
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : MainActivityLauncher.showingDialogs()) {
            messages.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return messages;
    }

    private static void dismissDialogs() {
        // Dismisses every showing dialog, then runs posted work so the dismiss callbacks finish
        // before the next step.
        MainActivityLauncher.showingDialogs().forEach(Dialog::dismiss);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchRoutingPicksOneActionAndStoresItsResult() {
        CouponPrefs prefs = new CouponPrefs(app);
        String fdl = "com.torlanix.welcomepageactivity.from.fdl", push = "com.torlanix.gcm.notify.message";
        // fdl wins over the push payload: without a link it leads nowhere
        MainActivity activity = build(new Intent().putExtra(fdl, true).putExtra(push, "{}")).create().get();
        // Only create runs, so the routing result is read before the activity starts. The fdl flag
        // with a push payload and no data opens no link and writes the coupon-share broadcast flag
        // as false.
        assertFalse(activity.notifyState.opensLink);
        assertFalse(prefs.preferences.getBoolean("com.ecouponshare.broadcast", true));
        // A flagged intent with data, a view intent and a push with a target each open a link.
        // Each also writes the broadcast flag as true, which the default of false in the check
        // would otherwise hide.
        for (Intent intent : Arrays.asList(new Intent().putExtra(fdl, true).setData(Uri.parse("https://shop.example/salepage/index/5")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://home")), new Intent().putExtra(push, "{\"TargetType\":\"Home\"}"))) {
            assertTrue(build(intent).create().get().notifyState.opensLink);
            assertTrue(prefs.preferences.getBoolean("com.ecouponshare.broadcast", false));
        }
        // A bare intent opens nothing.
        assertFalse(build(new Intent()).create().get().notifyState.opensLink);

        ActivityController<MainActivity> second = build(new Intent());
        // When the activity is not the task root, it finishes during create and never attaches a
        // content fragment.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        assertEquals(null, second.get().getSupportFragmentManager().findFragmentById(IdRes.content_frame));
    }

    @Test
    public void homeShowsTheServersLayoutAndTheFaBarWhenEnabled() throws Exception {
        dismissDialogs();
        table("channels").clear(); // a shop without channels: the home page is its main page
        MainActivity activity = launch();
        // With no channels, the content frame holds HomeFragment, and its visible texts are the
        // three from the server's default layout.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        assertTrue(home instanceof HomeFragment);
        assertEquals(Arrays.asList("Home", "Summer sale", "New arrivals"), texts(home.getView()));
        assertFalse(hasFaBar(activity));

        // The flag is read at launch, so only the second launch adds the FA bar.
        AppConfig.INSTANCE.faHomeEnabled = true;
        assertTrue(hasFaBar(launch()));
    }

    private static boolean hasFaBar(MainActivity activity) {
        android.view.ViewGroup root = activity.findViewById(IdRes.activity_main_root_view);
        // The FA bar is recognised only as the root view's last child.
        return root.getChildAt(root.getChildCount() - 1) instanceof FaHomeView;
    }

    private static Object switchOf(String type) {
        // The switch value of the first profile row with that type. get() throws if no row
        // matches.
        return table("pushProfiles").stream().filter(r -> type.equals(r.get("type"))).findFirst().get().get("switchValue");
    }

    private static void profiles(List<Map<String, Object>> into) {
        // Both profiles start off on each reset. The tables hold a writable list here, unlike the
        // List.of used for the refusal case.
        into.addAll(Arrays.asList(row("type", "TelriNex", "switchValue", false), row("type", "ECoupon", "switchValue", false)));
        BackendServer.current.tables.put("pushProfiles", into);
    }

    @Test
    public void pushProfilesMigrateByVersionCode() throws Exception {
        app.getSharedPreferences("com.torlanix.id", 0).edit().putString("com.torlanix.app.guid", "g1").commit();
        SharedPreferences main = app.getSharedPreferences("com.torlanix.shared.preference", 0);
        // An app guid is stored first, then the profiles are reset to off before each launch.
        profiles(new CopyOnWriteArrayList<>());
        launch(); // never upgraded: every profile on
        assertEquals(Arrays.asList(true, true), Arrays.asList(switchOf("TelriNex"), switchOf("ECoupon")));
        // With no version recorded, every step runs: both switches end on and the recorded version
        // becomes 18.
        assertEquals(18, main.getInt("lastUpgradedAppVersion", 0));

        profiles(new CopyOnWriteArrayList<>());
        // From 17, only the step for 18 runs: ECoupon turns on and TelriNex stays off. From 16,
        // the step for 17 also turns TelriNex on.
        main.edit().putInt("lastUpgradedAppVersion", 17).commit();
        launch(); // the version 18 step only
        assertEquals(Arrays.asList(false, true), Arrays.asList(switchOf("TelriNex"), switchOf("ECoupon")));

        profiles(new CopyOnWriteArrayList<>());
        main.edit().putInt("lastUpgradedAppVersion", 16).commit();
        launch(); // the version 17 and 18 steps
        assertEquals(Arrays.asList(true, true), Arrays.asList(switchOf("TelriNex"), switchOf("ECoupon")));
        assertEquals(18, main.getInt("lastUpgradedAppVersion", 0));

        // a read-only table: the server refuses the update
        BackendServer.current.tables.put("pushProfiles", List.of(row("type", "TelriNex", "switchValue", false)));
        // The server cannot write into the immutable list, so the update fails and the recorded
        // version stays at 16.
        main.edit().putInt("lastUpgradedAppVersion", 16).commit();
        launch();
        assertEquals(16, main.getInt("lastUpgradedAppVersion", 0));
    }

    @Test
    public void announcementsShowElseTheStoredActionsGo() throws Exception {
        launch();
        // The announcement in the default table shows as a dialog on launch.
        assertTrue(dialogMessages().contains("Free shipping on orders over 500 this week"));
        dismissDialogs();

        // With stored actions present and no announcement returned, no dialog shows and the stored
        // actions key is removed.
        defaults.edit().putString("com.announcementsharepreferences.actions", "[]").commit();
        table("appAnnouncementList").clear();
        launch();
        assertTrue(dialogMessages().isEmpty());
        assertFalse(defaults.contains("com.announcementsharepreferences.actions"));
    }

    private void forcedLogout(String loginVersion) throws Exception {
        dismissDialogs();
        // Records the app version the session logged in with, as a login does, then launches with
        // no dialogs left over.
        AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, loginVersion).commit();
        launch();
    }

    @Test
    public void forcedLogoutPicksTheFirstReachedVersionTheLoginPredates() throws Exception {
        // With announcements cleared, the only dialog is the forced-logout one.
        table("appAnnouncementList").clear();
        forcedLogout("0.9");
        Dialog dialog = MainActivityLauncher.showingDialogs().get(0);
        // A login at 0.9 predates a version in the default forced-logout table. The dialog cannot
        // be cancelled, and its only button starts the login action.
        assertEquals(Arrays.asList("Please sign in again to keep using the app", "Log in again"), dialogMessages());
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.torlanix.action.LOGIN", shadowOf(app).getNextStartedActivity().getAction());

        // "2.1" is "2.1.0": reached, and a login at 2.0 predates it; 3.0 is not reached yet
        AppConfig.INSTANCE.versionName = "2.1";
        table("appForcedLogoutVersionList").clear();
        // 3.0 comes first in the list but is not reached at app version 2.1. The 2.1.0 entry is
        // chosen, so its message A is shown.
        table("appForcedLogoutVersionList").addAll(Arrays.asList(row("shopId", 1, "version", "3.0", "message", "B"),
                row("shopId", 1, "version", "2.1.0", "message", "A")));
        forcedLogout("2.0");
        assertEquals(Arrays.asList("A", "Log in again"), dialogMessages());
        // A login at exactly 2.1.0 does not predate the reached version, so no dialog shows.
        forcedLogout("2.1.0");
        assertTrue(dialogMessages().isEmpty());
    }

    @Test
    public void firstDownloadFlagFollowsTheStaticSetting() throws Exception {
        launch();
        // The default static setting sets the flag to true. Writing "0" into the first row's Value
        // turns it false on the next launch.
        assertTrue(defaults.getBoolean("com.is.show.firstdownload", false));
        table("shopStaticSettings").get(0).put("Value", "0");
        launch();
        assertFalse(defaults.getBoolean("com.is.show.firstdownload", true));
    }

    @Test
    public void closedShopGetsANonCancellableDialogOnResume() throws Exception {
        table("appAnnouncementList").clear();
        // isEnable false in the first status row gives a titled notice that cannot be cancelled,
        // and notifyState records the closed shop.
        table("appEnableStatus").get(0).put("isEnable", false);
        MainActivity activity = launch();
        assertEquals(Arrays.asList("Notice", "The shop is closed for now. Please come back later.", "OK"), dialogMessages());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertTrue(activity.notifyState.shopClosed);
    }

    @Test
    public void blurNotifyPromptsLoginOnTheFirstResumeOnly() throws Exception {
        table("appAnnouncementList").clear();
        // Enabled before launch so the first resume runs the check. tearDown turns it off again.
        BlurNotifyChecker.INSTANCE.setEnabled(true);
        ActivityController<MainActivity> controller = build(new Intent()).setup();
        MainActivityLauncher.settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Log in to see your coupons and member offers.", "Not now", "Log in"), dialogMessages());
        assertTrue(controller.get().notifyState.loginPromptShowing);
        // The positive button starts the login action and closes the prompt. Closing it also ran
        // the coupon check, which notifyState records.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.torlanix.action.LOGIN", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().notifyState.couponChecked); // the dismiss ran the coupon check

        // A pause and second resume do not show the prompt again.
        controller.pause().resume();
        MainActivityLauncher.settle();
        assertTrue(dialogMessages().isEmpty());
    }

    @Test
    public void couponShareChecksAtMostOncePer24Hours() throws Exception {
        table("appAnnouncementList").clear();
        AppEnvironment.ecouponKey = "key";
        SharedPreferences prefs = new CouponPrefs(app).preferences;
        // A last trigger 23 hours ago is inside the 24-hour window. The stored time stays
        // unchanged and neither coupon check runs.
        long within = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23);
        prefs.edit().putLong(CouponPrefs.LAST_TRIGGER, within).commit();
        MainActivity activity = launch();
        assertEquals(within, prefs.getLong(CouponPrefs.LAST_TRIGGER, 0));
        assertFalse(activity.couponChecker.couponChecked || activity.couponChecker.eCouponChecked);
        assertFalse(activity.notifyState.couponChecked);

        long start = System.currentTimeMillis();
        // A last trigger 25 hours ago is outside the window. Both checks run, the stored time
        // moves to at least the test's start, and the coupons found mark notifyState.
        prefs.edit().putLong(CouponPrefs.LAST_TRIGGER, start - TimeUnit.HOURS.toMillis(25)).commit();
        activity = launch();
        assertTrue(activity.couponChecker.couponChecked && activity.couponChecker.eCouponChecked);
        assertTrue(prefs.getLong(CouponPrefs.LAST_TRIGGER, 0) >= start);
        assertTrue(activity.notifyState.couponChecked); // coupons found
    }

    @Test
    public void retailStoreOpensOnceEveryCheckHasSettled() throws Exception {
        table("appAnnouncementList").clear();
        // Stores one RetailStore channel, code rs1, with location enabled. With location on, the
        // content frame is a DefaultFragment showing only the channel title.
        app.getSharedPreferences("com.torlanix.px.retail.store", 0).edit()
                .putString("com.torlanix.shareprefs.px.retail.store.channel", "[{\"ChannelType\":\"RetailStore\",\"Code\":\"rs1\",\"Title\":\"Store pickup\"}]")
                .putBoolean("com.torlanix.shareprefs.px.retail.store.location.enable", true).commit();
        MainActivity activity = launch();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        assertTrue(page instanceof DefaultFragment);
        assertEquals(Arrays.asList("Store pickup"), texts(page.getView()));

        // With location off and no store chosen, launch starts the store entry activity and passes
        // rs1 as the page code extra.
        RetailStorePrefs.getInstance(app).setLocationStoreEnable(false);
        activity = launch(); // no store chosen yet: the store entry opens, told the page code
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torlanix.px.dorrovan.DorroVanActivity", started.getComponent().getClassName());
        assertEquals("rs1", started.getStringExtra("com.torlanix.extra.pageCode"));
    }

    @Test
    public void retailStoreBubbleShowsItsTextAndHidesOnClick() throws Exception {
        MainActivity activity = launch();
        // Showing the bubble makes it visible with the given text. A click hides it and sets the
        // first-click preference to false.
        activity.showRetailStoreBubble("Pick up in store");
        View bubble = activity.findViewById(IdRes.retail_store_bubble_hint);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Pick up in store", ((TextView) bubble.findViewById(IdRes.bubble_hint_message)).getText().toString());
        bubble.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertFalse(RetailStorePrefs.getInstance(activity).isFirstClickedMainPageRetailStoreBubbleHint());
    }

    @Test
    public void backClosesTheDrawerPopsTheStackThenExitsOnADoublePress() throws Exception {
        table("appAnnouncementList").clear();
        table("channels").clear();
        MainActivity activity = launch();
        // The drawer opens without animation. Back starts closing it, and the loop advances time
        // and scroll until the close completes.
        activity.drawerLayout.openDrawer(activity.drawerView, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerView));
        activity.onBackPressed();
        for (int frame = 0; frame < 20; frame++) { // the drawer slides shut as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerView));

        // A back-stack entry is popped by back, which returns to HomeFragment.
        activity.getSupportFragmentManager().beginTransaction().replace(IdRes.content_frame, new DefaultFragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame) instanceof HomeFragment);

        // commitNow puts a page in place without a back-stack entry.
        activity.getSupportFragmentManager().beginTransaction().replace(IdRes.content_frame, new Fragment()).commitNow();
        activity.onBackPressed(); // a page off the stack: back goes home
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame) instanceof HomeFragment);

        // The first back at home only shows a toast. After 2.1 seconds the window has passed, so
        // the next back arms it again and the activity stays. The back after that, inside the
        // window, finishes it.
        activity.onBackPressed();
        assertEquals("Press back again to leave the app", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed(); // too late: armed again, stays
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSideBarAndCouponQueriesAreTidied() throws Exception {
        ActivityController<MainActivity> controller = build(new Intent()).setup();
        MainActivity activity = controller.get();
        // A null menu is accepted, and optionsMenu is still set.
        activity.onCreateOptionsMenu(null);
        assertNotNull(activity.optionsMenu);
        // A disposable added to the coupon checker is cleared when the activity pauses.
        activity.couponChecker.disposableHelper.disposables.add(Disposables.empty());
        controller.pause();
        assertEquals(0, activity.couponChecker.disposableHelper.disposables.size());
        // Side-bar state set before destroy comes back reset: both positions -1 and offset 0.
        SideBarState.parentPosition = 2;
        SideBarState.offset = 40;
        controller.stop().destroy();
        assertEquals(Arrays.asList(-1, -1, 0), Arrays.asList(SideBarState.parentPosition, SideBarState.childPosition, SideBarState.offset));
    }
}
