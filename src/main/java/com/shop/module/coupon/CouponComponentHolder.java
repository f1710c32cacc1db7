package com.shop.module.coupon;

/**
 * Holds the coupon screens' component, which the Application builds at start-up.
 */
public final class CouponComponentHolder {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final CouponComponentHolder INSTANCE = new CouponComponentHolder();

    /** A {@link com.shop.module.coupon.di.CouponCommonComponent}. */
    public Object component;

    public static CouponComponentHolder getInstance() {
        return INSTANCE;
    }
}
