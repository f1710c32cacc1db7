package app.gift.coupon.card

import app.gift.coupon.model.Coupon

/** A card that shows a coupon. */
interface BaseCouponItem {
    /**
     * Fills the card's views from the given coupon.
     */
    fun bind(coupon: Coupon)
}
