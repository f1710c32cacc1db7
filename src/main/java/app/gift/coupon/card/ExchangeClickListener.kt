package app.gift.coupon.card

import app.gift.coupon.model.Coupon

/** A tap on a card's take or points button. */
fun interface ExchangeClickListener {
    /**
     * Receives the coupon bound to the card at tap time.
     */
    fun onExchange(coupon: Coupon)
}
