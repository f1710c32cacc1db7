package app.shoppingcart.checkout.viewholder

import app.ui.adapter.CartItemWrapper

/** The heading above the promotions the cart meets (view type 10). */
class PromotionTitleWrapper : CartItemWrapper {
    /**
     * View type 10 must stay different from the footer's 11, so each heading is told apart.
     */
    override fun getViewType() = 10

    override fun getTopMargin() = 0
}

/** The heading above the promotions the cart does not meet yet (view type 11). */
class PromotionFooterWrapper : CartItemWrapper {
    override fun getViewType() = 11

    override fun getTopMargin() = 0
}
