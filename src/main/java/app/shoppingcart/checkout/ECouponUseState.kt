package app.shoppingcart.checkout

/** What the cart's e-coupon row offers. */
enum class ECouponUseState {
    /**
     * Renaming a constant changes what name() and valueOf give.
     */
    DISABLE, CANNOT_USE_NOW, CANNOT_USE_NOW_NO_CODE, TICKET, CODE, SELF_CHOOSE_ECOUPON, NONE
}
