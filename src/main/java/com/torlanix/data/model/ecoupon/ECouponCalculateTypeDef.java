package com.torlanix.data.model.ecoupon;

/** How an e-coupon's discount is calculated. */
public enum ECouponCalculateTypeDef {
    /**
     * Names equal the ECouponType strings "ECoupon" and "GiftECoupon".
     */
    ECoupon, GiftECoupon
}
