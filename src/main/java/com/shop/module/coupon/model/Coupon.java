package com.shop.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;

import java.math.BigDecimal;

/**
 * A coupon of the member as the coupon lists and cards show it: the coupon ({@link #couponId},
 * the master) and the member's instance of it ({@link #instanceId}, the slave), its type
 * ("ECoupon", "GiftECoupon"), title, image, use period, where it can be used and its state.
 */
public class Coupon {

    public long couponId;
    /**
     * Boxed, so it can be null; getSlaveId turns null into 0.
     */
    public Long instanceId;
    public String type;
    public String title;
    public String imageUrl;
    public TorlanixDate usingStartDateTime;
    public TorlanixDate usingEndDateTime;
    /** Used up, expired, and (a gift) taken by the member. */
    public boolean isRedeemed;
    public boolean isExpired;
    public boolean isTaken;
    public boolean isOnline;
    public boolean isOffline;
    public boolean isStoreSpecified;
    public boolean hasMinPriceLimit;
    public boolean isMinPriceLimited;
    public BigDecimal minPriceAmount;
    public boolean isAllMemberLevel;
    public String memberLevelName;
    /**
     * True by default, so a coupon opens its detail unless this is set false.
     */
    public boolean isDetailAvailable = true;
    /** The end of the period it can be taken in (a gift to take). */
    public TorlanixDate endDateTime;
    /** Taken by no one any more (else out of stock). */
    public boolean isInvalidated;
    /** The points it is exchanged for. */
    public double points;

    public long getCouponId() {
        return couponId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    /** The coupon's id under the gift cards' name. */
    public long getMasterId() {
        return couponId;
    }

    /** The member's instance id under the gift cards' name; 0 when there is none. */
    public long getSlaveId() {
        // Unboxing a null Long would throw, hence the explicit 0.
        return instanceId == null ? 0L : instanceId;
    }

    public boolean isDetailAvailable() {
        return isDetailAvailable;
    }

    /** The coupon's id under the take cards' name. */
    public long getId() {
        return couponId;
    }

    /** Whether its use period has not begun. */
    public boolean isNotStarted() {
        // A null start counts as started. The start is compared with the device clock in
        // milliseconds.
        return usingStartDateTime != null && usingStartDateTime.timeLong > System.currentTimeMillis();
    }

    /** The take cards' names of the price limit: whether it has one, its amount, limited to stores. */
    public boolean getHasDiscountLimit() {
        return hasMinPriceLimit;
    }

    public BigDecimal getDiscountLimit() {
        return minPriceAmount;
    }

    public boolean getHasMinPurchase() {
        return isStoreSpecified;
    }

    /** For every member tier, under the take cards' name. */
    public boolean isAnyMember() {
        return isAllMemberLevel;
    }
}
