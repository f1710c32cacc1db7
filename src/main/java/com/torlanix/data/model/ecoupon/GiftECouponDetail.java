package com.torlanix.data.model.ecoupon;

/** A gift e-coupon the member holds for the cart, and whether it is chosen. */
public class GiftECouponDetail {
    public Boolean isSelected;
}
