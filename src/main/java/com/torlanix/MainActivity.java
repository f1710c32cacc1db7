/*
 * Runs the app's main screen, which hosts the content fragments and decides what happens right
 * after launch. On a fresh start, onCreate routes the launch intent to a link, push or no-op
 * action and records whether a link was opened. It then chooses HomeFragment or ShopMainFragment
 * from the stored shop channels and starts network requests for push-profile migration,
 * announcements paired with forced-logout versions, and a first-download setting. Every resume
 * checks whether the shop is enabled and then either shows a login prompt or runs the coupon
 * check. The announcement dialog, forced-logout check, shop-closed dialog, login prompt and coupon
 * check each set a flag on the shared notifyState and then call checkAndNotify on it; notifyState
 * was built with openRetailStore as its action.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.appmain.ForceLogoutVersion;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.model.sidebar.SideBarParentChooseItem;
import com.torlanix.graphql.api.AppAnnouncementQuery;
import com.torlanix.graphql.api.AppEnableStatusQuery;
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery;
import com.torlanix.graphql.api.CouponListQuery;
import com.torlanix.graphql.api.ECouponListQuery;
import com.torlanix.px.telrinex.TelriNexReminderController;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.core.ActivityCallbacks;
import app.core.AnnouncementMapper;
import app.core.AnnouncementZipper;
import app.core.AppEnableStatusMapper;
import app.AppEnvironment;
import app.AppStrings;
import app.core.DeepLinkAction;
import app.core.DialogHelper;
import app.core.ExitGuard;
import app.core.ExitGuardRunnable;
import app.core.FdlAction;
import app.core.ForceLogoutMapper;
import app.core.IdManager;
import app.IdRes;
import app.LayoutRes;
import app.core.MainRepository;
import app.core.NoOpAction;
import app.core.PushAction;
import app.core.ShopClosedClickListener;
import app.core.WeakActivityHolder;
import app.core.announcement.AnnouncementDialog;
import app.core.announcement.ForceLogoutChecker;
import app.core.announcement.ForceLogoutClickListener;
import app.core.announcement.ForceLogoutComparator;
import app.core.announcement.ForceLogoutVersionItem;
import app.core.base.BaseActivity;
import app.common.config.AppConfig;
import app.core.common.config.feature.FeatureType;
import app.core.common.menu.MenuState;
import app.prefs.shop.RetailStorePrefs;
import app.core.common.rx.CartDisposable;
import app.core.common.startup.init.AppInitializer;
import app.core.common.startup.notify.BlurNotifyChecker;
import app.core.common.util.Evaluator;
import app.core.common.util.nav.CouponActions;
import app.core.common.util.nav.FragmentSwitcher;
import app.ui.util.ActionButtonStyler;
import app.core.common.util.ui.MemberLevel;
import app.ui.util.UiHelper;
import app.core.coupon.share.CouponChecker;
import app.core.coupon.share.CouponListMapper;
import app.core.coupon.share.CouponPrefs;
import app.core.coupon.share.CouponSubscriber;
import app.core.coupon.share.ECouponListMapper;
import app.core.coupon.share.ECouponSubscriber;
import app.core.data.model.announcement.AnnouncementResult;
import app.core.fa.FaHomeView;
import app.core.main.HomeFragment;
import app.shop.tabs.ShopMainFragment;
import retail.model.channel.ChannelPage;
import app.core.page.fallback.DefaultFragment;
import app.core.promotion.PromotionFragment;
import app.galdatec.CanGoToRetailStoreChecker;
import app.core.retail.RetailStoreNavigator;
import app.core.router.ActivityRouter;
import app.core.sidebar.state.SideBarState;
import app.core.ui.res.ModuleColors;
import app.core.ui.res.ModuleLayouts;
import app.core.ui.res.ModuleStrings;
import app.core.util.AppUtils;
import core.app.transform.ResultTransformer;

import util.AppInstallUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * 主功能頁
 */
public class MainActivity extends BaseActivity implements AnnouncementDialog.Listener, ActivityCallbacks {

    /**
     * Replaced with a new MenuState each time onCreateOptionsMenu runs.
     */
    public MenuState optionsMenu;

    /**
     * 判斷退出的控制器
     */
    public ExitGuard exitGuard = new ExitGuard();

    /**
     * Created in onCreate; its context builds the shop-closed dialog in onResume, and it is handed
     * to that dialog's ShopClosedClickListener.
     */
    public DialogHelper dialogHelper;

    /**
     * Built in onCreate with setBlurDialogState as its callback. Its preferences and its
     * eCouponChecked and couponChecked flags decide which coupon queries checkCouponAndBroadcast
     * starts, and onPause clears the disposables it holds.
     */
    public CouponChecker couponChecker;

    /**
     * Collects flags from across this activity (opensLink, announcementsShowing,
     * forceLogoutShowing, shopClosed, loginPromptShowing, couponChecked, notFromWelcomePage). Each
     * place that changes a flag then calls checkAndNotify.
     */
    public CanGoToRetailStoreChecker notifyState;
    /**
     * The private "com.torlanix.shared.preference" file, used here for lastUpgradedAppVersion.
     */
    public SharedPreferences preferences;
    /**
     * Stays true until the first onResume finishes, so the blur login dialog can only open on that
     * first resume.
     */
    public boolean firstResume = true;
    public MainRepository repository;

    /**
     * blur dialog flag
     */
    public boolean blurDialogShowing = false;

    @Override
    public MemberLevel getLevel() {
        return MemberLevel.LevelZero;
    }

    /**
     * Moves the bubble 7dp down and hides it, undoing the 7dp upward shift applied by
     * showRetailStoreBubble.
     */
    @Override
    public void hideRetailStoreBubble() {
        View bubble = findViewById(IdRes.retail_store_bubble_hint);
        bubble.setTranslationY(UiHelper.dpToPx(7.0F, getResources().getDisplayMetrics()));
        bubble.setVisibility(View.GONE);
    }

    /**
     * Runs the base back handling directly, skipping the drawer, back-stack and exit-guard checks
     * in onBackPressed.
     */
    public final void superOnBackPressed(){
        super.onBackPressed();
    }

    /**
     * Checks run in a fixed order: an open drawer is closed first, then a fragment back stack is
     * popped, and only then is the root fragment examined.
     */
    @Override
    public void onBackPressed() {
        // If the navigation drawer is open, and the back button is pressed, close the navigation drawer.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            return;
        }

        // Read before the back-stack check but only used when the back stack is empty.
        Fragment currFrag = this.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        /**
         * 判断是否有backstack，有的話back
         */
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // Only these four top-level pages need a double press to exit. Any other root fragment
            // is replaced by HomeFragment, so back from it returns home instead of leaving the
            // app.
            if (currFrag instanceof HomeFragment || currFrag instanceof ShopMainFragment || currFrag instanceof PromotionFragment || currFrag instanceof DefaultFragment) {
                // A second back press within 2000 ms exits. The first press arms exitGuard, and
                // ExitGuardRunnable is posted to run after the delay. Pressing again exits at once.
                if (exitGuard.pressedOnce) {
                    superOnBackPressed();
                    return;
                }
                exitGuard.pressedOnce = true;

                String leaving = this.getString(AppStrings.leaving_app);
                Toast.makeText(getApplicationContext(), leaving, Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new ExitGuardRunnable(exitGuard), 2000);
            } else {
                // The target fragment and container are set on the switcher before start performs
                // the switch.
                FragmentSwitcher fs = new FragmentSwitcher();
                fs.fragment = new HomeFragment();
                fs.containerId = IdRes.content_frame;
                fs.start(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // From here to the savedInstanceState check, setup runs on every creation, including
        // recreation after a configuration change.
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.activity_main);
        // The member's active delivery order, as a banner over the bottom of the screen.
        getLifecycle().addObserver(new TelriNexReminderController(this, this));

        // Takes the stored "default retail store page" setting and openRetailStore as the action
        // to run.
        this.notifyState = new CanGoToRetailStoreChecker(
                RetailStorePrefs.getInstance(this).isEnabledDefaultRetailStorePage(), this::openRetailStore);
        // True when the welcome-page extra is absent or false, which means the activity was not
        // opened from the welcome page.
        this.notifyState.notFromWelcomePage = !this.getIntent().getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false);

        // Intent handling, fragment setup and the extra view run only on a fresh creation. After
        // recreation, the restored fragment stays and the launch intent is not replayed.
        if (savedInstanceState == null) {
            WeakActivityHolder holder = new WeakActivityHolder(new WeakReference(this));
            Function0<Boolean> action;

            Intent intent = getIntent();
            // Priority order: the FDL flag first, then any intent with a non-empty scheme, then a
            // push message key, otherwise a no-op. An intent carrying both the FDL flag and a
            // scheme therefore uses FdlAction.
            boolean isFromFdl = intent != null && intent.getExtras() != null &&
                    intent.getExtras().getBoolean("com.torlanix.welcomepageactivity.from.fdl");
            if (isFromFdl) {
                String dataString = intent != null ? intent.getDataString() : null;
                action = new FdlAction(holder, dataString);
            } else if (intent != null && intent.getScheme() != null && intent.getScheme().length() > 0) {
                action = new DeepLinkAction(holder, intent);
            } else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(PushAction.KEY_MESSAGE)) {
                Bundle extras = intent != null ? intent.getExtras() : null;
                if (extras == null) {
                    extras = new Bundle();
                }
                action = new PushAction(holder, extras);
            } else {
                action = NoOpAction.INSTANCE;
            }
            // The boolean returned by the chosen action is kept both in the coupon preferences and
            // in notifyState.opensLink.
            boolean opensLink = action.invoke();

            // The flag is written with commit, so it is on disk before the coupon check reads the
            // same key later.
            CouponPrefs prefs = holder.prefs.getValue();
            if (prefs != null) {
                SharedPreferences.Editor prefsEditor = prefs.preferences.edit();
                prefsEditor.putBoolean("com.ecouponshare.broadcast", opensLink);
                prefsEditor.commit();
            }
            this.notifyState.opensLink = opensLink;


            // A second store: the default SharedPreferences, which may be a different file from
            // the coupon preferences written above.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isFromWelcome = this.getIntent().getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false);
            // When not launched from the welcome page, a stored true broadcast flag in the default
            // preferences is reset to false. A missing or false flag is left untouched.
            if (!isFromWelcome) {
                boolean isBroadCast = false;
                if (pref.contains("com.ecouponshare.broadcast")) {
                    isBroadCast = pref.getBoolean("com.ecouponshare.broadcast", false);
                }
                if (isBroadCast) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("com.ecouponshare.broadcast", false);
                    editor.commit();
                }
            }

            // A second instance that is not the task root finishes at once and returns before any
            // later step in onCreate runs.
            if (!isTaskRoot()) {
                this.finish();
                return;
            }

            // The shop's channels are stored for its pages; a shop with channels has the tabs as its main page.
            RetailStorePrefs retailStorePrefs = RetailStorePrefs.getInstance(this);
            // The channel list is fetched asynchronously and only stored. The choice below uses
            // the channels already saved, so a first launch with an empty store shows
            // HomeFragment, and ShopMainFragment appears on a later fresh creation once channels
            // were saved.
            addDisposable(TorlaNixApiClient.instance.cdnService.getChannelPageList(AppConfig.INSTANCE.getShopId())
                    .subscribeWith(new CartDisposable<ReturnCode<List<ChannelPage>>>() {
                        @Override
                        public void onNext(ReturnCode<List<ChannelPage>> response) {
                            retailStorePrefs.setChannels(response.Data);
                        }
                    }));
            Fragment fr = retailStorePrefs.getChannels().isEmpty() ? new HomeFragment() : new ShopMainFragment();
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            // commitAllowingStateLoss does not throw if state was already saved, and
            // executePendingTransactions attaches the fragment synchronously before the optional
            // FA view is added.
            ft.replace(IdRes.content_frame, fr).commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

            if (AppConfig.INSTANCE.isFaHomeEnabled()) {
                // Added full width with wrapped height, pinned to the bottom of the root
                // ConstraintLayout.
                FaHomeView faHomeView = new FaHomeView(MainActivity.this, getString(AppStrings.fa_home));
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                final ConstraintLayout rootView = findViewById(IdRes.activity_main_root_view);
                rootView.addView(faHomeView, lp);
            }
        }

        this.repository = new MainRepository();

        // Runs on every creation.
        AppInitializer.init(null);

        this.couponChecker = new CouponChecker(this, this::setBlurDialogState);
        this.dialogHelper = new DialogHelper(this);

        Toolbar toolbar = this.findToolbar(IdRes.activity_main_toolbar);
        this.setSupportActionBar(toolbar);

        this.preferences = this.getSharedPreferences("com.torlanix.shared.preference", MODE_PRIVATE);

        // Starts from the configured version name and is replaced by the package's versionName
        // when that is non-null. It is sent with the announcement query below.
        String versionName = AppConfig.INSTANCE.getVersionName();

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);

            String name = packageInfo.versionName;
            if (name != null) {
                versionName = name;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // The IdManager's preferences are loaded on demand before the GUID is read from them.
        IdManager idManager = new IdManager();
        if (idManager.preferences == null) {
            idManager.loadPreferences();
        }

        // Push-profile migration only runs for a device that already has a stored GUID.
        if (idManager.preferences.contains(IdManager.KEY_GUID)) {
            int lastUpgradedAppVersion = this.preferences.getInt("lastUpgradedAppVersion", 0);
            try {
                PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                int versionCode = info.versionCode; // Get Version Code
                // A stored version at or above the running versionCode is simply overwritten with
                // the current code, so a stored 20 on a build with code 18 becomes 18 with no
                // network call.
                if (lastUpgradedAppVersion > 0 && lastUpgradedAppVersion >= versionCode) {
                    SharedPreferences.Editor editor = this.preferences.edit();
                    editor.putInt("lastUpgradedAppVersion", versionCode);
                    editor.apply();
                } else {
                    // Otherwise the profiles are fetched, changed in flatMap and uploaded.
                    this.addDisposable(TorlaNixApiClient.instance.webApiService.getAllAppPushProfileDataFromReplica(idManager.getGuid())
                            .compose(new ResultTransformer<ReturnCode<NotifyProfileReturnCode>>())
                            .flatMap(source -> {
                                // No stored version (0) means no earlier migration was recorded:
                                // every profile switch is turned on before upload.
                                if (lastUpgradedAppVersion <= 0) {
                                    for (NotifyProfile item : source.Data.APPPushProfileList) {
                                        item.switchValue = true;
                                    }

                                    return TorlaNixApiClient.updatePushProfile(source);
                                } else {
                                    // For a stored 16 and versionCode 18, upgradeNotifyProfiles
                                    // applies the 17 and 18 steps before upload.
                                    if (lastUpgradedAppVersion < versionCode) {
                                        upgradeNotifyProfiles(lastUpgradedAppVersion, versionCode, source.Data.APPPushProfileList);

                                        return TorlaNixApiClient.updatePushProfile(source);
                                    } else {
                                        return Flowable.empty();
                                    }
                                }
                            }).subscribeWith(new CartDisposable<ReturnCode>() {

                                @Override
                                public void onNext(ReturnCode returnCode) {
                                    // The new versionCode is saved only after the upload emits. An
                                    // error skips onNext, so the old value remains and the
                                    // migration runs again on the next creation.
                                    SharedPreferences.Editor editor = MainActivity.this.preferences.edit();
                                    editor.putInt("lastUpgradedAppVersion", versionCode);
                                    editor.apply();
                                }
                            }));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        int shopId = AppConfig.INSTANCE.getShopId();
        boolean useForceLogout = AppInstallUtils.isForceLogoutEnabled();

        // For example, "Android_33" on API level 33.
        String appOSVersion = "Android_" + Build.VERSION.SDK_INT;

        // The response is mapped on the computation scheduler and delivered back on the main
        // thread, where the dialogs are shown.
        Flowable announcementSource = TorlaNixApiClient.queryCdn(new AppAnnouncementQuery(shopId, "Android", versionName, appOSVersion))
                .observeOn(Schedulers.computation())
                .map(AnnouncementMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());

        Flowable forceLogoutSource;
        if (useForceLogout) {
            forceLogoutSource = TorlaNixApiClient.queryApi(new AppForcedLogoutVersionListQuery(shopId))
                    .observeOn(Schedulers.computation())
                    .map(ForceLogoutMapper.INSTANCE)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // With forced logout disabled, a single empty list lets the zip below still emit once
            // with the announcements.
            forceLogoutSource = Flowable.just(new ArrayList<ForceLogoutVersion>());
        }

        // Pairs the first announcement result with the first forced-logout list into one
        // AnnouncementResult, so both are handled in a single onNext.
        Flowable source = Flowable.zip(
                announcementSource,
                forceLogoutSource,
                AnnouncementZipper.INSTANCE);


        this.addDisposable((Disposable) source.subscribeWith(new CartDisposable<AnnouncementResult>() {

            // Passed to AnnouncementDialog, which reports through it whether announcements are
            // showing.
            public void setAnnouncementsShowing(boolean showing) {
                CanGoToRetailStoreChecker checker = MainActivity.this.notifyState;
                checker.announcementsShowing = showing;
                checker.checkAndNotify();
            }

            // Passed to ForceLogoutChecker as its callback, so the forced-logout outcome reaches
            // notifyState.
            public void setForceLogoutShowing(boolean showing) {
                CanGoToRetailStoreChecker checker = MainActivity.this.notifyState;
                checker.forceLogoutShowing = showing;
                checker.checkAndNotify();
            }

            @Override
            public void onNext(AnnouncementResult announcementResult) {
                // Becomes true only if the forced-logout dialog below is shown, and is then
                // reported through the checker's callback.
                boolean showingForceLogout = false;

                // Without announcements, the stored announcement actions are cleared and the
                // switch check is released right away. Otherwise the dialog reports back through
                // setAnnouncementsShowing.
                if (announcementResult.announcements.size() > 0) {
                    AnnouncementDialog dlg = new AnnouncementDialog(MainActivity.this, MainActivity.this, this::setAnnouncementsShowing);
                    // Shows the list starting from index 0.
                    dlg.show(announcementResult.announcements, 0);
                } else {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.remove("com.announcementsharepreferences.actions");
                    editor.commit();
                    notifyState.announcementsShowing = false;
                    notifyState.checkAndNotify();
                }

                // Each server entry is copied into an item with its version parsed once by the
                // checker, and the items are sorted with ForceLogoutComparator when there are at
                // least two.
                if (announcementResult.forceLogoutVersions.size() > 0) {
                    ForceLogoutChecker forceLogoutChecker = new ForceLogoutChecker(MainActivity.this, AppEnvironment.environment.getLoginInfo(), this::setForceLogoutShowing);
                    List<ForceLogoutVersion> versions = announcementResult.forceLogoutVersions;
                    List<ForceLogoutVersionItem> items = new ArrayList<>();
                    for (ForceLogoutVersion version : versions) {
                        ForceLogoutVersionItem item = new ForceLogoutVersionItem();
                        item.version = version.Version;
                        item.message = version.Message;
                        item.parsedVersion = forceLogoutChecker.parseVersion(item.version);
                        items.add(item);
                    }
                    if (items.size() > 1) {
                        Collections.sort(items, new ForceLogoutComparator(forceLogoutChecker));
                    }

                    // The running version comes from AppConfig's version name, not from the
                    // package versionName read in onCreate. The login version comes from the
                    // stored login info.
                    List<Integer> currentVersion = forceLogoutChecker.parseVersion(AppConfig.INSTANCE.getVersionName());
                    List<Integer> loginVersion = forceLogoutChecker.parseVersion(forceLogoutChecker.loginInfo.getAppVersion());

                    // Pick the first forced version that the running app has reached but the login predates
                    ForceLogoutVersionItem matched = null;
                    for (ForceLogoutVersionItem item : items) {
                        List<Integer> target = item.parsedVersion;

                        // Compares part by part and treats missing parts as 0. For example,
                        // current [2,5] against a target of [2,5,0] stays reached, while current
                        // 2.4 against 2.5 stops at index 1 with 4 < 5, so it is not reached.
                        boolean reached = true;
                        int length = Math.max(currentVersion.size(), target.size());
                        for (int index = 0; index < length; index++) {
                            int current = forceLogoutChecker.hasIndex(currentVersion, index) ? currentVersion.get(index) : 0;
                            int forced = forceLogoutChecker.hasIndex(target, index) ? target.get(index) : 0;
                            if (current != forced) {
                                reached = current > forced;
                                break;
                            }
                        }
                        if (!reached) {
                            continue;
                        }

                        // True only when the login version is strictly older. A login on 2.4.9
                        // against target 2.5 matches, but a login on exactly the target version
                        // does not.
                        boolean loggedInBefore = false;
                        length = Math.max(loginVersion.size(), target.size());
                        for (int index = 0; index < length; index++) {
                            int login = forceLogoutChecker.hasIndex(loginVersion, index) ? loginVersion.get(index) : 0;
                            int forced = forceLogoutChecker.hasIndex(target, index) ? target.get(index) : 0;
                            if (login != forced) {
                                loggedInBefore = login < forced;
                                break;
                            }
                        }
                        // The first qualifying item in sorted order wins, and the search stops.
                        if (loggedInBefore) {
                            matched = item;
                            break;
                        }
                    }

                    if (matched != null) {
                        // The dialog cannot be cancelled, so the only way out is the confirm
                        // button handled by ForceLogoutClickListener.
                        new AlertDialog.Builder(forceLogoutChecker.context).setMessage(matched.message)
                                .setPositiveButton(AppStrings.force_logout_confirm, new ForceLogoutClickListener(forceLogoutChecker))
                                .setCancelable(false)
                                .show();
                        showingForceLogout = true;
                    }
                    // Called whether or not a dialog was shown, so notifyState always receives a
                    // result when versions exist.
                    ForceLogoutChecker.Callback callback = forceLogoutChecker.callback;
                    if (callback != null) {
                        callback.onResult(showingForceLogout);
                    }
                } else {
                    // With no forced versions at all, the flag is released directly.
                    notifyState.forceLogoutShowing = false;
                    notifyState.checkAndNotify();
                }
            }

        }));


        int groupNameShopId = AppConfig.INSTANCE.getShopId();
        String groupName = "AppFirstDownload";
        String key = "IsDisplay";

        this.addDisposable(
                TorlaNixApiClient.instance.cdnService
                .getGetShopStaticSettingByGroupNameKey(groupNameShopId, groupName, key)
                .subscribeWith(new CartDisposable<ShopStaticSettingByGroupNameKeyResponse>() {

                    @Override
                    public void onNext(ShopStaticSettingByGroupNameKeyResponse response) {
                        // Only a value of exactly "0" stores false. A null response, null data or
                        // any other value, such as "1", stores true.
                        if (response != null && response.getData() != null && "0".equals(response.getData().getValue())) {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("com.is.show.firstdownload", false);
                            editor.commit();
                        } else {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("com.is.show.firstdownload", true);
                            editor.commit();
                        }
                    }

                }));
    }

    /**
     * Recursion applies the per-version steps in ascending order. For (16, 18), it first calls
     * (16, 17), which calls (16, 16) with no step, then runs the 17 step, then the 18 step.
     * Recursion depth equals endVersion − startVersion. Each step turns on only the first profile
     * with the matching type, and a missing profile is ignored.
     */
    public final void upgradeNotifyProfiles(int startVersion, int endVersion, ArrayList<NotifyProfile> profiles) {
        if (startVersion < endVersion) {
            upgradeNotifyProfiles(startVersion, endVersion - 1, profiles);
        }

        if (endVersion == 17 && startVersion < 17) {
            NotifyProfile profileItem = AppInstallUtils.findFirst(profiles, new Evaluator<NotifyProfile>() {
                @Override
                public boolean evaluate(NotifyProfile profile) {
                    return profile.type.equals("TelriNex");
                }
            });
            if (profileItem != null) {
                profileItem.switchValue = true;
            }
        }

        if (endVersion == 18 && startVersion < 18) {
            NotifyProfile profileItem = AppInstallUtils.findFirst(profiles, new Evaluator<NotifyProfile>() {
                @Override
                public boolean evaluate(NotifyProfile profile) {
                    return profile.type.equals("ECoupon");
                }
            });
            if (profileItem != null) {
                profileItem.switchValue = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        this.optionsMenu = new MenuState();
        return true;
    }

    @Override
    public void onDestroy() {
        // The static side-bar selection is reset here so that the next MainActivity starts with
        // parent and child positions of -1 and an offset of 0.
        super.onDestroy();

        // Reset the side bar selection
        SideBarState.parentChooseItem = new SideBarParentChooseItem();
        SideBarState.parentPosition = -1;
        SideBarState.childPosition = -1;
        SideBarState.offset = 0;
    }

    @Override
    public void onPause() {
        // Cleared before the superclass call, so pending coupon list requests stop while paused.
        // checkCouponAndBroadcast may start them again on the next resume.
        this.couponChecker.disposableHelper.disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        int shopId = AppConfig.INSTANCE.getShopId();
        String osType = "Android";

        // Queried on every resume, so a shop disabled while the app was in the background is
        // caught on return.
        Flowable source = TorlaNixApiClient
                .queryCdn(new AppEnableStatusQuery(shopId, osType))
                .observeOn(Schedulers.computation())
                .map(AppEnableStatusMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());

        this.addDisposable((Disposable) source.subscribeWith(new CartDisposable<ShopStatus>() {

            @Override
            public void onNext(ShopStatus shopStatus) {
                // shop close
                if (!shopStatus.IsEnable) {
                    // Non-cancellable notice, so the user must press the button handled by
                    // ShopClosedClickListener.
                    DialogHelper helper = MainActivity.this.dialogHelper;
                    AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
                    builder.setPositiveButton(AppStrings.ok, new ShopClosedClickListener(helper));
                    builder.setMessage(AppStrings.shop_closed);
                    builder.setTitle(AppStrings.notice).setCancelable(false).show();
                    notifyState.shopClosed = true;
                } else {
                    notifyState.shopClosed = false;
                }
                notifyState.checkAndNotify();
            }

        }));

        // The login prompt opens only on the first resume, when BlurNotifyChecker is enabled and
        // wants to notify, and when the dialog is not already open. While it shows, the coupon
        // check waits until it is dismissed.
        if (firstResume && BlurNotifyChecker.INSTANCE.isEnabled() && BlurNotifyChecker.INSTANCE.shouldNotify() && !blurDialogShowing) {
            blurDialogShowing = true;
            this.notifyState.loginPromptShowing = true;

            DialogInterface.OnClickListener loginConfirm = this::onBlurDialogLoginClick;
            // cancel also dismisses the dialog, so the dismiss listener below runs for both
            // buttons' paths.
            DialogInterface.OnClickListener cancelConfirm = (dialogInterface, i) -> {
                dialogInterface.cancel();
            };
            // Dismissal clears the showing flag and starts the deferred coupon check.
            DialogInterface.OnDismissListener dismissListener = (dialogInterface) -> {
                blurDialogShowing = false;
                checkCouponAndBroadcast();
            };

            final LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(ModuleLayouts.blur_notify_dialog_layout, null);
            androidx.appcompat.app.AlertDialog blurDialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(view)
                    .setPositiveButton(getText(ModuleStrings.blur_notify_dialog_login_button), loginConfirm)
                    .setNegativeButton(getText(ModuleStrings.blur_notify_dialog_cancel_button), cancelConfirm)
                    .setCancelable(false)
                    .setOnDismissListener(dismissListener)
                    .show();

            // Button colours are set after show because the dialog's buttons exist only once it
            // has been shown.
            blurDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setTextColor(ActionButtonStyler.getInstance().resolveColor(getResources().getColor(ModuleColors.ui_default)));
            blurDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor(ActionButtonStyler.getInstance().resolveColor(getResources().getColor(ModuleColors.ui_default)));
        } else if (!blurDialogShowing) {
            this.checkCouponAndBroadcast();
            this.notifyState.loginPromptShowing = false;
        } else {
            this.notifyState.loginPromptShowing = false;
        }

        // Cleared after the branch above, so no later resume can open the blur dialog.
        this.firstResume = false;
        this.notifyState.checkAndNotify();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Coupon lists are fetched only when sharing is enabled, at least 24 hours have passed since
     * the last trigger, "never mention" is not set and the broadcast flag is false. Each query
     * starts only if its feature is on and it has not been checked yet, and its subscriber reports
     * back. A missing timestamp counts as 0, so the elapsed time is the whole clock value and the
     * check passes.
     */
    public final void checkCouponAndBroadcast() {
        if (AppUtils.isCouponShareEnabled(AppEnvironment.ecouponKey)) {
            CouponChecker checker = this.couponChecker;
            CouponPrefs couponPrefs = checker.prefs;
            long elapsed = System.currentTimeMillis() - (couponPrefs.preferences.contains(CouponPrefs.LAST_TRIGGER)
                    ? couponPrefs.preferences.getLong(CouponPrefs.LAST_TRIGGER, 0L) : 0L);
            // Coupon lists are checked at most once every 24 hours
            if (TimeUnit.MILLISECONDS.toHours(elapsed) >= 24L) {
                boolean neverMention = couponPrefs.preferences.contains("com.ecouponshare.never.mention")
                        && couponPrefs.preferences.getBoolean("com.ecouponshare.never.mention", false);
                if (!neverMention) {
                    boolean broadcast = couponPrefs.preferences.contains("com.ecouponshare.broadcast")
                            && couponPrefs.preferences.getBoolean("com.ecouponshare.broadcast", false);
                    if (!broadcast) {
                        if (AppConfig.INSTANCE.isFeatureEnabled(FeatureType.ECoupon) && !checker.eCouponChecked) {
                            Flowable flowable = TorlaNixApiClient.queryCdn(new ECouponListQuery(AppConfig.INSTANCE.getShopId()))
                                    .observeOn(Schedulers.computation()).map(ECouponListMapper.INSTANCE)
                                    .observeOn(AndroidSchedulers.mainThread());
                            Disposable disposable = (Disposable) flowable.subscribeWith(new ECouponSubscriber(checker));
                            checker.disposableHelper.disposables.add(disposable);
                        }
                        if (AppConfig.INSTANCE.isCouponEnabled() && !checker.couponChecked) {
                            Flowable flowable = TorlaNixApiClient.queryCdn(new CouponListQuery(AppConfig.INSTANCE.getShopId(), "list"))
                                    .observeOn(Schedulers.computation()).map(CouponListMapper.INSTANCE)
                                    .observeOn(AndroidSchedulers.mainThread());
                            Disposable disposable = (Disposable) flowable.subscribeWith(new CouponSubscriber(checker));
                            checker.disposableHelper.disposables.add(disposable);
                        }
                        return;
                    }
                }
            }
            // Reached whenever the list queries are not started: false is reported through the
            // checker's callback.
            CouponChecker.Callback callback = checker.callback;
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            // With coupon sharing disabled, the coupon condition is marked done straight away.
            this.notifyState.couponChecked = true;
            this.notifyState.checkAndNotify();
        }
    }

    /**
     * Does nothing when there is no page code for the retail-store channel. Otherwise it uses the
     * navigator's target when the store can be reached, or else the router for that page code.
     */
    public final void openRetailStore() {
        RetailStoreNavigator navigator = new RetailStoreNavigator(this);
        String pageCode = navigator.getPageCode(RetailStoreNavigator.ChannelType.RetailStore);
        if (!pageCode.isEmpty()) {
            if (navigator.canGoToRetailStore(pageCode)) {
                CouponActions.route(navigator.getNavigationTarget(pageCode)).start(this);
            } else {
                ((ActivityRouter) AppUtils.getRouter(pageCode)).start(this);
            }
        }
    }

    /**
     * Called by CouponChecker. It records the coupon-check flag on notifyState and re-evaluates
     * it.
     */
    public void setBlurDialogState(boolean flag) {
        this.notifyState.couponChecked = flag;
        this.notifyState.checkAndNotify();
    }

    /**
     * Opens login with null and empty arguments.
     */
    public void onBlurDialogLoginClick(DialogInterface dialog, int id) {
        CouponActions.openLogin(this, null, "", null);
    }

    @Override
    public void showRetailStoreBubble(String code) {
        View bubble = findViewById(IdRes.retail_store_bubble_hint);
        bubble.setVisibility(View.VISIBLE);
        bubble.setTranslationY(-UiHelper.dpToPx(7.0F, getResources().getDisplayMetrics()));
        TextView bubbleHintMessage = bubble.findViewById(IdRes.bubble_hint_message);
        bubbleHintMessage.setText(code);
        bubble.setOnClickListener(view -> {
            hideRetailStoreBubble();
            RetailStorePrefs.Companion.getInstance(this).setFirstClickedMainPageRetailStoreBubbleHint(false);
        });
    }

}
