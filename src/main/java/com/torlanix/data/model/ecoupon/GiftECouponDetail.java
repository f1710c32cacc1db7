package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

import java.math.BigDecimal;

/**
 * A gift e-coupon the member holds for the cart, and whether it is chosen: the member's instance
 * ({@link #id}) of the coupon ({@link #eCouponId}), its ticket text and end, where it is received,
 * whether any are left, its minimum order and how much the cart still lacks of it.
 */
public class GiftECouponDetail {
    public Long id;
    public Long eCouponId;
    public String ticketDisplayText;
    public TorlanixDate endDateTime;
    /**
     * These flags are boxed Booleans and null when absent; unboxing a null one throws
     * NullPointerException, so test for null first.
     */
    public Boolean isOnline;
    public Boolean isOffline;
    public Boolean hasStock;
    public Boolean isSelected;
    public String eCouponTypeDef;
    public BigDecimal eCouponUsingMinPrice;
    public BigDecimal eCouponMinPriceBalance;
}
