/*
 * Used for coupon and gift cards: opens a coupon using the adapter's context and the coupon's id
 * and instance id, tagged as coming from "other".
 */
package app.coupon.list;

import app.core.common.util.nav.CouponActions;
import com.shop.module.coupon.model.Coupon;
import app.gift.coupon.card.GiftClickListener;

public class GiftClickRelay implements GiftClickListener {

    public final CouponListAdapter adapter;

    public GiftClickRelay(CouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCouponClick(Coupon coupon) {
        CouponActions.navigateToCoupon(adapter.context, coupon.couponId, coupon.instanceId, "arg_from_other");
    }
}
