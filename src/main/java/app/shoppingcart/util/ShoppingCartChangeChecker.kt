package app.shoppingcart.util

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData

/** Tells whether a cart holds lines that its shipping choice leaves out (so the cart changed for the member). */
class ShoppingCartChangeChecker {
    /**
     * False for a null cart, and for a null or empty list.
     */
    fun isChanged(data: ShoppingCartData?) = !data?.unMappingCheckoutSalePageList.isNullOrEmpty()
}
