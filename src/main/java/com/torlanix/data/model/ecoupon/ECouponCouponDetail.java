package com.torlanix.data.model.ecoupon;

/** An e-coupon the member holds, and whether the cart can use it now. */
public class ECouponCouponDetail {
    /**
     * Boxed Long, so Id is null when not set, unlike the booleans.
     */
    public Long Id;
    public boolean IsOnline;
    public boolean IsAchieveUsingMinPrice;
    public boolean IsShoppingCartItemsMeetRange;
    public ECouponCalculateTypeDef calculateTypeDef;

    public boolean isOnline() {
        return IsOnline;
    }
}
