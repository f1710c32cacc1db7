package app.coupon.history;

import android.app.Activity;
import android.view.View;

import app.core.common.util.nav.CouponActions;

/**
 * The empty history's button: opens the coupon area to get coupons.
 */
public class CouponEmptyButtonListener implements View.OnClickListener {

    public final CouponHistoryView owner;

    public CouponEmptyButtonListener(CouponHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the history view to be built with an Activity context, or it throws
        // ClassCastException.
        CouponActions.ecouponList().handle((Activity) owner.getContext());
    }
}
