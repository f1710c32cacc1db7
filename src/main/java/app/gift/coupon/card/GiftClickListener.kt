package app.gift.coupon.card

import app.gift.coupon.model.Coupon

/** A tap on a coupon card. */
fun interface GiftClickListener {
    /**
     * Receives the coupon bound to the card when it was tapped.
     */
    fun onCouponClick(coupon: Coupon)
}
