/*
 * Reports a cart view to analytics with the cart's total quantity, or zero when the cart or its
 * data is missing.
 */
package app.tracking

import analytics.ecommerce.Analytics
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** Tracks the cart shown: its quantity. */
object ShoppingCartTracker {
    fun trackShoppingCart(cart: ShoppingCartV4?) {
        Analytics.trackViewCart(cart?.shoppingCartData?.totalQty ?: 0, "shopping_cart")
    }
}
