package com.shop.module.coupon.manager;

/**
 * The member's coupons as the coupon screens share them: reloaded everywhere after a change.
 */
public interface CouponSetup {

    /** Tells the coupon screens that the member's coupons changed. */
    void refresh();
}
