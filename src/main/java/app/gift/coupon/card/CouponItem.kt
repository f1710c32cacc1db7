package app.gift.coupon.card

import app.gift.coupon.model.Coupon

/** A take card that shows a coupon. */
interface CouponItem {
    /**
     * TakeCouponCard.bind calls this before it sets the button state.
     */
    fun bindCoupon(coupon: Coupon)
}
