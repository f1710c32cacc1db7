package app.coupon.history.row;

import app.coupon.model.Coupon2;

/**
 * A row that shows one coupon; view type 0.
 */
public class CouponRow implements HistoryRow {

    public Coupon2 coupon;

    public CouponRow(Coupon2 coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
