/*
 * Shows the coupon area screen: a VIP info view stacked above the coupon list, inside a
 * swipe-to-refresh layout. onCreateView builds the views and presenters by hand. Each view comes
 * from a memoizing provider, so the instance kept in a field is the same one handed to its
 * presenter. The key-in and VIP presenters share one disposable helper, while the list presenter
 * gets its own CompositeDisposable; onDestroyView clears both. onResume submits any stored pending
 * code, fetches VIP display settings, tracks the screen and resumes the list presenter.
 * Pull-to-refresh reloads coupons, and the list view reports completion back through
 * onCouponListRefreshed.
 */
package app.coupon.list;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.shop.core.base.fragment.PullRefreshFragment;
import app.common.rx.CompositeDisposableHelper;
import app.common.config.AppConfig;
import app.logging.EventLogger;
import app.ui.util.UiHelper;
import com.shop.module.coupon.CouponComponentHolder;
import com.shop.module.coupon.R;
import com.shop.module.coupon.di.CouponCommonComponent;
import com.shop.module.coupon.manager.CouponManager;
import app.coupon.keyin.CouponKeyinView;
import app.coupon.keyin.KeyinPresenterImpl;
import app.coupon.keyin.KeyinView;
import com.shop.module.coupon.ui.list.vip.VipInfoContract;
import com.shop.module.coupon.ui.list.vip.VipInfoPresenter;
import com.shop.module.coupon.ui.list.vip.VipInfoView;
import com.shop.module.coupon.ui.list.vip.VipSettingsObserver;

import java.util.Objects;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import javax.inject.Provider;
import util.AppInstallUtils;

public class CouponListFragment extends PullRefreshFragment implements CouponListLayout.OnCouponListRefreshedListener {

	/**
	 * Read from the fragment arguments in onCreate. onCreateView requires it to be non-null.
	 */
	public String couponType;
	public CouponKeyinView keyinView;
    public KeyinPresenterImpl keyinPresenter;
    public VipInfoView vipInfoView;
    public CouponListLayout couponListView;
    public VipInfoPresenter vipInfoPresenter;
    public LinearLayout container;
    public CouponListPresenterImpl couponListPresenterImpl;

	@Override
	public void onCouponListRefreshed() {
		// Called by the list view, which received this fragment as its refresh listener through
		// CouponListViewFactory. It ends the pull-to-refresh spinner.
		stopRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		couponType = getArguments().getString("com.torlanix.module.coupon.ui.list.coupon.type");
	}

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(com.shop.module.common.R.layout.swipe_refresh_widget, container, false);
        // The fragment layout is attached inside the swipe layout, and root is the swipe layout
        // itself, so it is what the method returns.
        View root = inflater.inflate(R.layout.fragment_coupon_list, swipeRefreshLayout, true);
		setActionBarTitle(R.string.coupon_area);
		this.container = (LinearLayout) root.findViewById(R.id.outer_linear_layout);
        // The coupon component must already be set on the holder before this view is created.
        CouponCommonComponent couponCommonComponent = (CouponCommonComponent) CouponComponentHolder.getInstance().component;
        Objects.requireNonNull(couponCommonComponent);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Boolean isGiftList = Boolean.FALSE;
        Preconditions.checkNotNull(isGiftList);
        // One helper shared by the key-in and VIP presenters. The list presenter gets the separate
        // couponManagerCompositeDisposable.
        CompositeDisposableHelper compositeDisposableHelper = new CompositeDisposableHelper();
        CompositeDisposable couponManagerCompositeDisposable = new CompositeDisposable();
        String couponType = this.couponType;
        Objects.requireNonNull(couponType);
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        Preconditions.checkBuilderRequirement(isGiftList, Boolean.class);
        Preconditions.checkBuilderRequirement(compositeDisposableHelper, CompositeDisposableHelper.class);
        Preconditions.checkBuilderRequirement(couponManagerCompositeDisposable, CompositeDisposable.class);
        Preconditions.checkBuilderRequirement(this, CouponListLayout.OnCouponListRefreshedListener.class);
        Preconditions.checkBuilderRequirement(couponType, String.class);
        Factory<Activity> activityFactory = InstanceFactory.create(activity);
        // DoubleCheck.provider caches the first result. The two get() calls below therefore return
        // the same key-in view, so the field and the presenter's view are one instance. The other
        // two providers work the same way.
        Provider keyinViewProvider = DoubleCheck.provider(new KeyinViewFactory(activityFactory, couponCommonComponent.msgManagerProvider));
        Provider vipInfoViewProvider = DoubleCheck.provider(new VipInfoViewFactory(activityFactory));
        // The fragment is passed in as the list view's refresh listener, which closes the loop
        // through onCouponListRefreshed.
        Factory<CouponListLayout.OnCouponListRefreshedListener> fragmentFactory = InstanceFactory.create(this);
        Provider couponListViewProvider = DoubleCheck.provider(new CouponListViewFactory(
                activityFactory,
                couponCommonComponent.msgManagerProvider,
                couponCommonComponent.couponAnalyticsProvider,
                couponCommonComponent.couponManagerProvider,
                fragmentFactory));
        this.keyinView = (CouponKeyinView) keyinViewProvider.get();
        this.keyinPresenter = new KeyinPresenterImpl(couponCommonComponent.couponManagerProvider.get(),
                new EventLogger(couponCommonComponent.context),
                (KeyinView) keyinViewProvider.get(),
                compositeDisposableHelper,
                isGiftList,
                couponCommonComponent.settingsProvider.get());
        this.vipInfoView = (VipInfoView) vipInfoViewProvider.get();
        this.vipInfoPresenter = new VipInfoPresenter(couponCommonComponent.couponManagerProvider.get(),
                (VipInfoContract) vipInfoViewProvider.get(),
                compositeDisposableHelper);
        this.couponListView = (CouponListLayout) couponListViewProvider.get();
        this.couponListPresenterImpl = new CouponListPresenterImpl(couponCommonComponent.couponServiceProvider.get(),
                couponCommonComponent.couponManagerProvider.get(),
                (CouponListView) couponListViewProvider.get(),
                couponManagerCompositeDisposable,
                couponCommonComponent.context,
                couponCommonComponent.settingsProvider.get(),
                couponType);
        this.keyinView.setPresenter(this.keyinPresenter);
        // The list presenter is given the same key-in view the key-in presenter drives.
        this.couponListPresenterImpl.keyinView = this.keyinView;
        this.vipInfoView.setPresenter(this.vipInfoPresenter);
		// Index 0 puts the VIP view above the list, which is added later in this method.
		this.container.addView(this.vipInfoView, 0);
        this.couponListView.setPresenter(this.couponListPresenterImpl);
        this.couponListView.setAdapterOnGiftClickListener(coupon -> {
            // Logged-in users open the coupon directly. Others first see a dialog whose button
            // forwards the same coupon to the presenter.
            if (AppInstallUtils.isLoggedIn()) {
                couponListPresenterImpl.onCouponClick(coupon);
            } else {
                UiHelper.showDialog(getContext(),
                        getContext().getString(R.string.coupon_login_dialog_title),
                        new DialogClickListener(this, coupon));
            }
        });
		// The list fills the remaining space below the VIP view.
		this.container.addView(this.couponListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setupSwipeRefresh();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list presenter's subscriptions and the helper the key-in and VIP presenters share
		// are cleared here.
		this.couponListPresenterImpl.compositeDisposable.clear();
		this.vipInfoPresenter.disposableHelper.clear();
		// Removing the views lets the next onCreateView add newly built views to this container.
		this.container.removeAllViews();
	}

	@Override
	public void onRefresh() {
		// false is passed to the list presenter's load call on every pull-to-refresh.
		this.couponListPresenterImpl.loadCoupons(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A pending code saved in preferences is submitted once the screen resumes, but only for a
		// logged-in user. It is removed in either case, so a logged-out user loses it.
		if (!"".equalsIgnoreCase(keyinPresenter.preferences.sharedPreferences.getString("com.torlanix.module.coupon.pending_code_coupon_code", ""))) {
			if (AppInstallUtils.isLoggedIn()) {
				keyinPresenter.submitCode(keyinPresenter.preferences.sharedPreferences.getString("com.torlanix.module.coupon.pending_code_coupon_code", ""));
			}
			SharedPreferences.Editor editor = keyinPresenter.preferences.sharedPreferences.edit();
			editor.remove("com.torlanix.module.coupon.pending_code_coupon_code");
			editor.apply();
		}

		int shopId = AppConfig.INSTANCE.getShopId();
		CompositeDisposableHelper compositeDisposableHelper = vipInfoPresenter.disposableHelper;
		// single(default) emits the only mapped value, or a new empty settings object if the
		// stream completes without one. More than one value becomes an error.
		Disposable disposable = TorlaNixApiClient.getVipMemberDisplaySettings(shopId)
				.map(CouponManager::unwrapData)
				.single(new VIPMemberDisplaySettingsData())
				.subscribeWith(new VipSettingsObserver(vipInfoPresenter));
		// Added to the helper the VIP presenter owns, not to the list presenter's disposable;
		// both are cleared in onDestroyView.
		compositeDisposableHelper.compositeDisposable.add(disposable);

		// Only the "ECoupon" type sends a screen event.
		if ("ECoupon".equals(couponListView.presenter.getType())) {
			String screenName = couponListView.getContext().getString(com.shop.module.common.R.string.ga_shop_ecoupon_list);
			couponListView.couponAnalytics.trackScreen(screenName);
		} else if ("GiftECoupon".equals(couponListView.presenter.getType())) {
			// gift coupon lists send no screen event
		}
		// Runs on every resume, after the VIP fetch has been started.
		couponListView.presenter.onResume();
	}

}
