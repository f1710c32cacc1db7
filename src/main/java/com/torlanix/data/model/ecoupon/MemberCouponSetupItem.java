package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * The coupon a member was given: its type ("ECoupon", "GiftECoupon"), ids and when it can be used from.
 */
public class MemberCouponSetupItem {

    /**
     * Holds "ECoupon" or "GiftECoupon", the names of ECouponCalculateTypeDef's constants.
     */
    public String ECouponType;
    /**
     * Primitive longs are 0 when never set.
     */
    public long ECouponId;
    public long ECouponSlaveId;
    public TorlanixDate UsingStartDateTime;

    public String getECouponType() {
        return ECouponType;
    }

    public long getECouponId() {
        return ECouponId;
    }

    public long getECouponSlaveId() {
        return ECouponSlaveId;
    }

    public TorlanixDate getUsingStartDateTime() {
        return UsingStartDateTime;
    }
}
