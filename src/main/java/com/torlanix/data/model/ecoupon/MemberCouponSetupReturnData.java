package com.torlanix.data.model.ecoupon;

/**
 * The answer to claiming a coupon by code: the server's message and the coupon given.
 */
public class MemberCouponSetupReturnData {

    public String Message;
    /**
     * The field has the same name as its type; Java tells them apart by context.
     */
    public MemberCouponSetupItem MemberCouponSetupItem;

    public String getMessage() {
        return Message;
    }

    public MemberCouponSetupItem getMemberCouponSetupItem() {
        return MemberCouponSetupItem;
    }
}
