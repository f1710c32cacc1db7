/*
 * Reports a coupon screen view by name, passing null for every other tracking argument.
 */
package com.shop.module.coupon.manager;

import analytics.ecommerce.Analytics;

/**
 * Tracks the coupon screens' views.
 */
public class CouponAnalytics {

    public void trackScreen(String screenName) {
        Analytics.trackScreen(screenName, null, null, null, null, null);
    }
}
