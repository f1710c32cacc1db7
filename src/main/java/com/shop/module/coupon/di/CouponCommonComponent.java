/*
 * Builds the coupon screens' shared objects once, from the Application's context. Every provider
 * except the coupon service one hands back the same instance on each get().
 */
package com.shop.module.coupon.di;

import android.content.Context;

import com.shop.module.coupon.manager.CouponAnalytics;
import com.shop.module.coupon.manager.CouponMessageManager;
import com.shop.module.coupon.manager.CouponSetup;
import com.shop.module.coupon.manager.CouponManager;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.apiservice.ECouponService;

import app.coupon.service.AppPreferences;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * What the coupon screens are built from: one message manager, analytics, setup presenter and
 * preferences for the app, and the coupon service of the current network layer.
 */
public class CouponCommonComponent {

    public final Context context;
    public final Provider<CouponMessageManager> msgManagerProvider = InstanceFactory.create(new CouponMessageManager());
    public final Provider<CouponAnalytics> couponAnalyticsProvider = InstanceFactory.create(new CouponAnalytics());
    public final Provider<CouponManager> couponManagerProvider = InstanceFactory.create(new CouponManager());
    public final Provider<CouponSetup> couponSetupProvider;
    /**
     * Reads the client field on each get(), so a call made after the network layer is rebuilt gets
     * the new client's service rather than the one present when this component was made.
     */
    public final Provider<ECouponService> couponServiceProvider = () -> TorlaNixApiClient.instance.eCouponService;
    public final Provider<AppPreferences> settingsProvider;

    public CouponCommonComponent(Context context) {
        this.context = context;
        // Shares the CouponManager instance held by couponManagerProvider, so a refresh() made
        // through CouponSetup emits on that same manager's couponUpdates.
        couponSetupProvider = InstanceFactory.create(couponManagerProvider.get());
        settingsProvider = InstanceFactory.create(new AppPreferences(context));
    }
}
