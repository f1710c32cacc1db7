package com.torlanix;

import android.app.Application;

import app.AppEnvironment;
import app.core.common.util.nav.CouponActions;
import app.core.framework.navigation.ActionResolver;
import app.deeplink.DeepLinkResolver;
import app.retrofit.ApiClientSetup;
import com.shop.module.coupon.CouponComponentHolder;
import com.shop.module.coupon.di.CouponCommonComponent;

/**
 * The app's Application: gives app-wide code the application context and builds the network layer
 * from {@code AppConfig}'s host setting (a launcher or test that points the host elsewhere calls
 * {@link ApiClientSetup#init()} again), and registers the resolver that links, pushes and banners go through.
 */
public class TorlaNixApplication extends Application {

    /**
     * Null until onCreate runs; getInstance() returns this field as is.
     */
    private static TorlaNixApplication instance;

    public static TorlaNixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and both static contexts are set before the network layer and resolvers are
        // built, so any of them that read the context find it already set.
        instance = this;
        CouponActions.context = this;
        AppEnvironment.appContext = this;
        ApiClientSetup.init();
        ActionResolver.Registry.instance = new DeepLinkResolver();
        CouponComponentHolder.getInstance().component = new CouponCommonComponent(this);
    }
}
