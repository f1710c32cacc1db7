package com.torlanix;

import android.app.Application;

import app.core.common.util.nav.CouponActions;

/**
 * The app's Application: gives app-wide code the application context.
 */
public class TorlaNixApplication extends Application {

    private static TorlaNixApplication instance;

    public static TorlaNixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CouponActions.context = this;
    }
}
