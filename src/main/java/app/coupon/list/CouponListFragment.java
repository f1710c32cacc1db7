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
import com.shop.module.coupon.manager.CouponSetup;
import com.shop.module.coupon.manager.CouponManager;
import app.coupon.keyin.CouponKeyinView;
import app.coupon.keyin.KeyinPresenterImpl;
import app.coupon.keyin.KeyinView;
import com.shop.module.coupon.ui.list.vip.VipInfoContract;
import com.shop.module.coupon.ui.list.vip.VipInfoPresenter;
import com.shop.module.coupon.ui.list.vip.VipInfoView;
import com.shop.module.coupon.ui.list.vip.VipSettingsObserver;
import com.shop.util.ResultUtils;

import java.util.Objects;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import javax.inject.Provider;
import util.AppInstallUtils;

/**
 * Coupon list screen; builds its views and presenters by hand in onCreateView and stops the pull
 * refresh when the list reports it has reloaded.
 */
public class CouponListFragment extends PullRefreshFragment implements CouponListLayout.OnCouponListRefreshedListener {

	public String couponType;
	public CouponKeyinView couponView;
    public KeyinPresenterImpl couponPresenter;
    public VipInfoView listAdapterView;
    public CouponListLayout couponListView;
    public VipInfoPresenter listPresenter;
    public LinearLayout container;
    public CouponListPresenterImpl couponListPresenterImpl;

	@Override
	public void onCouponListRefreshed() {
		stopRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The coupon type must be in the arguments, because onCreateView fails on a null type.
		couponType = getArguments().getString("com.torlanix.module.coupon.ui.list.coupon.type");
	}

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(com.shop.module.common.R.layout.swipe_refresh_widget, container, false);
        // The fragment layout is attached inside the swipe layout, and root is that swipe layout.
        View root = inflater.inflate(R.layout.fragment_coupon_list, swipeRefreshLayout, true);
		setActionBarTitle(R.string.coupon_area);
		this.container = (LinearLayout) root.findViewById(R.id.outer_linear_layout);
        CouponCommonComponent couponCommonComponent = (CouponCommonComponent) CouponComponentHolder.getInstance().component;
        Objects.requireNonNull(couponCommonComponent);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // This screen always builds the key-in presenter with isGiftList false.
        Boolean isGiftList = Boolean.FALSE;
        ResultUtils.requireNonNull(isGiftList);
        CompositeDisposableHelper compositeDisposableHelper = new CompositeDisposableHelper();
        CompositeDisposable couponManagerCompositeDisposable = new CompositeDisposable();
        String couponType = this.couponType;
        Objects.requireNonNull(couponType);
        ResultUtils.checkBuilderRequirement(activity, Activity.class);
        ResultUtils.checkBuilderRequirement(isGiftList, Boolean.class);
        ResultUtils.checkBuilderRequirement(compositeDisposableHelper, CompositeDisposableHelper.class);
        ResultUtils.checkBuilderRequirement(couponManagerCompositeDisposable, CompositeDisposable.class);
        ResultUtils.checkBuilderRequirement(this, CouponListLayout.OnCouponListRefreshedListener.class);
        ResultUtils.checkBuilderRequirement(couponType, String.class);
        Factory<Activity> activityFactory = InstanceFactory.create(activity);
        // DoubleCheck caches the view on first get(), so the two gets below return the same
        // CouponKeyinView as both view and KeyinView.
        Provider messageManagerProvider = DoubleCheck.provider(new MessageManagerFactory(activityFactory, couponCommonComponent.msgManagerProvider));
        Provider listAdapterViewProvider = DoubleCheck.provider(new ActivityViewFactory(activityFactory));
        Factory<CouponListLayout.OnCouponListRefreshedListener> fragmentFactory = InstanceFactory.create(this);
        // The same caching makes couponListView and the CouponListView handed to the presenter a
        // single object.
        Provider availableListViewProvider = DoubleCheck.provider(new CouponListViewFactory(
                activityFactory,
                couponCommonComponent.msgManagerProvider,
                couponCommonComponent.couponAnalyticsProvider,
                couponCommonComponent.couponManagerProvider,
                fragmentFactory));
        this.couponView = (CouponKeyinView) messageManagerProvider.get();
        this.couponPresenter = new KeyinPresenterImpl(couponCommonComponent.couponManagerProvider.get(),
                new EventLogger(couponCommonComponent.context),
                (KeyinView) messageManagerProvider.get(),
                compositeDisposableHelper,
                isGiftList,
                couponCommonComponent.settingsProvider.get());
        this.listAdapterView = (VipInfoView) listAdapterViewProvider.get();
        this.listPresenter = new VipInfoPresenter(couponCommonComponent.couponManagerProvider.get(),
                (VipInfoContract) listAdapterViewProvider.get(),
                compositeDisposableHelper);
        this.couponListView = (CouponListLayout) availableListViewProvider.get();
        this.couponListPresenterImpl = new CouponListPresenterImpl(couponCommonComponent.couponServiceProvider.get(),
                couponCommonComponent.couponManagerProvider.get(),
                (CouponListView) availableListViewProvider.get(),
                couponManagerCompositeDisposable,
                couponCommonComponent.context,
                couponCommonComponent.settingsProvider.get(),
                couponType);
        CouponSetup setup = couponCommonComponent.couponSetupProvider.get();
        this.couponView.setPresenter(this.couponPresenter);
        // The list presenter gets the key-in view directly, because it is not passed in its
        // constructor.
        this.couponListPresenterImpl.keyinView = this.couponView;
        this.listAdapterView.setPresenter(this.listPresenter);
		// Index 0 puts the VIP header above the key-in and list views added later.
		this.container.addView(this.listAdapterView, 0);
        this.couponListView.setPresenter(this.couponListPresenterImpl);
        // Logged-out users get a login dialog first; accepting it still calls onCouponClick for
        // that coupon.
        this.couponListView.setAdapterOnGiftClickListener(coupon -> {
            if (AppInstallUtils.isLoggedIn()) {
                couponListPresenterImpl.onCouponClick(coupon);
            } else {
                UiHelper.showDialog(getContext(),
                        getContext().getString(R.string.coupon_login_dialog_title),
                        new DialogClickListener(this, coupon));
            }
        });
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
		this.listPresenter.disposableHelper.clear();
		// Views are removed so a new onCreateView can add them to a fresh container.
		this.container.removeAllViews();
	}

	@Override
	public void onRefresh() {
		this.couponListPresenterImpl.loadCoupons(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		KeyinPresenterImpl keyinPresenterImpl = this.couponPresenter;

		// A code saved earlier is submitted once when the user is logged in, and is removed in
		// either case so it never runs twice.
		if (!"".equalsIgnoreCase(keyinPresenterImpl.preferences.sharedPreferences.getString("com.torlanix.module.coupon.pending_code_coupon_code", ""))) {
			if (AppInstallUtils.isLoggedIn()) {
				keyinPresenterImpl.submitCode(keyinPresenterImpl.preferences.sharedPreferences.getString("com.torlanix.module.coupon.pending_code_coupon_code", ""));
			}
			SharedPreferences.Editor editor = keyinPresenterImpl.preferences.sharedPreferences.edit();
			editor.remove("com.torlanix.module.coupon.pending_code_coupon_code");
			editor.apply();
		}
		VipInfoPresenter vipInfoPresenter = this.listPresenter;

		int shopId = AppConfig.INSTANCE.getShopId();
		CompositeDisposableHelper compositeDisposableHelper = vipInfoPresenter.disposableHelper;
		Disposable disposable = TorlaNixApiClient.getVipMemberDisplaySettings(shopId)
				.map(CouponManager::unwrapData)
				.single(new VIPMemberDisplaySettingsData())
				.subscribeWith(new VipSettingsObserver(vipInfoPresenter));
		// Added to the helper the VIP presenter owns, not to the list presenter's disposable;
		// both are cleared in onDestroyView.
		compositeDisposableHelper.compositeDisposable.add(disposable);

		CouponListLayout couponListView = this.couponListView;
		if ("ECoupon".equals(couponListView.presenter.getType())) {
			String screenName = couponListView.getContext().getString(com.shop.module.common.R.string.ga_shop_ecoupon_list);
			couponListView.couponAnalytics.trackScreen(screenName);
		} else if ("GiftECoupon".equals(couponListView.presenter.getType())) {
			// gift coupon lists send no screen event
		}
		// Runs on every resume, after the pending code and VIP settings calls have started.
		couponListView.presenter.onResume();
	}

}
