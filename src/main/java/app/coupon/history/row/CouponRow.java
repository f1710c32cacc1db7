/*
 * Wraps one coupon-use record as a history row that reports view type 0.
 */
package app.coupon.history.row;

import app.coupon.model.CouponUse;

public class CouponRow implements HistoryRow {

    public CouponUse coupon;

    public CouponRow(CouponUse coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
