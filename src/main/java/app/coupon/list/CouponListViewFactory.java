/*
 * Builds the coupon list view from five providers, resolving each provider only when get() runs.
 * It creates the view for the activity and gives it the coupon manager, message manager, analytics
 * and refresh listener. Because Factory is used without a type argument, get() returns Object, and
 * callers cast it to CouponListLayout or CouponListView. Without caching, each call builds a new
 * view, so the fragment wraps this factory in DoubleCheck to get one shared instance.
 */
package app.coupon.list;

import android.app.Activity;

import com.shop.module.coupon.manager.CouponAnalytics;
import com.shop.module.coupon.manager.CouponMessageManager;
import com.shop.module.coupon.manager.CouponManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponListViewFactory implements Factory {

    public final Provider<Activity> activityProvider;
    public final Provider<CouponMessageManager> msgManagerProvider;
    public final Provider<CouponAnalytics> couponAnalyticsProvider;
    public final Provider<CouponManager> couponManagerProvider;
    /**
     * Supplies the object told when a list refresh finishes; the fragment passes itself here.
     */
    public final Provider<CouponListLayout.OnCouponListRefreshedListener> fragmentProvider;

    public CouponListViewFactory(Provider<Activity> activityProvider,
                                 Provider<CouponMessageManager> msgManagerProvider,
                                 Provider<CouponAnalytics> couponAnalyticsProvider,
                                 Provider<CouponManager> couponManagerProvider,
                                 Provider<CouponListLayout.OnCouponListRefreshedListener> fragmentProvider ) {

        this.activityProvider = activityProvider;
        this.msgManagerProvider = msgManagerProvider;
        this.couponAnalyticsProvider = couponAnalyticsProvider;
        this.couponManagerProvider = couponManagerProvider;
        this.fragmentProvider = fragmentProvider;

    }

    @Override
    public Object get() {
        Activity activity = this.activityProvider.get();
        CouponMessageManager msgManager = this.msgManagerProvider.get();
        CouponAnalytics couponAnalytics = this.couponAnalyticsProvider.get();
        CouponManager couponManager = this.couponManagerProvider.get();
        CouponListLayout.OnCouponListRefreshedListener fragment = this.fragmentProvider.get();

        CouponListLayout couponListView = new CouponListLayout(activity);
        couponListView.setCouponManager(couponManager);
        couponListView.setMsgManager(msgManager);
        couponListView.setCouponAnalytics(couponAnalytics);
        // Without this listener, the owner never learns that a refresh ended and cannot stop its
        // spinner.
        couponListView.setOnCouponListRefreshedListener(fragment);

        Preconditions.checkNotNull(couponListView, "Cannot return null from a non-@Nullable @Provides method");
        return couponListView;
    }


}
