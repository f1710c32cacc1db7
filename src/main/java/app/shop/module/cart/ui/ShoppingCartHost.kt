package app.shop.module.cart.ui

import app.shop.module.cart.ui.step.buyextra.BuyExtraController
import app.shop.module.cart.ui.step.buyextra.ThresholdBuyExtraController
import app.shoppingcart.CartSubscriptionManager

/** The activity of the cart's steps: it loads the cart, holds the buy-extra controllers and is told when the cart stops. */
interface ShoppingCartHost : CartSubscriptionManager {
    /**
     * Either controller may be null; callers must handle its absence.
     */
    fun getBuyExtraController(): BuyExtraController?
    fun getThresholdBuyExtraController(): ThresholdBuyExtraController?
    fun onShoppingCartStop()
}
